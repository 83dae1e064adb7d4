/*
 * Lists one department's weekly plan records with pull-to-refresh and load-more paging, requesting
 * each page through Retrofit with a bearer token and department id taken from the "message" shared
 * preferences. loadPage replaces the shared records list with page one and posts a code to the
 * handler, which creates the adapter, shows the empty view or shows a network-error toast.
 * loadMore requests the page counter's current value and appends to the same list, while the
 * handler sets page back to 2 each time page one is redisplayed. Preferences are loaded in
 * initViews, so that call must precede any request.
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

public class TeamWeekPlanFragment extends Fragment {
    public ListView listView;
    public View rootView;
    public HttpService httpService;
    public TextView emptyView;
    public List<MyWeekBean.DataBean.RecordsBean> records = new ArrayList<>();
    public RefreshLayout refreshLayout;
    public MyWeekAdapter adapter;
    public Retrofit retrofit;
    public MyWeekBean planData;
    public MyWeekBean moreData;
    /**
     * Page for the next load-more; page one is fetched by loadPage, hence the start at 2.
     */
    public int page = 2;
    public SharedPreferences preferences;

    /**
     * Message codes: 0 after page one filled records, 1 after a failed request, 2 after an empty
     * or null body. Nothing is done once getActivity returns null, as the fragment is then
     * detached.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getActivity() == null) return;
            switch (msg.what) {
                case 0:
                    // Page one was just reloaded, so paging starts over from page 2.
                    page = 2;
                    emptyView.setVisibility(View.GONE);
                    // Built over the shared records list; loadMore appends to that list and calls
                    // notifyDataSetChanged instead of rebuilding the adapter.
                    adapter = new MyWeekAdapter(getActivity(),records);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped position indexes records directly; the plan text is sent
                            // twice, as weekPlan and as plan.
                            Intent intent = new Intent(getActivity(), MyWeekDetailActivity.class);
                            intent.putExtra("weekDate",records.get(position).getRecordDate());
                            intent.putExtra("weekPlan",records.get(position).getPlan());
                            intent.putExtra("plan",records.get(position).getPlan());
                            intent.putExtra("name",records.get(position).getName());
                            intent.putExtra("code",records.get(position).getCode());
                            intent.putExtra("department",records.get(position).getDeptName());
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    // Records and the current adapter are left untouched here.
                    emptyView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses an already inflated view, while the client, listeners and first load are redone
        // on every call.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.teamweek_fragment, container, false);
        }
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
        // Must run before loadPage, which reads the token and department id from preferences set
        // here.
        initViews();
        loadPage(1);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears and redraws before loading page one again. At first display this follows
        // onCreateView's own request; both responses clear records before adding, so duplicates do
        // not build up.
        records.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        loadPage(1);
    }

    public final void initViews() {
        listView = rootView.findViewById(R.id.teamweek_list);
        preferences = getActivity().getSharedPreferences("message",Context.MODE_PRIVATE);
        emptyView = rootView.findViewById(R.id.no_team_week);
        refreshLayout = rootView.findViewById(R.id.teamweek_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Ends the refresh animation immediately instead of after the reply.
                refreshLayout.finishRefresh();
                loadPage(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
    }

    public final void loadPage(int i){
        // An absent token becomes an empty string and an absent department id becomes 0.
        Call<MyWeekBean> call = httpService.getWeeklyLogPage("Bearer "+preferences.getString("token",""),preferences.getInt("deptId",0),i);
        call.enqueue(new Callback<MyWeekBean>() {
            @Override
            public void onResponse(Call<MyWeekBean> call, Response<MyWeekBean> response) {
                planData = response.body();
                // Both a null body and an empty record list send code 2 without clearing records.
                if (planData !=null && planData.getData().getRecords().size()>0){
                    // Clearing here, inside the response, keeps overlapping page-one replies from
                    // stacking.
                    records.clear();
                    for (MyWeekBean.DataBean.RecordsBean recordsBean:planData.getData().getRecords()) {
                        records.add(recordsBean);
                    }
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<MyWeekBean> call, Throwable t) {
                String message = t.getMessage();
                // A message containing IllegalStateException suppresses the toast; every other
                // failure, including a null message, shows it.
                if (message == null || !message.contains("java.lang.IllegalStateException")){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    public final void loadMore(){
        // Sends the current page and then advances it. The first load-more requests 2 and leaves
        // page at 3. A failed request steps it back, so that page is asked again.
        Call<MyWeekBean> call = httpService.getWeeklyLogPage("Bearer "+preferences.getString("token",""),preferences.getInt("deptId",0),page++);
            call.enqueue(new Callback<MyWeekBean>() {
                @Override
                public void onResponse(Call<MyWeekBean> call, Response<MyWeekBean> response) {
                    moreData = response.body();
                    if (moreData != null && planData != null
                            && moreData.getData().getRecords().size()>0 && planData.getData().getRecords().size()<moreData.getData().getTotal()){
                        for (MyWeekBean.DataBean.RecordsBean recordsBean:moreData.getData().getRecords()) {
                            records.add(recordsBean);
                        }
                        refreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();
                    }else{
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

                @Override
                public void onFailure(Call<MyWeekBean> call, Throwable t) {
                    page--;
                    // Stops the footer spinner without marking no more data, so another load-more
                    // can retry.
                    refreshLayout.finishLoadMore();
                    String message = t.getMessage();
                    if (message == null || !message.contains("java.lang.IllegalStateException")){
                        handler.sendEmptyMessage(1);
                    }
                }
            });
    }
}
