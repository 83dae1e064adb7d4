/*
 * Shows live readings for one factory and production line passed in the intent, refreshing every
 * ten seconds. initWidget reads the two extras, titles the screen with the line, stamps the
 * current time, fetches once and starts a background thread. That thread sleeps ten seconds at a
 * time and posts an empty message to the main-thread handler, which refetches with the same
 * filters. Each non-null reply replaces the list's adapter and updates the time shown.
 */
package com.gg.xdsteel.main.mobile_office.shucai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.shucai.adapter.DataSSSJAdapter;
import com.gg.xdsteel.main.mobile_office.shucai.bean.SSSJLBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;

public class ShuCaiSSActivity extends AppCompatActivity {

    public ImageView backButton;
    public TextView titleView;
    public RecyclerView recyclerView;
    public SharedPreferences sharedPreferences;
    /**
     * Factory and line filters from the "Factory" and "Plines" extras; either is null when its
     * extra is absent and is passed to the request as is.
     */
    public String factory;
    public String plines;
    public List<SSSJLBean> dataList = new ArrayList<>();

    public TextView timerView;
    public TextView updateTimeView;
    public SimpleDateFormat timeFormat;   //时间格式

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shu_cai_ssactivity);
        ImmersiveStatusBar.setStatusBarColor(this);
        initWidget();
    }

    private void initWidget() {
        Intent intent = getIntent();
        factory = intent.getStringExtra("Factory");
        plines = intent.getStringExtra("Plines");
        backButton = findViewById(R.id.head_back);
        titleView = findViewById(R.id.head_title);
        sharedPreferences = getSharedPreferences("message", MODE_PRIVATE);
        recyclerView = findViewById(R.id.recyclerView_sssj);
        timerView = findViewById(R.id.tv_jishi);
        updateTimeView = findViewById(R.id.tv_gxsj);
        titleView.setText(plines);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 刷新时间控件
         *
         */
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            // Shows the ten-second interval that matches the sleep in refreshTask; each refresh
            // resets it to the same text.
            timerView.setText("10s");
            Date date = new Date(System.currentTimeMillis());
            updateTimeView.setText(timeFormat.format(date));
        // This must come after timeFormat is set, because each reply's readings format the update
        // time with it.
        fetchData(factory, plines);
        // Started once; the thread ends on its own after the activity finishes, at most ten
        // seconds later.
        Thread myThread = new Thread(refreshTask);
        myThread.start();
    }

    public final void fetchData(String factory, String plines) {
        // Each call builds a new Retrofit client and sends the saved token as a Bearer header
        // along with both filters.
        new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HttpService.class)
                .getRealTimeTd("Bearer " + sharedPreferences.getString("token", ""),factory,plines).enqueue(new Callback<List<SSSJLBean>>() {
            @Override
            public void onResponse(Call<List<SSSJLBean>> call, Response<List<SSSJLBean>> response) {
                // On a null body the field becomes null, but the previous adapter and its list
                // stay on screen, under the time of the last readings that came.
                dataList = response.body();
                if(dataList!=null){
                    updateTimeView.setText(timeFormat.format(new Date(System.currentTimeMillis())));
                    // A new adapter and layout manager are installed on each reply, so the list
                    // scroll returns to the start.
                    DataSSSJAdapter adapter = new DataSSSJAdapter(ShuCaiSSActivity.this, dataList);
                    LinearLayoutManager manager = new LinearLayoutManager(ShuCaiSSActivity.this);
                    manager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter);
                }

            }

            @Override
            public void onFailure(Call<List<SSSJLBean>> call, Throwable t) {
                // Failure leaves the last readings and time in place, and the next tick tries
                // again.
                Toast.makeText(ShuCaiSSActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 线程Runnable
     *
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            while(!isFinishing() && !isDestroyed()){
                try {
                    // An interruption is printed and the loop goes on, so only finishing or
                    // destruction ends it.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The message carries no data; any message makes the handler refresh.
                handler.sendMessage(handler.obtainMessage());
            }
        }
    };

    /**
     * 使用 Handler 更新主线程UI资源
     *
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(){

        @Override
        public void handleMessage(@NonNull Message msg) {
            // A tick that comes after the screen has finished asks nothing.
            if (isFinishing() || isDestroyed()) return;
            // Refetches with the same filters; the readings that come stamp the time in HH:mm:ss
            // form, for example 14:05:30.
            fetchData(factory, plines);
            // Resets the label after each refresh request is sent.
            timerView.setText("10s");
        }

    };
}
