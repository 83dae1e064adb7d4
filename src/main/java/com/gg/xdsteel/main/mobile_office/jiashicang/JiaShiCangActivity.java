/*
 * Screen that lists seven business systems in a vertical RecyclerView and loads which systems the
 * logged-in user may open. The onCreate path is fixed: initItems fills the tile list, then
 * initRecyclerView reads preferences, attaches the adapter and starts the permission request. The
 * server's system names are collected into systemNames. That same list object was handed to the
 * adapter at construction, so the adapter and this activity share it.
 */
package com.gg.xdsteel.main.mobile_office.jiashicang;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.jiashicang.adapter.JiaSCListAdapter;
import com.gg.xdsteel.main.mobile_office.jiashicang.bean.QXBean;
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

public class JiaShiCangActivity extends AppCompatActivity {


    public RecyclerView recyclerView;
    /**
     * Built once in initItems and then passed to the adapter by reference.
     */
    public List<JiashiCangBean> items=new ArrayList<>();
    public JiaSCListAdapter listAdapter;
    public SharedPreferences preferences;
    public QXBean qxBean;//返回权限的类
    /**
     * Cleared and refilled on each successful permission reply; the same instance is held by the
     * adapter.
     */
    public List<String> systemNames = new ArrayList<>();// 存储系统名的列表




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jia_shi_cang);
        //状态栏透明
        ImmersiveStatusBar.setStatusBarColor(this);
        //初始化item及文字
        initItems();
        //初始化recyclerview
        initRecyclerView();
    }

    public final void initRecyclerView() {
        // This must be assigned before requestQxData, because the request reads the token and
        // username from it.
        preferences = getSharedPreferences("message", Context.MODE_PRIVATE);
        recyclerView=findViewById(R.id.recyclerView_jiashicang);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the live items and systemNames lists rather than copies, so later
        // changes to systemNames affect the same object it holds.
        listAdapter=new JiaSCListAdapter(this,items,systemNames);
        recyclerView.setAdapter(listAdapter);

        //请求权限数据
       requestQxData();


    }



    //初始化数据
    public final void initItems() {
        // Each tile holds a display label, a system code, an icon and a select flag. Only the MES
        // tile starts with the flag set to true.
        items.add(new JiashiCangBean("电商","EC",R.mipmap.sale,false));
        items.add(new JiashiCangBean("ERP","ERP",R.mipmap.erp,false));
        items.add(new JiashiCangBean("HR","HR",R.mipmap.hr,false));
        items.add(new JiashiCangBean("MES","MES",R.mipmap.mes,true));
        items.add(new JiashiCangBean("能源","EMS",R.mipmap.energy,false));
        items.add(new JiashiCangBean("设备","EAM",R.mipmap.device,false));
        items.add(new JiashiCangBean("环保","HB",R.mipmap.huanbao,false));
    }





    //调接口请求权限
    public final void requestQxData() {
        // A new Retrofit client is built on each call, with Gson parsing the JSON reply into
        // QXBean.
        HttpService httpService = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//返回值处理
                .build()
                .create(HttpService.class);
        // The auth header is "Bearer " plus the stored token. If the user is not logged in, the
        // header is just "Bearer " and the username sent is empty.
        Call<QXBean> call = httpService.getReportPermissions(
                "Bearer " + preferences.getString("token", ""),
                preferences.getString("username", ""));

        new StringBuilder().append("QXBean1: ").append(call.request().toString());

        call.enqueue(new Callback<QXBean>() {
            @Override
            public void onResponse(Call<QXBean> call, Response<QXBean> response) {

                qxBean = response.body();

                // body() is null when the response carries no parsed body, and data is null in an
                // error reply; systemNames then keeps its previous contents.
                if(qxBean!=null && qxBean.getData()!=null){
                    // 每次刷新之前清空 systemNames 列表
                    systemNames.clear();

                    // A null or empty list of allowed systems leaves systemNames empty, because
                    // the list was already cleared above.
                    if(qxBean.getData().getAbleSysName()!=null&& qxBean.getData().getAbleSysName().size()>0){
                        for (QXBean.DataBean.AbleSysNameBean e:qxBean.getData().getAbleSysName()){
                            systemNames.add(e.getSystemname());
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<QXBean> call, Throwable t) {

            }
        });
    }

    public interface MyOnItemClickListener {
    }

    public interface MyOnItemItemClickListener {
    }

}
