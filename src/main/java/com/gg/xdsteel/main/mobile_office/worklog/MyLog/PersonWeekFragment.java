/*
 * Shows the signed-in user's weekly logs in a paged list with pull-to-refresh and pull-up loading.
 * loadPage fetches page 1 through Retrofit, replaces the shared records list and posts a message
 * code. The handler turns code 3 into a fresh adapter and click listener, and turns codes 1 and 2
 * into a toast and the empty view. loadNextPage appends later pages to the same records list and
 * keeps the next page number in pageIndex. initViews must run before any load, because both
 * loaders read the token, username and department id from prefs.
 */
package com.gg.xdsteel.main.mobile_office.worklog.MyLog;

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
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyWeekDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyWeekAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyWeekBean;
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

public class PersonWeekFragment extends Fragment {

    private View contentView;
    private RefreshLayout refreshLayout; //刷新控件
    private SharedPreferences prefs;//登录信息
    private MyWeekAdapter adapter;//周报adapter
    ListView listView;
    private TextView emptyView;
    /**
     * Shared by both loaders, the adapter and the click listener. Page 1 clears and refills it,
     * and later pages only append, so list positions line up with indexes here.
     */
    private List<MyWeekBean.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Last page-1 response. loadNextPage reads its record count and total to decide whether to
     * append, and treats a null here as no more data.
     */
    private MyWeekBean weekBean;
    private MyWeekBean moreWeekBean;
    /**
     * Next page for pull-up loading. It is reset to 2 whenever page 1 is shown, because the
     * refresh paths always reload from page 1.
     */
    private int pageIndex = 2;

