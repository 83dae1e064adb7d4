/*
 * Lists notices in pages of server records. onCreate builds the Retrofit service, wires the views
 * and loads page 1; pull-to-refresh repeats that load, and pull-up fetches the page held in page.
 * Network callbacks only store the reply in refreshResponse or loadMoreResponse and post a code to
 * messageHandler, which changes records and notifies the adapter on the main thread. Every request
 * sends the stored token as a Bearer header.
 */
package com.gg.xdsteel.main.mobile_office.notice;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.notice.adapter.NoticeListAdapter;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 通知公告列表：下拉刷新重新加载第1页，上拉加载下一页，点击条目打开PDF
 */
public class NoticeActivity extends AppCompatActivity {

    public ImageView backView;
    public TextView titleView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public NoticeListAdapter adapter;
    /**
     * This is the one list the adapter was given. It is only changed in place, never reassigned,
     * so notifyDataSetChanged is enough to show new rows.
     */
    public List<NoticeBean.DataBean.RecordsBean> records = new ArrayList<>();
    public SharedPreferences preferences;
    public HttpService httpService;

    /**
     * 下一次上拉加载的页码，第1页由 loadPage(1) 加载
     */
    public int page = 2;

    /**
     * Set by loadPage's callback just before code 0 is posted, then read by the handler.
     * loadMoreResponse pairs the same way with code 1.
     */
    public NoticeBean refreshResponse;

    public NoticeBean loadMoreResponse;

    /**
     * 回到主线程更新列表：0 第1页已到，1 追加了一页，2 没有更多，3 加载失败
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // Page 1 was just loaded, so the next pull-up must ask for page 2 again.
                    page = 2;
                    // The whole list is swapped for page 1's records, so a present but empty
                    // record list empties the screen.
                    records.clear();
                    records.addAll(refreshResponse.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    records.addAll(loadMoreResponse.getData().getRecords());
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore();
                    break;
                case 2:
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    break;
                case 3:
                    // false marks the load as failed and leaves pull-up enabled, so the user can
                    // try again.
                    refreshLayout.finishLoadMore(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ImmersiveStatusBar.setStatusBarColor(this);
        preferences = getSharedPreferences("message", MODE_PRIVATE);
        // Built before initViews and loadPage, which both use httpService. HttpURL.baseUrl is read
        // here once, so later changes to it do not affect this activity.
        httpService = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl) // 设置 网络请求 Url
                .addConverterFactory(GsonConverterFactory.create()) // 设置使用Json数据格式
                .build()
                .create(HttpService.class);
        initViews();
        loadPage(1);
    }

    public final void initViews() {
        backView = findViewById(R.id.head_back);
        titleView = findViewById(R.id.head_title);
        titleView.setText("通知公告");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.notice_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeListAdapter(this, records);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.notice_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The refresh indicator is closed at once; the list changes later, when loadPage's
                // reply arrives.
                refreshLayout.finishRefresh();
                loadPage(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadNextPage();
            }
        });
    }

    /**
     * The parameter shadows the field page, which this method leaves alone. A failed request
     * changes nothing on screen.
     */
    public final void loadPage(int page) {
        httpService.getNoticeList("Bearer " + preferences.getString("token", ""), page).enqueue(new Callback<NoticeBean>() {
            @Override
            public void onResponse(Call<NoticeBean> call, Response<NoticeBean> response) {
                refreshResponse = response.body();
                // 没有数据时保留当前列表
                if (refreshResponse != null && refreshResponse.getData() != null && refreshResponse.getData().getRecords() != null) {
                    messageHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<NoticeBean> call, Throwable t) {
            }
        });
    }

    public final void loadNextPage() {
        // The post-increment sends the current value (2 on the first pull-up) and leaves the field
        // at 3 before any reply arrives.
        httpService.getNoticeList("Bearer " + preferences.getString("token", ""), page++).enqueue(new Callback<NoticeBean>() {
            @Override
            public void onResponse(Call<NoticeBean> call, Response<NoticeBean> response) {
                loadMoreResponse = response.body();
                // 新的一页有记录且列表还没有到总数时追加，否则关闭加载更多
                if (loadMoreResponse != null && loadMoreResponse.getData() != null && loadMoreResponse.getData().getRecords() != null
                        && loadMoreResponse.getData().getRecords().size() > 0 && records.size() < loadMoreResponse.getData().getTotal()) {
                    // The size is taken before appending. For example, total 25 with 20 rows shown
                    // appends 5 new records; with 25 shown, the same reply sends code 2.
                    messageHandler.sendEmptyMessage(1);
                } else {
                    messageHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<NoticeBean> call, Throwable t) {
                // Sent only for transport failures. A reply with no body goes to code 2 through
                // the else branch above.
                messageHandler.sendEmptyMessage(3);
            }
        });
    }
}
