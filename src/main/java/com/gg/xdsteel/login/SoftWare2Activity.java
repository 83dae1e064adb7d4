/*
 * Shows the privacy guide text. onCreate finds the text view and calls loadPrivacyPolicy, which
 * fetches the record titled 隐私保护指引 through Retrofit. If the first record has content, message 0 is
 * posted, and messageHandler puts that content into tv_software.
 */
package com.gg.xdsteel.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.login.bean.YSZCBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;

public class SoftWare2Activity extends AppCompatActivity {

    public TextView tv_software;
    /**
     * Holds the last response body so messageHandler can read it after the callback returns.
     */
    public YSZCBean policyBean;


    /**
     * A null body, an empty record list, empty first content or a failed request all leave the
     * text view as it is.
     */
    public final void loadPrivacyPolicy() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//设置JSON转化框架
                .build();

        HttpService httpService = retrofit.create(HttpService.class);
        // 异步请求
        httpService.getAboutUsByTitle("隐私保护指引").enqueue(new Callback<YSZCBean>() {
            @Override
            public void onResponse(Call<YSZCBean> call, Response<YSZCBean> response) {
                policyBean = response.body();
                if (policyBean != null) {
                    if (policyBean.getData().getRecords().size() > 0 && policyBean.getData().getRecords().get(0).getContent().length() > 0) {
                        messageHandler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onFailure(Call<YSZCBean> call, Throwable t) {
            }
        });
    }

    /**
     * Message 0 is posted only after the non-empty check, so get(0) here always finds a record.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    tv_software.setText(policyBean.getData().getRecords().get(0).getContent());
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soft_ware);
        getSharedPreferences("message", Context.MODE_PRIVATE);
        /**
         * 改变状态栏颜色
         */
        ImmersiveStatusBar.setStatusBarColor(this);
        // Must be assigned before the request starts, since messageHandler writes to it.
        tv_software = findViewById(R.id.tv_software);
        loadPrivacyPolicy();
    }
}
