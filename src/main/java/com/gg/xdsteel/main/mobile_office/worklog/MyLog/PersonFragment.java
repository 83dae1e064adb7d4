/*
 * Shows the signed-in user's daily work logs as a paged list with pull-to-refresh and load-more,
 * and opens a detail screen when a row is tapped. fetchPage loads the first page, replaces the
 * shared records list and posts a code to the handler. On the main thread the handler then
 * installs a fresh adapter, shows the empty view or toasts a network error. fetchNextPage appends
 * later pages to the same list using the page counter, which the handler resets to 2 after each
 * successful first-page load. Credentials and the department id come from the "message"
 * SharedPreferences read in initViews, so initViews must run before any fetch.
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
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyLogDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyLogListAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyLogBean;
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

public class PersonFragment extends Fragment {
    public Retrofit retrofit;
    public HttpService httpService;
    public View rootView;
    public MyLogBean logBean;
    public MyLogBean moreLogBean;
    public SharedPreferences preferences;
    public ListView listView;
    public RefreshLayout refreshLayout;
    public TextView noLogView;
    public MyLogListAdapter adapter;
    /**
     * Backing list shared by the adapter and the click listener; fetchPage replaces its contents
     * and fetchNextPage appends to it, so later pages need only notifyDataSetChanged.
     */
    public List<MyLogBean.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * Next page fetchNextPage will request; page 1 always comes from fetchPage, so counting starts
     * at 2.
     */
    public int page = 2;
    // 0: first page loaded, 1: network error, 3: no logs
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Messages that arrive after the fragment has left its activity are dropped, since
            // both the toast and the adapter need a context.
            if (getActivity() == null) return;
            switch (msg.what){
                case 0:
                    page = 2;
                    noLogView.setVisibility(View.GONE);
                    // A new adapter is built on each first-page load, over the same records list
                    // that load-more later extends.
                    adapter = new MyLogListAdapter(getActivity(),records);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(), MyLogDetailActivity.class);
                            // The row is read from records at click time, so a position indexes
                            // whatever the list holds after any appends.
                            intent.putExtra("date",records.get(position).getRecordDate());
                            intent.putExtra("work",records.get(position).getWork());
                            intent.putExtra("plan",records.get(position).getPlan());
                            intent.putExtra("name",records.get(position).getName());
                            intent.putExtra("code",records.get(position).getCode());
                            intent.putExtra("department",records.get(position).getDeptName());
                            startActivity(intent);
                        }
                    });
                    break;

                case 3:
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
        // Once inflated, the view is kept and reused when the view is created again, but initViews
        // looks up the widgets inside it afresh each time.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.person_fragment,container,false);
        }
        // The client and service are built before the fetch below, which needs httpService;
        // fetchNextPage reuses them.
        retrofit = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        httpService = retrofit.create(HttpService.class);
        initViews();
        fetchPage(1);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied and the adapter told before the first page is asked again, so rows
        // from before the pause are not shown in the meantime.
        records.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        fetchPage(1);
    }

    /**
     * Must run after rootView is set; besides finding the widgets, it reads the preferences every
     * request depends on.
     */
    public final void initViews(){
        preferences = getActivity().getSharedPreferences("message",Context.MODE_PRIVATE);
        listView = rootView.findViewById(R.id.mylog_list);
        refreshLayout = rootView.findViewById(R.id.mylog_refresh);
        noLogView = rootView.findViewById(R.id.no_log);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The refresh indicator closes at once rather than when the request returns.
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
        // Missing preferences fall back to an empty token and username and to department id 0; the
        // token is sent with a Bearer prefix.
        httpService.getDailyLogsByCodePage("Bearer "+preferences.getString("token",""),
                preferences.getString("username",""),
                preferences.getInt("deptId",0),index)
                .enqueue(new Callback<MyLogBean>() {
                    @Override
                    public void onResponse(Call<MyLogBean> call, Response<MyLogBean> response) {
                        logBean = response.body();
                        // A null body and an empty record list both show the empty view, and
                        // records is left untouched in that case.
                        if (logBean!=null&&logBean.getData().getRecords().size()>0){
                            records.clear();
                            for (MyLogBean.DataBean.RecordsBean dataBean : logBean.getData().getRecords()){
                                records.add(dataBean);
                            }
                            handler.sendEmptyMessage(0);
                        }else {
                            handler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onFailure(Call<MyLogBean> call, Throwable t) {
                        // failures caused by an IllegalStateException are not reported
                        if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }
    /**
     * Requests the page held in page and appends its rows; with page at 2, page 2 is requested and
     * page becomes 3, or goes back to 2 if the call fails.
     */
    public final void fetchNextPage(){
        Call<MyLogBean> call = httpService.getDailyLogsByCodePage("Bearer "+preferences.getString("token",""),
                preferences.getString("username",""),
                preferences.getInt("deptId",0),
                page);
        // The page number advances when the request is sent; a failed request steps it back, so
        // the same page is asked again on the next load-more.
        page ++;
        call.enqueue(new Callback<MyLogBean>() {
            @Override
            public void onResponse(Call<MyLogBean> call, Response<MyLogBean> response) {
                moreLogBean = response.body();
                // An error status has no body and fails like onFailure, so the page is asked again.
                if (moreLogBean == null) {
                    page--;
                    refreshLayout.finishLoadMore();
                    handler.sendEmptyMessage(1);
                    return;
                }
                // Rows are appended only when this page has any and the last first-page load held
                // fewer records than the server's total; logBean is not updated here. For example,
                // a total of 25 with 10 first-page rows passes, while a first page holding all 25
                // ends with no more data.
                if (logBean!=null&&moreLogBean.getData().getRecords().size()>0&&logBean.getData().getRecords().size()<logBean.getData().getTotal()){
                    for (MyLogBean.DataBean.RecordsBean dataBean : moreLogBean.getData().getRecords()){
                        records.add(dataBean);
                    }
                    refreshLayout.finishLoadMore();
                    adapter.notifyDataSetChanged();
                }else {
                    // page is not stepped back here, so it stays advanced.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<MyLogBean> call, Throwable t) {
                page--;
                refreshLayout.finishLoadMore();
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
}