    //接收线程的消息
    Handler handler = new Handler(){
        // Codes: 1 network error, 2 no data, 3 page 1 loaded. The handler returns early once the
        // fragment is detached, since the toast and the adapter both need getActivity().
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getActivity() == null) return;
            switch (msg.what){
                case 1:    //网络异常，随后同样显示缺省界面
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                case 2:    //无法获取到数据，弹出缺省界面
                    emptyView.setVisibility(View.VISIBLE);
                    break;
                case 3:  //能够获取到数据，显示列表
                    pageIndex = 2;
                    emptyView.setVisibility(View.GONE);
                    // A new adapter is built on every page-1 load, and loadNextPage later only
                    // calls notifyDataSetChanged on whichever adapter is current.
                    listView.setAdapter(null);
                    adapter = new MyWeekAdapter(getActivity(), records);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            // Position i indexes records directly, which holds because the adapter
                            // was built over this same list.
                            Intent intent = new Intent(getActivity(), MyWeekDetailActivity.class);
                            intent.putExtra("weekDate", records.get(i).getRecordDate());
                            intent.putExtra("weekPlan", records.get(i).getPlan());
                            intent.putExtra("plan", records.get(i).getPlan());
                            intent.putExtra("name", records.get(i).getName());
                            intent.putExtra("code", records.get(i).getCode());
                            intent.putExtra("department", records.get(i).getDeptName());
                            startActivity(intent);
                        }
                    });

            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated. initViews still looks up the
        // widgets again and registers the listeners again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.person_week_fragment, container, false);
        }
        initViews();
        // On first display onResume also runs right after this, so page 1 is requested twice. Each
        // response clears records before refilling it, so whichever answers last wins.
        loadPage(1);
        return contentView;
    }

    // 每次fragment 处于活动状态时， 重新加载数据
    @Override
    public void onResume() {
        super.onResume();
        // Clearing records and notifying removes the old rows at once, before the reload answers.
        // If that load fails or returns nothing, the list stays empty.
        records.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadPage(1);

    }

    private void initViews(){
        // prefs must be set here before loadPage, which reads token, username and deptId from it.
        prefs = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
        listView = contentView.findViewById(R.id.mylog_week_list);
        refreshLayout = contentView.findViewById(R.id.mylog_week_refresh);
        emptyView= contentView.findViewById(R.id.no_weeklog);
        //定义刷新操作
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) { //执行刷新
                // The spinner is closed right away instead of when the reload answers, so the
                // gesture only starts the request.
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
     * Shown callers always pass 1. The method builds a new Retrofit service on each call and
     * replaces records only when the page has rows.
     */
    private void loadPage(int pageNum) { //刷新页面刷新数据

        //获取本用户和部门相关信息
        String auth = "Bearer " + prefs.getString("token", "");
        String username = prefs.getString("username","");
        int deptId = prefs.getInt("deptId",0);

        //进行网络请求(首页加载)
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();//构建Retrofit对象
        HttpService server = retrofit.create(HttpService.class);//创建HttpService接口
        Call<MyWeekBean> call = server.getWeekLogsByCode(auth, username, deptId, pageNum);

        call.enqueue(new Callback<MyWeekBean>() {
            @Override
            public void onResponse(Call<MyWeekBean> call, Response<MyWeekBean> response) {
                weekBean = response.body();

                // Retrofit gives a null body for error statuses as well as empty replies, so both
                // end in the empty view rather than a toast.
                if (weekBean == null ||weekBean.getData().getRecords().size() <= 0){
                    handler.sendEmptyMessage(2);
                }else {
                    records.clear();   //如果请求成功，就清空所有的数据

                    for (MyWeekBean.DataBean.RecordsBean currentWeekLog : weekBean.getData().getRecords()) {
                        records.add(currentWeekLog);
                    }
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailure(Call<MyWeekBean> call, Throwable t) {
                // String.valueOf turns a null message into "null", so such failures still show the
                // toast. Only messages containing IllegalStateException stay silent, and then the
                // empty view is not shown either.
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Appends the page in pageIndex to records, then ends the load-more spinner.
     */
    private void loadNextPage() { //上拉加载更多
        //获取本用户和部门相关信息
        String auth = "Bearer " + prefs.getString("token", "");
        String username = prefs.getString("username","");
        int deptId = prefs.getInt("deptId",0);

        //进行网络请求
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();//构建Retrofit对象
        HttpService server = retrofit.create(HttpService.class);//创建HttpService接口
        // pageIndex is post-incremented, so the first pull-up asks for page 2 and the next for
        // page 3. A failed request steps it back, so the same page is asked again.
        Call<MyWeekBean> call = server.getWeekLogsByCode(auth, username, deptId, pageIndex++);

        call.enqueue(new Callback<MyWeekBean>() {
            @Override
            public void onResponse(Call<MyWeekBean> call, Response<MyWeekBean> response) {
                moreWeekBean = response.body();
                // An error status has no body and fails like onFailure, so the page is asked again.
                if (moreWeekBean == null) {
                    pageIndex--;
                    refreshLayout.finishLoadMore();
                    handler.sendEmptyMessage(1);
                    return;
                }

                // The test uses the first page's size, not the accumulated list. With a total of
                // 25 and 10 per page: 10 < 25, so page 2 (10 rows) and page 3 (5 rows) are
                // appended, and page 4 comes back empty and ends loading. If the first page
                // already held all 8 of 8, then 8 < 8 fails and no more pages load.
                if (weekBean != null && moreWeekBean.getData().getRecords().size() > 0 && weekBean.getData().getRecords().size() < weekBean.getData().getTotal()){
                    for (MyWeekBean.DataBean.RecordsBean currentLog : moreWeekBean.getData().getRecords()) {
                        records.add(currentLog);
                    }
                    refreshLayout.finishLoadMore();
                    // Appending and notifying the current adapter keeps the rows already shown,
                    // instead of rebuilding the adapter as the page-1 path does.
                    adapter.notifyDataSetChanged();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<MyWeekBean> call, Throwable t) {
                pageIndex--;
                refreshLayout.finishLoadMore();
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

}
