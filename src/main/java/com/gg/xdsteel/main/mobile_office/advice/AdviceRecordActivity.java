/*
 * Shows the signed-in user's profile labels and a list of that user's past proposals fetched from
 * the server. onCreate opens the "message" preferences, fills the labels in initViews and then
 * calls loadRecords. The Retrofit callback in loadRecords builds a reversed copy of the reply data
 * in records and tells handler to attach it to recordList. Network failures become a toast through
 * the same handler.
 */
package com.gg.xdsteel.main.mobile_office.advice;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.advice.adapter.AdviceRecordListAdapter;
import com.gg.xdsteel.main.mobile_office.advice.bean.AdviceRecordBean;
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

/**
 * 提案记录页面
 */
public class AdviceRecordActivity extends AppCompatActivity {
    public SharedPreferences prefs;
    public TextView nameView;//提交人姓名TextView
    public TextView codeView;//提交人工号TextView
    public TextView officeView;//提交人所属科室TextView

    /**
     * Raw server reply; records holds its data in reverse order and is the list the adapter
     * receives.
     */
    public AdviceRecordBean record;
    public List<AdviceRecordBean.DataBean> records;
    public ListView recordList;

    /**
     * 子线程与主线程的通信handler
     */
    public Handler handler = new Handler() {
        // Code 0 installs a new adapter over records and replaces any earlier one; code 2 shows a
        // network-error toast. loadRecords sends no code when the server reports a failure.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    recordList.setAdapter(new AdviceRecordListAdapter(AdviceRecordActivity.this, records));
                    break;
                case 2:
                    Toast.makeText(AdviceRecordActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 加载提案数据
     */
    public final void loadRecords() {
        //声明retrofit对象，用于生成网络连接的类
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(HttpURL.baseUrl).build();
        //生成获取数据接口
        HttpService httpService = retrofit.create(HttpService.class);
        //生成获取数据网络连接
        Call<AdviceRecordBean> call = httpService.getAdviceRecords("Bearer " + prefs.getString("token", ""), prefs.getString("username", ""));
        //异步方式执行网络连接
        call.enqueue(new Callback<AdviceRecordBean>() {
            // The query uses the stored token and staff code; a missing value becomes an empty
            // string.
            @Override
            public void onResponse(Call<AdviceRecordBean> call, Response<AdviceRecordBean> response) {
                record = response.body();
                //判断返回数据是否成功
                if (record != null && record.getCode() == 0) {
                    // When the body is null or the code is nonzero, nothing is sent and the list
                    // keeps what it last showed. On success a new list replaces records.
                    records = new ArrayList<>();
                    //倒序添加提案记录
                    for (int i = 1; i <= record.getData().size(); i++) {
                        // i runs from 1 to size and reads index size - i. For data [A, B, C], i =
                        // 1, 2, 3 reads indexes 2, 1, 0 and gives [C, B, A]. Empty data gives an
                        // empty list.
                        records.add(record.getData().get(record.getData().size() - i));
                    }
                    handler.sendEmptyMessage(0);//请求数据成功
                }
            }

            @Override
            public void onFailure(Call<AdviceRecordBean> call, Throwable t) {
                String message = t.getMessage();
                // Failures whose message mentions IllegalStateException end silently; any other
                // failure becomes code 2.
                if (message != null && message.contains("java.lang.IllegalStateException")) {
                    return;
                }
                handler.sendEmptyMessage(2);//网络异常
            }
        });
    }

    public final void initViews() {
        nameView = findViewById(R.id.advice_record_xingming);
        codeView = findViewById(R.id.advice_record_code);
        officeView = findViewById(R.id.advice_record_office);

        nameView.setText(prefs.getString("xingming", ""));
        codeView.setText(prefs.getString("username", ""));
        officeView.setText(prefs.getString("office", ""));

        // Must be assigned before loadRecords runs, because handler code 0 sets the adapter on
        // this view.
        recordList = findViewById(R.id.advice_record_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice_record);
        prefs = getSharedPreferences("message", MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this);
        initViews();
        loadRecords();
    }
}
