/*
 * Shows two tabs, pending and already-collected labour-protection items, each backed by a fragment
 * in a paging view. onCreate inflates the layout, styles the status bar, looks up the views in
 * initViews and only then builds the pager in setupViewPager, which depends on those lookups. The
 * back arrow closes the screen, the mark icon shows a hint toast, and onDestroy cancels the toast
 * through the same helper.
 */
package com.gg.xdsteel.main.employee_services.laobao;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.laobao.custom.CustomViewPager;
import com.gg.xdsteel.main.employee_services.laobao.fragment.AlreadyLaoBaoFragment;
import com.gg.xdsteel.main.employee_services.laobao.fragment.YetLaoBaoFragment;
import com.gg.xdsteel.main.home_page.news.adapter.ViewPagerFragmentAdapter;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.ToastHelper;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class LaoBaoActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout leftArrow;
    public ImageView markImage;
    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public YetLaoBaoFragment yetFragment;
    public AlreadyLaoBaoFragment alreadyFragment;
    public List<String> tabTitles;
    public List<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lao_bao);

        //初始化状态栏样式
        ImmersiveStatusBar.setStatusBarColor(this);

        //初始化控件
        initViews();

        // Must run after initViews: setupViewPager calls methods on viewPager and tabLayout, which
        // stay null until initViews assigns them, so swapping the two calls throws a
        // NullPointerException.
        setupViewPager();
    }

    public final void setupViewPager() {
        fragments = new ArrayList<>();
        alreadyFragment = new AlreadyLaoBaoFragment();
        yetFragment = new YetLaoBaoFragment();
        // Add order fixes page order, index 0 pending and index 1 collected; tabTitles below is
        // filled in the same order so that position 0 of both lists describes the pending page.
        fragments.add(yetFragment);
        fragments.add(alreadyFragment);

        //TabLayout的标题
        tabTitles = new ArrayList<>();
        tabTitles.add("待领取劳保");
        tabTitles.add("已领取劳保");

        //创建ViewPager的适配器
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
        //给ViewPager设置适配器
        viewPager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * 初始化控件
     */
    public final void initViews() {
        leftArrow = findViewById(R.id.left_arrow);
        leftArrow.setOnClickListener(this);

        viewPager = findViewById(R.id.laobao_viewPager);
        tabLayout = findViewById(R.id.laobao_tabLayout);

        markImage = findViewById(R.id.mark);
        markImage.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the two views given this listener in initViews reach here; any other id matches no
        // case and does nothing.
        switch (v.getId()) {
            case R.id.left_arrow:
                finish();
                break;
            case R.id.mark:
                ToastHelper.showToast(this, "若没有劳保信息，请联系安全部！", Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ToastHelper.cancelToast();
    }
}
