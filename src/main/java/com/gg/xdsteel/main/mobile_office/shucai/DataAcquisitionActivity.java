/*
 * Shows one tab per entry of a list fetched from the server, each tab titled by its factory and
 * paging to a vertical list of that entry's readings. onCreate binds the indicator and pager and
 * opens the preferences that hold the token, then loadData sends the request. Only when a reply
 * arrives does it style the indicator and attach the adapter. TabPagerAdapter reads the shared
 * dataList field whenever it is asked for a count, tab or page, so that field links the reply to
 * the views.
 */
package com.gg.xdsteel.main.mobile_office.shucai;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.shucai.adapter.DataAcquisitionAdapter;
import com.gg.xdsteel.main.mobile_office.shucai.bean.SSSJBean;
import com.gg.xdsteel.util.DisplayUtil;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;

public class DataAcquisitionActivity extends AppCompatActivity {

    public ScrollIndicatorView indicatorView;
    public IndicatorViewPager indicatorViewPager;
    public ViewPager viewPager;
    /**
     * Replaced wholesale by the reply body, which may be null; the adapter treats null as zero
     * tabs.
     */
    public List<SSSJBean> dataList = new ArrayList<>();
    /**
     * Preferences file named "message"; loadData reads the saved token from it, so it must be set
     * before loadData runs.
     */
    public SharedPreferences sharedPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive);
        ImmersiveStatusBar.setStatusBarColor(this);
        //获取控件
        indicatorView = findViewById(R.id.moretab_indicator);
        viewPager = findViewById(R.id.moretab_viewPager);
        sharedPreferences = getSharedPreferences("message", MODE_PRIVATE);
        //加载选项卡数据
        loadData();
    }

    /**
     * 加载选项卡数据
     */
    public final void loadData() {
        // Builds a fresh Retrofit client on each call and sends the saved token as a Bearer
        // header, with an empty default when none is stored.
        new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class)
                .getSssjList("Bearer " + sharedPreferences.getString("token", "")).enqueue(new Callback<List<SSSJBean>>() {
            @Override
            public void onResponse(Call<List<SSSJBean>> call, Response<List<SSSJBean>> response) {
                // Retrofit delivers this on the main thread, so views can be touched here; the
                // indicator is wired only now, so a failed request leaves the screen without tabs.
                dataList = response.body();
                // Selected tab text turns white at size 20.8, and unselected tabs use the light
                // blue at size 16.
                indicatorView.setOnTransitionListener(new OnTransitionTextListener().setColor(Color.WHITE, Color.parseColor("#9EBAFA")).setSize(20.8f, 16));
                indicatorView.setScrollBar(new ColorBar(DataAcquisitionActivity.this, Color.WHITE, 8));
                // Keeps up to two pages on each side of the current one alive, so their lists are
                // not rebuilt on short swipes.
                viewPager.setOffscreenPageLimit(2);
                indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);
                indicatorViewPager.setAdapter(new TabPagerAdapter());
            }

            @Override
            public void onFailure(Call<List<SSSJBean>> call, Throwable t) {
                // Only a toast is shown and nothing retries.
                Toast.makeText(DataAcquisitionActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class TabPagerAdapter extends IndicatorViewPager.IndicatorViewPagerAdapter {

        public TabPagerAdapter() {
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are never repositioned or recreated when the data set changes.
            return PagerAdapter.POSITION_UNCHANGED;
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            TextView textView;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_top, container, false);
            }
            textView = (TextView) convertView;
            textView.setText(dataList.get(position).getFactory());
            // Width is 1.3 times the measured text plus 8dp of padding; for text measuring 100 px
            // that is 130 px plus 8dp converted by DisplayUtil.dp2px.
            textView.setWidth((int) (1.3f * measureTextWidth(textView))
                    + DisplayUtil.dp2px(getApplicationContext(), 8));
            return convertView;
        }

        @Override
        public View getViewForPage(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.tab_viewpager, container, false);
            }
            RecyclerView recyclerView = convertView.findViewById(R.id.viewpager_recyclerView);
            // A new adapter for this position's entry is set on every call, even when the inflated
            // view is reused.
            DataAcquisitionAdapter adapter = new DataAcquisitionAdapter(DataAcquisitionActivity.this, dataList.get(position));
            LinearLayoutManager manager = new LinearLayoutManager(DataAcquisitionActivity.this);
            manager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(adapter);
            return convertView;
        }

        /**
         * 根据字体内容计算字体宽度
         * @param tab 要计算宽度的控件
         */
        public final int measureTextWidth(TextView tab) {
            // Returns the right edge of the text bounds (left offset plus width), which counts any
            // space before the first glyph; a null view measures 0.
            if (tab == null)
                return 0;
            Rect bounds = new Rect();
            String text = tab.getText().toString();
            Paint paint = tab.getPaint();
            // 获得文字边界
            paint.getTextBounds(text, 0, text.length(), bounds);
            // 左右都有空间
            return bounds.left + bounds.width();
        }
    }
}
