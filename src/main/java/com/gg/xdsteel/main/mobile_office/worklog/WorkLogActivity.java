/*
 * Work-log home screen: a four-tab pager shows the user's own entries and the team's daily log,
 * week plans and month plans. Toolbar buttons open AddLogActivity to write an entry or
 * SelectLogActivity to filter logs. While the isFirstInLog preference is unset or true, opening
 * the screen shows a highlight guide over the add button, and dismissing it shows a second guide
 * over the filter button. onStop sets the flag to false, so the guides stop appearing once the
 * screen has been stopped once.
 */
package com.gg.xdsteel.main.mobile_office.worklog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.binioter.guideview.GuideBuilder;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.home_page.news.adapter.ViewPagerFragmentAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.MyTeam.TeamLogFragment;
import com.gg.xdsteel.main.mobile_office.worklog.MyTeam.TeamMonthPlanFragment;
import com.gg.xdsteel.main.mobile_office.worklog.MyTeam.TeamWeekPlanFragment;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.SimpleComponent;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class WorkLogActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout backArrow;
    public ImageView addLogButton;
    public ImageView selectLogButton;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    public MyLogFragment myLogFragment;
    public TeamLogFragment teamLogFragment;
    public TeamWeekPlanFragment teamWeekPlanFragment;
    public TeamMonthPlanFragment teamMonthPlanFragment;
    public List<Fragment> fragments;
    public List<String> titles;

    // preferences用于保存向导按钮，获取软件第一次运行状态
    public SharedPreferences preferences;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_log);
        ImmersiveStatusBar.setStatusBarColor(this);
        // 获取第一次运行状态
        preferences = getSharedPreferences("message", MODE_PRIVATE);

        // initViews reads isFirstInLog from preferences, so the assignment above must come first.
        // setupViewPager then needs the viewPager and tabLayout that initViews finds.
        initViews();
        setupViewPager();
    }

    public final void setupViewPager() {
        myLogFragment = new MyLogFragment();
        teamLogFragment = new TeamLogFragment();
        teamWeekPlanFragment = new TeamWeekPlanFragment();
        teamMonthPlanFragment = new TeamMonthPlanFragment();

        fragments = new ArrayList<>();
        // Page i is shown under titles.get(i), so both lists must keep the same order: my own
        // entries first, then the three team views.
        fragments.add(myLogFragment);
        fragments.add(teamLogFragment);
        fragments.add(teamWeekPlanFragment);
        fragments.add(teamMonthPlanFragment);

        titles = new ArrayList<>();
        titles.add("我发出的");
        titles.add("团队日志");
        titles.add("周计划");
        titles.add("月计划");

        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(
                getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);

        //将TabLayout和ViewPager进行关联，让两者联动起来
        tabLayout.setupWithViewPager(viewPager);
    }

    public final void initViews() {
        backArrow = findViewById(R.id.worklog_left_arrow);
        backArrow.setOnClickListener(this);

        viewPager = findViewById(R.id.worklog_viewPager);
        tabLayout = findViewById(R.id.worklog_tabLayout);

        addLogButton = findViewById(R.id.add_log);
        addLogButton.setOnClickListener(this);
        // 如果是第一次进入，则显示新功能介绍
        if (preferences.getBoolean("isFirstInLog", true)) {
            // 在按钮加载完毕之后再显示指导UI
            addLogButton.post(new Runnable() {
                @Override
                public void run() {
                    showAddLogGuide();
                }
            });
        }
        // The posted guide runs only after initViews returns, so selectLogButton is set by the
        // time the chained showSelectLogGuide targets it.
        selectLogButton = findViewById(R.id.select_log);
        selectLogButton.setOnClickListener(this);
    }

    public final void showAddLogGuide() {
        // The dismiss listener set below is what starts the second guide, so the two highlights
        // appear one after the other, never at once.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(addLogButton)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(22);

        // 关闭后接着显示筛选日志的引导
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                showSelectLogGuide();
            }
        });

        builder.addComponent(new SimpleComponent("写日志", 0, 10));
        builder.createGuide().show(this);
    }

    public final void showSelectLogGuide() {
        // Final step of the guide chain; no dismiss listener is set, so nothing follows it.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(selectLogButton)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(22);

        builder.addComponent(new SimpleComponent("筛选日志", 0, 10));
        builder.createGuide().show(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // All three toolbar views share this listener; the view id picks between closing, writing
        // a log and filtering logs.
        switch (v.getId()) {
            case R.id.worklog_left_arrow:
                finish();
                break;
            case R.id.add_log:
                intent = new Intent(this, AddLogActivity.class);
                startActivity(intent);
                break;
            case R.id.select_log:
                intent = new Intent(this, SelectLogActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // This runs on every stop, even if the user left before dismissing the guides, so the
        // guides are not offered again after the first visit. apply() saves the flag in the
        // background.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstInLog", false);
        editor.apply();
    }

}
