/*
 * Shows the news list in pages from the server. onCreateView builds the Retrofit service and loads
 * page 1; pull-to-refresh reloads page 1, and pull-up appends the page held in page. loadNews
 * fills records and posts code 0 to handler, which sets a new adapter and item click listener.
 * loadMoreNews appends records and updates the refresh layout straight from its callback. Code 2
 * shows a network error toast, and every request sends the stored token as a Bearer header.
 */
package com.gg.xdsteel.main.home_page.news;

import android.content.Context;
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
import com.gg.xdsteel.main.home_page.news.adapter.NewsListAdapter;
import com.gg.xdsteel.main.home_page.news.bean.NewsBean;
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

//新闻简介设定,分页加载,下拉刷新
public class NewsFragment extends Fragment {
    private SharedPreferences prefs;
    private View rootView;
    private ListView listView;
    private NewsListAdapter adapter;
    /**
     * This is the list the adapter shows. Rows index into it directly, so a tapped position opens
     * the record at that same index.
     */
    private List<NewsBean.DataBean.RecordsBean> records = new ArrayList<>();
    private Retrofit retrofit;
    private HttpService service;
    private RefreshLayout refreshLayout;
    private NewsBean newsBean;
    private NewsBean moreBean;

    /**
     * The next page for pull-up. Page 1 always comes from loadNews(1), whose code 0 sets this back
     * to 2.
     */
    private int page = 2;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Code 1, sent when page 1 comes back empty, matches no case, so the current list
            // stays as it is.
            switch (msg.what) {
                case 0:
                    page = 2;
                    adapter = new NewsListAdapter(records, getActivity());
                    listView.setAdapter(adapter);

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NewsContentActivity.start(getContext(),records.get(position).getId());

                        }
                    });

                    break;
                case 2:
                    // A reply can arrive after the fragment has left its activity, and the toast
                    // needs that activity as its context.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                    break;

            }
        }
    };



    private void loadMoreNews(){
        Call<NewsBean> moreCall = service.getNewsList("Bearer " + prefs.getString("token", ""), page);

        // Advanced before the reply so a second pull-up asks for the following page. onFailure
        // steps it back so the failed page is requested again.
        page++;
        new StringBuilder().append("getNewsMORERefresh: ").append(moreCall.request().toString());
        moreCall.enqueue(new Callback<NewsBean>() {
            @Override
            public void onResponse(Call<NewsBean> apiCall, Response<NewsBean> response) {
                moreBean = response.body();
                if(moreBean!=null&&moreBean.getData()!=null) {
                    // The size is taken before appending. For example, total 25 with 20 loaded
                    // appends the new records; with 25 loaded it ends loading with no more data.
                    if (moreBean.getData().getRecords().size() > 0&&records.size()<moreBean.getData().getTotal()) {
                        for (NewsBean.DataBean.RecordsBean record : moreBean.getData().getRecords()) {
                            records.add(record);
                        }

                        // Retrofit runs these callbacks on the main thread, so the adapter and
                        // refresh layout are updated here without the handler.
                        refreshLayout.finishLoadMore();
                        adapter.notifyDataSetChanged();

                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else {
                    // A missing body or data is treated as a failure: page is stepped back,
                    // pull-up is marked failed and the error toast is shown.
                    onFailure(apiCall, null);
                }

            }
            @Override
            public void onFailure(Call<NewsBean> apiCall, Throwable t) {
                page--;
                refreshLayout.finishLoadMore(false);
                handler.sendEmptyMessage(2);
            }
        });
    }

    private void initViews(){
        listView = rootView.findViewById(R.id.newsList);
        refreshLayout = rootView.findViewById(R.id.news_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The indicator closes at once, and resetNoMoreData turns pull-up back on after an
                // earlier no-more-data end.
                refreshLayout.finishRefresh();
                refreshLayout.resetNoMoreData();
                loadNews(1);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreNews();
            }
        });


    }


    public void loadNews(int pageNo){
        Call<NewsBean> call = service.getNewsList("Bearer " + prefs.getString("token", ""),pageNo);

        call.enqueue(new Callback<NewsBean>() {
            @Override
            public void onResponse(Call<NewsBean> apiCall, Response<NewsBean> response) {
                newsBean = response.body();
                if(newsBean!=null&&newsBean.getData()!=null) {
                    if (newsBean.getData().getRecords().size() > 0) {
                        // Cleared only when the new page has records, so an empty or failed reply
                        // keeps the old list.
                        records.clear();
                        for (NewsBean.DataBean.RecordsBean record : newsBean.getData().getRecords()) {
                            records.add(record);

                        }
                        handler.sendEmptyMessage(0);

                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }else {
                    handler.sendEmptyMessage(2);
                }

            }

            @Override
            public void onFailure(Call<NewsBean> apiCall, Throwable t) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation. Prefs, Retrofit and service are
        // rebuilt, and page 1 is requested, on every call.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.news_fragment,null);
        }
        prefs = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);

        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(HttpService.class);
        //创建不同的请求服务
        initViews();

        loadNews(1);
        return rootView;
    }
}
