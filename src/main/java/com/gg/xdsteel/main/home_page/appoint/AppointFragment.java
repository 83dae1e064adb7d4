/*
 * Lists appointment records in a pull-to-refresh ListView and pages through them from a Retrofit
 * service. loadPage fetches page 1 and replaces the shared records list. loadNextPage appends the
 * next page, using the page field as a cursor. Network callbacks hand first-page results and
 * errors to messageHandler, which rebuilds the adapter or shows a toast. The adapter is created
 * only after a first page arrives, so load-more depends on an earlier successful refresh. Tapping
 * a row opens AppointDetailActivity with that record's id and file name.
 */
package com.gg.xdsteel.main.home_page.appoint;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.home_page.appoint.adapter.AppointAdapter;
import com.gg.xdsteel.main.home_page.appoint.bean.AppointBean;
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
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class AppointFragment extends Fragment {

    public View rootView;

    public ListView listView;

    /**
     * Shared by both loaders and the adapter: a refresh clears and refills it, and load-more
     * appends to it.
     */
    public List<AppointBean.DataBean.RecordsBean> records = new ArrayList<>();

    public AppointAdapter adapter;

    public Retrofit retrofit;

    public SharedPreferences preferences;

    public HttpService httpService;

    public RefreshLayout refreshLayout;

    /**
     * Next page number for load-more. It starts at 2 because page 1 comes from loadPage(1).
     */
    public int page = 2;

    public AppointBean refreshResponse;

    public AppointBean loadMoreResponse;

    /**
     * Handler() binds to the looper of the thread that creates the fragment. A message with what 0
     * means a first page has been placed in records, and 1 that a request failed.
     */
    public Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what==0) {
                // A fresh first page means the next load-more must ask for page 2 again.
                page=2;
                adapter = new AppointAdapter(getActivity(), records);
                listView.setAdapter(adapter);
                /**
                 * item的点击事件
                 * 进入详情页面
                 */
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), AppointDetailActivity.class);
                        // The id is turned into a String by concatenation, because the detail
                        // screen reads it with getStringExtra.
                        intent.putExtra("id", records.get(position).getId()+"");
                        intent.putExtra("fileName", records.get(position).getFilename());
                        startActivity(intent);
                    }
                });
            } else if (msg.what==1) {
                // Skips the toast if the fragment is no longer attached to an activity.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) rootView = inflater.inflate(R.layout.appoint_fragment, null);
        preferences = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
        initViews();
        // preferences and httpService must both be set before loadPage runs, since the request
        // reads the token and uses the service.
        retrofit = new Retrofit.Builder()
        .baseUrl(HttpURL.baseUrl) // 设置 网络请求 Url
        .addConverterFactory(GsonConverterFactory.create()) // 设置使用Json数据格式
        .build();
        httpService = retrofit.create(HttpService.class);
        // Loads the first page as soon as the view is created.
        loadPage(1);
        return rootView;
    }

    /**
     * The parameter shadows the page field, so this method leaves the load-more cursor unchanged.
     */
    public final void loadPage(int page){
        // The token follows "Bearer " and its space, so a stored token abc gives "Bearer abc". If
        // no token is stored, only "Bearer " is sent.
        httpService.getAppointList("Bearer "+preferences.getString("token",""),page).enqueue(new Callback<AppointBean>() {
            @Override
            public void onResponse(Call <AppointBean> call, Response <AppointBean> response) {
                refreshResponse = response.body();
                // A null body or missing data leaves the current list as it is and sends no
                // message.
                if (refreshResponse!=null&&refreshResponse.getData()!=null) {
                    records.clear();
                    for (AppointBean.DataBean.RecordsBean record : refreshResponse.getData().getRecords()) {
                        records.add(record);
                    }
                    messageHandler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call <AppointBean> call, Throwable t) {
                // Only a toast is shown. The records already listed stay in place.
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    public final void loadNextPage(){
        // Post-increment requests the current page and then advances, so asking for page 2 leaves
        // page at 3. A failed request steps it back, so that page is asked again.
        httpService.getAppointList("Bearer "+preferences.getString("token",""),page++).enqueue(new Callback<AppointBean>() {
            @Override
            public void onResponse(Call <AppointBean> call, Response <AppointBean> response) {
                loadMoreResponse = response.body();
                // New records are appended only when the new page has records and the list's
                // record count is below its total. Otherwise load-more is closed.
                if (loadMoreResponse!=null&&loadMoreResponse.getData()!=null&&loadMoreResponse.getData().getRecords().size()>0&&records.size()<loadMoreResponse.getData().getTotal()) {
                    for (AppointBean.DataBean.RecordsBean record : loadMoreResponse.getData().getRecords()) {
                        records.add(record);
                    }
                    refreshLayout.finishLoadMore();
                    // Refreshes the existing adapter in place, so the list keeps its scroll
                    // position.
                    adapter.notifyDataSetChanged();
                }else {
                    refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                }
            }

            @Override
            public void onFailure(Call <AppointBean> call, Throwable t) {
                page--;
                // Ends the load-more animation marked as failed, so the user can pull again.
                refreshLayout.finishLoadMore(false);
                messageHandler.sendEmptyMessage(1);
            }
        });
    }

    public final void initViews(){
        listView = rootView.findViewById(R.id.appoint_list);
        refreshLayout = rootView.findViewById(R.id.appoint_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The refresh indicator is closed before the request is sent, not when its
                // response arrives.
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
}
