/*
 * Lists regulation documents page by page through Retrofit, with a Bearer token from the "message"
 * preferences, and opens DetailActivity for a tapped item. fetchData(1) replaces the contents of
 * recordList and sends message 0, whose handler builds a fresh adapter over that same list and
 * resets the next load-more page to 2. loadMore appends the next page and notifies the adapter.
 * Both pull-to-refresh and view creation call fetchData(1), and a failed request in either path
 * sends message 1 for a toast.
 */
package com.gg.xdsteel.main.home_page.institution;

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
import com.gg.xdsteel.main.home_page.institution.adapter.InstitutionAdapter;
import com.gg.xdsteel.main.home_page.institution.bean.InstitutionBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

//规章制度界面
public class InstitutionFragment extends Fragment {
    public View rootView;//碎片根布局
    public ListView listView;//信息列表
    public HttpService service;//retrofit的语义化接口
    public Retrofit retrofit;//retrofit对象
    public SharedPreferences prefs;
    public RefreshLayout refreshLayout;//上拉刷新下拉加载工具类
    public InstitutionAdapter adapter;
    public List<InstitutionBean.DataBean.RecordsBean> recordList = new ArrayList<>();
    public int page = 2;//加载页码
    public InstitutionBean refreshResult;//下拉刷新结果
    public InstitutionBean loadMoreResult;//上拉加载结果
    //设计消息中间件
    public Handler handler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that constructs the fragment,
        // so these adapter, list and toast calls run on that thread.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what){
                case 0:
                    // A first page was just loaded, so the next load-more asks for page 2.
                    page = 2;//设置加载到第二页
                    adapter = new InstitutionAdapter(getActivity(),recordList);//创建适配器
                    listView.setAdapter(adapter);
                    //设置监听器,传递文件id和文件名称
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getActivity(),DetailActivity.class);
                            // The id is sent as a string and fileName as it is; DetailActivity
                            // builds its download URL from the id.
                            intent.putExtra("id",recordList.get(position).getId()+"");
                            intent.putExtra("fileName",recordList.get(position).getFilename());
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    // Skips the toast when the fragment is no longer attached, since there is then
                    // no activity to use as its context.
                    if (getActivity() == null) return;
                    Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    //规章制度获取数据
    public final void fetchData(int pageNo){
        String token = "Bearer "+prefs.getString("token","");
        Call<InstitutionBean> call = service.getInstitutionList(token,pageNo);
        call.enqueue(new Callback<InstitutionBean>() {
            @Override
            public void onResponse(Call<InstitutionBean> call, Response<InstitutionBean> response) {
                // A null body or missing data sends no message, so the list keeps its old rows and
                // no error is shown.
                refreshResult = response.body();
                if(refreshResult!=null&&refreshResult.getData()!=null){
                    // Clearing and then adding replaces the contents in place, so the list object
                    // stays the same one that adapters are built over.
                    recordList.clear();//清空原先的集合
                    for(InstitutionBean.DataBean.RecordsBean bean:refreshResult.getData().getRecords()){
                        recordList.add(bean);//添加数据
                    }
                    //设置适配器等放在消息队列中
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<InstitutionBean> call, Throwable t) {
                handler.sendEmptyMessage(1);
            }
        });
    }


    //上拉加载更多
    public final void loadMore(){
        String token = "Bearer "+prefs.getString("token","");
        Call<InstitutionBean> call = service.getInstitutionList(token,page);
        // The page advances when the request is queued, not when it succeeds: the first load-more
        // asks for page 2 and leaves page at 3. A failed request steps it back.
        page++;
        call.enqueue(new Callback<InstitutionBean>() {
            @Override
            public void onResponse(Call<InstitutionBean> call, Response<InstitutionBean> response) {
                // Appends only when the page has records and the list is still short of total. For
                // example, total 25 with 25 rows already held ends loading with no more data; on
                // that branch page stays advanced.
                loadMoreResult = response.body();
                //如果现在已有的数据小于总数就加载否则禁止加载
                if(loadMoreResult!=null&&loadMoreResult.getData()!=null&&loadMoreResult.getData().getRecords().size()>0&&
                        recordList.size()<loadMoreResult.getData().getTotal()){
                    for(InstitutionBean.DataBean.RecordsBean bean:loadMoreResult.getData().getRecords()){
                        recordList.add(bean);
                    }//获得更多数据
                    refreshLayout.finishLoadMore();//结束加载动画
                    // The adapter holds recordList itself, so notifying it is enough to show the
                    // appended rows.
                    adapter.notifyDataSetChanged();
                }else{
                    //当请求到了所有的数据(数据没有更多了)--禁止加载
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            @Override
            public void onFailure(Call<InstitutionBean> call, Throwable t) {
                // For example, a failed request for page 3 moves page from 4 back to 3, so that
                // page is asked for again; finishLoadMore(false) marks the attempt as
                // unsuccessful.
                page--;
                refreshLayout.finishLoadMore(false);//结束加载动画
                handler.sendEmptyMessage(1);
            }
        });
    }

    public final void initViews(){
        listView = rootView.findViewById(R.id.institution_list);//信息列表控件
        refreshLayout = rootView.findViewById(R.id.institution_refresh);//刷新控件
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The refresh animation closes right away, before the first-page request returns;
                // the list updates later through message 0.
                refreshLayout.finishRefresh();//关闭下拉刷新
                fetchData(1);//重新加载数据，加载第一页数据
            }
        });

        //设置上拉加载更多监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadMore();
            }
        });

    }




    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing rootView keeps the inflated list when the view is recreated, but the listeners,
        // preferences, Retrofit and the first-page fetch are all set up again on each call.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.institution_fragment,null);//避免重复创建
        }
        // Preferences must be read before the first fetch, which builds the Bearer header from the
        // "token" key.
        prefs = getActivity().getSharedPreferences("message",Context.MODE_PRIVATE);//获取提前存储的个人信息
        initViews();
        //创建retrofit对象
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//使用json转换工具
                .build();
        //获得httpservice的实例
        service = retrofit.create(HttpService.class);
        //获取规章制度
        fetchData(1);

        return rootView;
    }

}
