/*
 * Shows the department's daily logs in a paged list with pull-to-refresh and pull-up loading. One
 * Retrofit service is built in onCreateView before initViews and the first load, and both loaders
 * use it with the token and department id from prefs. loadPage replaces the shared records list
 * with page 1 and posts a code that the handler turns into a new adapter, the empty view or a
 * toast. loadNextPage appends later pages to records and uses pageIndex as the next page number.
 */
package com.gg.xdsteel.main.mobile_office.worklog.MyTeam;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyLogDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyLogListAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyLogBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class TeamLogFragment extends Fragment {
    private View contentView;
    private MyLogListAdapter adapter;//日志adapter
    private Retrofit retrofit;
    private HttpService service;
    private SharedPreferences prefs;//登录信息
    ListView listView;
    private TextView emptyView;
    private RefreshLayout refreshLayout; //刷新控件
    /**
     * Shared by the loaders, the adapter and the click listener. Indexes here are the positions
     * passed to onItemClick.
     */
    private List<MyLogBean.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Last page-1 response. Its record count and total decide whether loadNextPage appends.
     */
    private MyLogBean logBean;
    private MyLogBean moreLogBean;
    private int pageIndex = 2;

    //接收线程的消息
    Handler handler = new Handler(){
        // Codes: 0 page 1 loaded, 1 network error (toast only, empty view left as it is), 2 no
        // data. Nothing runs once the fragment is detached, since getActivity() is needed.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getActivity() == null) return;
            switch (msg.what){
                case 1:
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 0:
                    pageIndex = 2;   //获取到数据，显示首页所有数据
                    emptyView.setVisibility(View.GONE);
                    // A new adapter is built on each page-1 load over the same records list, and
                    // loadNextPage only notifies it.
                    adapter = new MyLogListAdapter(getActivity(), records);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Intent intent = new Intent(getActivity(), MyLogDetailActivity.class);
                            intent.putExtra("date", records.get(i).getRecordDate());
                            intent.putExtra("work", records.get(i).getWork());
                            intent.putExtra("plan", records.get(i).getPlan());
                            intent.putExtra("name", records.get(i).getName());
                            intent.putExtra("code", records.get(i).getCode());
                            intent.putExtra("department", records.get(i).getDeptName());
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.teamlog_fragment, container, false);
        }

        // Built once per view creation and kept in fields, so it has to exist before loadPage(1)
        // below uses service.
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();//构建Retrofit对象
        service = retrofit.create(HttpService.class);//创建HttpService接口

        initViews();
        loadPage(1);
        return contentView;
    }

    // 每次fragment 处于活动状态时， 重新加载数据
    @Override
    public void onResume() {
        super.onResume();
        // Old rows disappear at once and come back only if the page-1 reload returns data.
        records.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadPage(1);
    }

    private void initViews(){
        listView = contentView.findViewById(R.id.teamlog_list);
        // Both loaders read the token and deptId from prefs, so it must be set before the first
        // loadPage.
        prefs = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
        emptyView = contentView.findViewById(R.id.no_team);
        refreshLayout = contentView.findViewById(R.id.teamlog_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) { //执行刷新
                // The spinner closes immediately rather than when the reload answers.
                refreshLayout.finishRefresh();
                loadPage(1);//加载第一页
            }
        });
        //定义加载更多事件
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
    }

    /**
     * Shown callers always pass 1. pageIndex goes back to 2 only when a non-empty page arrives, so
     * a failed or empty reload leaves it where loading more left it.
     */
    private void loadPage(int pageNum) { //刷新页面刷新数据
        //获取本用户和部门相关信息
        String auth = "Bearer " + prefs.getString("token", "");
        int deptId = prefs.getInt("deptId",0);

        Call<MyLogBean> call = service.getDailyLogsByDept(auth, deptId, pageNum);

        call.enqueue(new Callback<MyLogBean>() {
            @Override
            public void onResponse(Call<MyLogBean> call, Response<MyLogBean> response) {
                logBean = response.body();

                // Retrofit gives a null body for error statuses too, so those show the empty view
                // and no toast.
                if (logBean == null || logBean.getData().getRecords().size() <= 0 ){
                    handler.sendEmptyMessage(2);
                }else {
                    records.clear();   //如果请求成功，就清空所有的数据
                    for (MyLogBean.DataBean.RecordsBean currentLog : logBean.getData().getRecords()) {
                        records.add(currentLog);
                    }
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<MyLogBean> call, Throwable t) {
                // A null message becomes "null" and still shows the toast. Only messages
                // mentioning IllegalStateException stay silent.
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    private void loadNextPage() { //上拉加载更多
        //获取本用户和部门相关信息
        String auth = "Bearer " + prefs.getString("token", "");
        int deptId = prefs.getInt("deptId",0);

        // pageIndex is post-incremented: the first pull-up asks for page 2, the next for page 3.
        // A failed request steps it back, so that page is asked again.
        Call<MyLogBean> call = service.getDailyLogsByDept(auth, deptId, pageIndex++);
        call.enqueue(new Callback<MyLogBean>() {
            @Override
            public void onResponse(Call<MyLogBean> call, Response<MyLogBean> response) {
                moreLogBean = response.body();

                // A null body lands in the no-more-data branch with pageIndex still advanced and
                // no toast. The size test uses the first page, not the accumulated list: with 20
                // in total and 10 per page, 10 < 20 lets page 2 and later pages be appended until
                // one comes back empty.
                if (moreLogBean != null && logBean != null
                        && moreLogBean.getData().getRecords().size() > 0 && logBean.getData().getRecords().size() < logBean.getData().getTotal()){
                    for (MyLogBean.DataBean.RecordsBean currentLog : moreLogBean.getData().getRecords()) {
                        records.add(currentLog);
                    }
                    refreshLayout.finishLoadMore();
                    // Notifying the current adapter keeps the rows already shown, instead of
                    // rebuilding the adapter as page 1 does.
                    adapter.notifyDataSetChanged();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<MyLogBean> call, Throwable t) {
                pageIndex--;
                refreshLayout.finishLoadMore();
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
}
