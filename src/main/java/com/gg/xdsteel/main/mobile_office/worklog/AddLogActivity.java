/*
 * Host screen for writing a new entry: daily-report, week-plan and month-plan pages sit in a
 * ViewPager whose tabs come from a TabLayout. onCreate binds the views before building the pager,
 * because setupViewPager uses the viewPager and tabLayout fields that initViews fills. The daily
 * and month pages close this activity themselves after a successful submission; the back arrow
 * closes it directly.
 */
package com.gg.xdsteel.main.mobile_office.worklog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.home_page.news.adapter.ViewPagerFragmentAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.AddLog.DailyFragment;
import com.gg.xdsteel.main.mobile_office.worklog.AddLog.MonthPlanFragment;
import com.gg.xdsteel.main.mobile_office.worklog.AddLog.WeekPlanFragment;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class AddLogActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView leftArrow;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public DailyFragment dailyFragment;
    public WeekPlanFragment weekPlanFragment;
    public MonthPlanFragment monthPlanFragment;
    public List<Fragment> fragments;
    public List<String> titles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_log);
        ImmersiveStatusBar.setStatusBarColor(this);
        initViews();
        setupViewPager();
    }

    public final void setupViewPager() {
        //创建三个Fragment
        dailyFragment = new DailyFragment();
        weekPlanFragment = new WeekPlanFragment();
        monthPlanFragment = new MonthPlanFragment();
        //设置Fragment数据
        fragments = new ArrayList<>();
        // The adapter pairs fragments.get(i) with titles.get(i), so this order must match the
        // title order below; position 0 is the daily report, labelled 日报.
        fragments.add(dailyFragment);
        fragments.add(weekPlanFragment);
        fragments.add(monthPlanFragment);
        //设置TabLayout标签的显示
        titles = new ArrayList<>();
        titles.add("日报");
        titles.add("周计划");
        titles.add("月计划");

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(
                getSupportFragmentManager(), fragments, titles);
        // The adapter is handed to the pager before the tab link below, so the tabs can read the
        // page titles when they are set up.
        viewPager.setAdapter(adapter);

        //将TabLayout和ViewPager进行关联，让两者联动起来
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void initViews() {
        leftArrow = findViewById(R.id.addlog_left_arrow);
        leftArrow.setOnClickListener(this);

        viewPager = findViewById(R.id.addlog_viewPager);
        tabLayout = findViewById(R.id.addlog_tabLayout);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow uses this listener here, so it is the only id handled.
        switch (v.getId()) {
            case R.id.addlog_left_arrow:
                finish();
                break;
        }
    }
}
