/*
 * Builds the home screen: an image banner at the top, four shortcut tiles, and a tabbed pager of
 * three child fragments. onCreateView drives setup in a fixed order. initViews finds the views and
 * fills the banner image list, the banner is then given those pages, and initTabs wires the pager
 * and tabs. Taps on the tiles all reach onClick, which opens either a popup window or another
 * activity depending on the tapped view's id. Banner autoplay follows the fragment's lifecycle,
 * stopping in onPause and starting again in onResume.
 */
package com.gg.xdsteel.main.home_page;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.tongqinche.TongQinCheActivity;
import com.gg.xdsteel.main.home_page.appoint.AppointFragment;
import com.gg.xdsteel.main.home_page.custom.ChengCheWindow;
import com.gg.xdsteel.main.home_page.custom.ShangGangWindow;
import com.gg.xdsteel.main.home_page.institution.InstitutionFragment;
import com.gg.xdsteel.main.home_page.news.NewsFragment;
import com.gg.xdsteel.main.home_page.news.adapter.ViewPagerFragmentAdapter;
import com.gg.xdsteel.main.mobile_office.kaoqin.KaoQinActivity;
import com.google.android.material.tabs.TabLayout;
import com.zhouwei.mzbanner.MZBannerView;

import java.util.ArrayList;
import java.util.List;

import com.zhouwei.mzbanner.holder.MZViewHolder;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.lxj.xpopup.XPopup;

/**
 * 首页
 * 通过使用TabLayout和Viewpager展示内容
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated only while still null, so the same view tree is reused if onCreateView runs again
     * for this fragment instance.
     */
    public View rootView;

    public SharedPreferences preferences;

    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<String> tabTitles;
    public List<Fragment> fragments;
    /**
     * Drawable resource ids, one per banner page, in display order.
     */
    public List<Integer> bannerImages;

    public MZBannerView banner;

    //Fragment声明
    public NewsFragment newsFragment;
    public InstitutionFragment institutionFragment;
    public AppointFragment appointFragment;

    // 四个模块
    public LinearLayout shangGangLayout;
    public LinearLayout chengCheLayout;
    public LinearLayout kaoQinLayout;
    public LinearLayout tongQinLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves it to the fragment framework to add the view to
        // the container.
        if (rootView == null) rootView = inflater.inflate(R.layout.home_page_fragment, container, false);
        preferences = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);

        // Must run first, since it assigns the banner, bannerImages, viewPager and tabLayout
        // fields used by the lines below.
        initViews();
        banner.setIndicatorVisible(true);
        // The creator is called by the banner to make a holder for each page, which then binds one
        // resource id from bannerImages.
        banner.setPages(bannerImages, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        // Depends on viewPager and tabLayout, which initViews has already found.
        initTabs();
        return rootView;
    }

    /**
     * 初始化Tab
     */
    public final void initTabs(){
        newsFragment = new NewsFragment();
        institutionFragment = new InstitutionFragment();
        appointFragment = new AppointFragment();

        // Tab order matches this list. Index 0 is news, 1 is institution and 2 is appoint.
        fragments = new ArrayList<>();
        fragments.add(newsFragment);
        fragments.add(institutionFragment);
        fragments.add(appointFragment);

        // Titles are matched to the fragments by index, so both lists must keep the same length
        // and order.
        tabTitles = new ArrayList<>();
        tabTitles.add("集团新闻");
        tabTitles.add("公司制度");
        tabTitles.add("任命(公司)");

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than attached to the activity.
        ViewPagerFragmentAdapter adapter = new ViewPagerFragmentAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // Builds one tab per adapter page, labelled with that page's title, and keeps the tab
        // selection and the swiped page in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Holds the single ImageView of one banner page. createView inflates the page, then onBind
     * loads the bound resource id into it.
     */
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        public ImageView imageView;
        @Override
        public View createView(Context context) {
            // Inflated with no parent, so the banner itself adds the returned view to its page.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item,null);
            imageView = view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int i, Integer integer) {
            // The Integer is a drawable resource id taken from bannerImages, which Glide loads
            // directly.
            Glide.with(context).load(integer).into(imageView);
        }
    }

    public final void initViews(){
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        bannerImages = new ArrayList<>();
        banner = rootView.findViewById(R.id.banner);
        bannerImages.add(R.mipmap.img1);
        bannerImages.add(R.mipmap.img2);
        bannerImages.add(R.mipmap.img3);
        bannerImages.add(R.mipmap.img4);

        shangGangLayout = rootView.findViewById(R.id.ll_shanggang);
        // All four tiles share this fragment as their listener, and onClick tells them apart by
        // view id.
        shangGangLayout.setOnClickListener(this);
        chengCheLayout = rootView.findViewById(R.id.ll_chengche);
        chengCheLayout.setOnClickListener(this);
        kaoQinLayout = rootView.findViewById(R.id.ll_kaoqin);
        kaoQinLayout.setOnClickListener(this);
        tongQinLayout = rootView.findViewById(R.id.ll_tongqin);
        tongQinLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_chengche://乘车
                // Boarding and on-duty open as XPopup windows over the current activity.
                // Attendance and the commute bus start separate activities instead.
                new XPopup.Builder(getActivity()).asCustom(new ChengCheWindow(getActivity())).show();
                break;
            case R.id.ll_shanggang://上岗
                new XPopup.Builder(getActivity()).asCustom(new ShangGangWindow(getActivity())).show();
                break;
            case R.id.ll_kaoqin://考勤
                startActivity(new Intent(getActivity(), KaoQinActivity.class));
                break;
            case R.id.ll_tongqin://通勤车
                startActivity(new Intent(getActivity(), TongQinCheActivity.class));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops autoplay while the fragment is not in the foreground.
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes autoplay, including on first display after onCreateView.
        banner.start();
    }
}
