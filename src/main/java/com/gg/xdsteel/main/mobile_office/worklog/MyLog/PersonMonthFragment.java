/*
 * Shows the signed-in user's monthly work logs as a paged list with pull-to-refresh and load-more,
 * and opens a month detail screen when a row is tapped. fetchPage loads page 1 into the shared
 * records list and posts code 5 or 2 to the handler. The handler then rebuilds the adapter or
 * shows the empty view, and posts a network-error toast for code 1. fetchNextPage appends later
 * pages using the page counter, which each successful first-page load resets to 2. Each fetch
 * builds its own Retrofit client, and all requests take the token, username and department id from
 * the "message" preferences that initViews loads, so initViews must run first.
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
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyMonthDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyMonthAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyMonthBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import retrofit2.Call;

public class PersonMonthFragment extends Fragment {
    public View rootView;
    public MyMonthBean logBean;
    public MyMonthBean moreLogBean;
    public SharedPreferences preferences;
    public ListView listView;
    public RefreshLayout refreshLayout;
    public TextView noLogView;
    public MyMonthAdapter adapter;
    /**
     * Shared by the adapter and the row-click listener; first-page loads replace its contents,
     * later pages are appended.
     */
    public List<MyMonthBean.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Next page for load-more; page 1 is fetched by fetchPage, so this starts at 2.
     */
    public int page = 2;
    // 5: first page loaded, 2: no logs, 1: network error
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Dropped once the fragment is no longer attached, since the toast and the adapter
            // both need the activity as context.
            if (getActivity() == null) return;
            switch (msg.what){
                case 5:
                    page = 2;
                    noLogView.setVisibility(View.GONE);
                    // The old adapter is detached before a new one is set over the refilled
                    // records list.
                    listView.setAdapter(null);
                    adapter = new MyMonthAdapter(getActivity(),records);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), MyMonthDetailActivity.class);
                            // Fields are read from records at click time; the row's plan is sent
                            // under both the monthPlan and plan keys.
                            intent.putExtra("monthDate",records.get(position).getRecordDate());
                            intent.putExtra("monthPlan",records.get(position).getPlan());
                            intent.putExtra("plan",records.get(position).getPlan());
                            intent.putExtra("name",records.get(position).getName());
                            intent.putExtra("code",records.get(position).getCode());
                            intent.putExtra("department",records.get(position).getDeptName());
                            startActivity(intent);
                        }
                    });
                    break;

                case 2 :
                    noLogView.setVisibility(View.VISIBLE);
                    break;

                case 1:
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is created again; initViews
        // finds its widgets each time.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.person_month_fragment,container,false);
        }
        initViews();
        fetchPage(1);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Emptying the list first keeps stale rows off screen while page 1 is requested again.
        records.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        fetchPage(1);
    }

    /**
     * Needs rootView set; it also loads the preferences that fetchPage and fetchNextPage read.
     */
    public final void initViews(){
        preferences = getActivity().getSharedPreferences("message",Context.MODE_PRIVATE);
        listView = rootView.findViewById(R.id.mylog_month_list);
        refreshLayout = rootView.findViewById(R.id.mylog_month_refresh);
        noLogView = rootView.findViewById(R.id.no_monthlog);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The spinner closes right away instead of waiting for the response.
                refreshLayout.finishRefresh();
                fetchPage(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                fetchNextPage();
            }
        });
    }
    public final void fetchPage(int index){
        // A new Retrofit client and service are built on every call; the fragment keeps no shared
        // client.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        HttpService httpService = retrofit.create(HttpService.class);
        // Absent preferences give an empty token and username and department id 0; the token goes
        // out with a Bearer prefix.
        httpService.getMonthLogs("Bearer "+preferences.getString("token","")
                ,preferences.getString("username",""),
                preferences.getInt("deptId",0),index)
                .enqueue(new Callback<MyMonthBean>() {
                    @Override
                    public void onResponse(Call<MyMonthBean> call, Response<MyMonthBean> response) {
                        logBean = response.body();
                        // A null body or an empty record list shows the empty view and leaves
                        // records as it was.
                        if (logBean!=null&&logBean.getData().getRecords().size()>0){
                            records.clear();
                            for (MyMonthBean.DataBean.RecordsBean dataBean : logBean.getData().getRecords()){
                                records.add(dataBean);
                            }
                            handler.sendEmptyMessage(5);
                        }else {
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onFailure(Call<MyMonthBean> call, Throwable t) {
                        // failures caused by an IllegalStateException are not reported
                        if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }
    /**
     * Requests the page in page and appends its rows; from 2 it asks for page 2 and moves to 3,
     * returning to 2 if the call fails.
     */
    public final void fetchNextPage(){
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        HttpService httpService = retrofit.create(HttpService.class);
        Call<MyMonthBean> call = httpService.getMonthLogs("Bearer "+preferences.getString("token",""),
                preferences.getString("username",""),
                preferences.getInt("deptId",0),
                page);
        // The page number advances when the request is sent; a failed request steps it back, so
        // the same page is asked again on the next load-more.
        page++;
        call.enqueue(new Callback<MyMonthBean>() {
            @Override
            public void onResponse(Call<MyMonthBean> call, Response<MyMonthBean> response) {
                moreLogBean = response.body();
                // An error status has no body and fails like onFailure, so the page is asked again.
                if (moreLogBean == null) {
                    page--;
                    refreshLayout.finishLoadMore();
                    handler.sendEmptyMessage(1);
                    return;
                }
                // Appends only when this page has rows and the first-page load held fewer records
                // than the reported total; logBean is not refreshed by load-more. For example, a
                // total of 12 with 10 first-page rows passes, while a first page of all 12 ends
                // with no more data.
                if (logBean!=null&&moreLogBean.getData().getRecords().size()>0&&logBean.getData().getRecords().size()<logBean.getData().getTotal()){
                    for (MyMonthBean.DataBean.RecordsBean dataBean : moreLogBean.getData().getRecords()){
                        records.add(dataBean);
                    }
                    refreshLayout.finishLoadMore();
                    adapter.notifyDataSetChanged();
                }else {
                    // The counter is not stepped back on this path, so it stays one page ahead.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<MyMonthBean> call, Throwable t) {
                page--;
                refreshLayout.finishLoadMore();
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }


}
