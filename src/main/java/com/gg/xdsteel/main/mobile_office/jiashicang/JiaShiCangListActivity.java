/*
 * Shows the reports of a single system. The system code comes from the "jscid" intent extra and is
 * sent with the stored bearer token to the data-reports endpoint. Each reply replaces the contents
 * of dataList and attaches a new list adapter over it. The request is started before the
 * RecyclerView is set up, but Retrofit on Android runs the callback later on the main thread, so
 * recyclerView is assigned by the time the reply arrives.
 */
package com.gg.xdsteel.main.mobile_office.jiashicang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.jiashicang.adapter.JiaSCListitemAdapter;
import com.gg.xdsteel.main.mobile_office.jiashicang.bean.JiaSCItemBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

public class JiaShiCangListActivity extends AppCompatActivity {
    public RecyclerView recyclerView;
    public SharedPreferences preferences;
    public List<JiaSCItemBean.DataBean> dataList=new ArrayList<>();
    public JiaSCListitemAdapter listAdapter;
    public JiaSCItemBean itemBean;
    public HttpService httpService;
    public Retrofit retrofit;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reuses the layout of the system-list screen, so it has the same
        // recyclerView_jiashicang id.
        setContentView(R.layout.activity_jia_shi_cang);
        preferences = getSharedPreferences("message", Context.MODE_PRIVATE);
        //状态栏透明
        ImmersiveStatusBar.setStatusBarColor(this);

        //获取系统
        Intent intent = getIntent();
        // This is null when the extra is missing, and that null is passed to the request
        // unchanged.
        String jscid= intent.getStringExtra("jscid");// 获取扩展数据

        //请求对应数据
        requestList(jscid);
        initRecyclerView();
    }

    /**
     * Only sets a vertical layout manager; the adapter is attached later, in the response
     * callback.
     */
    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView_jiashicang);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }
    public final void requestList(String sys) {
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//返回值处理
                .build();

        httpService = retrofit.create(HttpService.class);
        Call<JiaSCItemBean> call = httpService.getDataReports(
                "Bearer " + preferences.getString("token", ""),sys);
        new StringBuilder().append("call: ").append(call.request());
        call.enqueue(new Callback<JiaSCItemBean>() {
            @Override
            public void onResponse(Call<JiaSCItemBean> call, Response<JiaSCItemBean> response) {
                itemBean=response.body();

                //刷新数据 执行清除操作
                dataList.clear();

                if(itemBean!=null && itemBean.getData()!=null){

                    dataList.addAll(itemBean.getData());
                    // Both branches create a new adapter over the same dataList and attach it, so
                    // each reply rebinds the list from scratch.
                    if(listAdapter==null){
                        listAdapter=new JiaSCListitemAdapter(JiaShiCangListActivity.this,dataList);
                        recyclerView.setAdapter(listAdapter);
                    }else {
                        listAdapter=new JiaSCListitemAdapter(JiaShiCangListActivity.this,dataList);
                        recyclerView.setAdapter(listAdapter);
                        listAdapter.notifyDataSetChanged();
                    }

                }
            }
            @Override
            public void onFailure(Call<JiaSCItemBean> call, Throwable t) {
            }
        });

    }
}
