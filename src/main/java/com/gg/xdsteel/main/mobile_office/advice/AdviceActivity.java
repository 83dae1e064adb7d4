/*
 * Lets a signed-in user write a proposal and send it to the server, labelled with the name, staff
 * code and office read from the "message" SharedPreferences. onCreate opens those preferences
 * before initViews, which fills the labels, wires the clicks and, on a first visit, schedules the
 * guide overlay. A submit click checks the text, starts the button's CountDownTimer and calls
 * submitAdvice. The Retrofit callback in submitAdvice reports the outcome to handler as what code
 * 0, 1 or 2. onStop clears the first-visit flag so the guide is not scheduled again.
 */
package com.gg.xdsteel.main.mobile_office.advice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.binioter.guideview.GuideBuilder;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.advice.bean.AdviceBean;
import com.gg.xdsteel.util.CountDownTimer;
import com.gg.xdsteel.util.DateUtils;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.SimpleComponent;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 提案页面
 */
public class AdviceActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView nameView;//提交人姓名TextView
    public TextView codeView;//提交人工号TextView
    public TextView officeView;//提交人所属科室TextView
    public EditText contentEdit;//提交内容EditText
    public LinearLayout leftArrow;//左箭头
    public Button submitButton;//提交按钮
    public ImageView recordIcon;//提案记录ImageView
    public ImageView rewardIcon;//奖励公示ImageView

    /**
     * Last parsed submit reply, written in onResponse; it is null when Retrofit gives no body.
     */
    public AdviceBean advice;
    /**
     * Opened in onCreate before initViews; every other method reads the profile fields and the
     * token from it, so none of them may run earlier.
     */
    public SharedPreferences prefs;

    /**
     * 子线程与主线程通信的handler
     */
    public Handler handler = new Handler() {
        // Turns the submit result into UI work. Code 0 clears the text box, opens
        // AdviceRecordActivity and shows a success toast. Code 1 means the server rejected the
        // proposal and code 2 means a network failure. Other codes are ignored.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    contentEdit.setText("");//提交成功，内容EditText恢复初始化
                    Intent intent = new Intent(AdviceActivity.this, AdviceRecordActivity.class);
                    startActivity(intent);//跳转到提案列表页面
                    Toast.makeText(AdviceActivity.this, "提交成功！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(AdviceActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(AdviceActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Needs prefs to be set already. A label whose key is missing shows empty text.
     */
    public final void initViews() {
        nameView = findViewById(R.id.advice_xingming);
        codeView = findViewById(R.id.advice_code);
        officeView = findViewById(R.id.advice_office);
        contentEdit = findViewById(R.id.advice_content);
        recordIcon = findViewById(R.id.record);
        //首次进入展示显示用户提案数据引导图
        if (prefs.getBoolean("isFirstAdvice", true)) {
            // The key defaults to true, so the guide is scheduled on every visit until onStop has
            // stored false once. Posting to the icon delays showGuide until after the current work
            // on the UI thread, so it does not run inside initViews.
            recordIcon.post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
        }
        rewardIcon = findViewById(R.id.reward);
        //给提案列表ImageView和奖励公示ImageView设置点击监听器
        recordIcon.setOnClickListener(this);
        rewardIcon.setOnClickListener(this);

        //给TextView设置参数
        nameView.setText(prefs.getString("xingming", ""));
        codeView.setText(prefs.getString("username", ""));
        officeView.setText(prefs.getString("office", ""));

        leftArrow = findViewById(R.id.advice_left_arrow);//获取左箭头LinearLayout
        leftArrow.setOnClickListener(this);//给左箭头LinearLayout设置点击监听器
        submitButton = findViewById(R.id.advice_submit);//获取提交按钮
        submitButton.setOnClickListener(this);//给提交按钮设置点击监听器
    }

    /**
     * 提交提案
     */
    public final void submitAdvice() {
        //声明retrofit对象，用于生成网络连接的类
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(HttpURL.baseUrl).build();
        //封装提交内容，并转换为请求体
        JSONObject object = new JSONObject();
        // The body is built from stored profile fields: deptId falls back to 0 and the text fields
        // fall back to empty strings. time is the moment of submission, formatted by DateUtils.
        try {
            object.put("deptId", prefs.getInt("deptId", 0));
            object.put("deptName", prefs.getString("department", ""));
            object.put("code", prefs.getString("username", ""));
            object.put("name", prefs.getString("xingming", ""));
            object.put("time", DateUtils.formatDate(new Date()));
            object.put("content", contentEdit.getText());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Wrapping the JSON string in a RequestBody sends it as the raw payload; the Gson
        // converter is used only to decode the AdviceBean reply.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());

        //生成获取数据接口
        HttpService httpService = retrofit.create(HttpService.class);
        //生成获取数据网络连接
        Call<AdviceBean> call = httpService.submitAdvice("Bearer " + prefs.getString("token", ""), body);
        //异步方式执行网络连接
        call.enqueue(new Callback<AdviceBean>() {
            @Override
            public void onResponse(Call<AdviceBean> call, Response<AdviceBean> response) {
                // A null body and a nonzero code both count as failure code 1; only code 0 counts
                // as success.
                advice = response.body();
                //判断返回数据是否成功
                if (advice != null && advice.getCode() == 0) {
                    handler.sendEmptyMessage(0);//请求数据成功
                }else {
                    handler.sendEmptyMessage(1);//请求数据失败
                }
            }

            @Override
            public void onFailure(Call<AdviceBean> call, Throwable t) {
                String message = t.getMessage();
                // Failures whose message mentions IllegalStateException stop here without a
                // message, so no toast appears. Every other failure becomes code 2.
                if (message != null && message.contains("java.lang.IllegalStateException")) {
                    return;
                }
                handler.sendEmptyMessage(2);//网络异常
            }
        });
    }


    /**
     * 显示引导
     */
    public final void showGuide() {
        // Dims the screen around recordIcon and attaches a SimpleComponent label to it. It is
        // reached only through the Runnable posted in initViews.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(recordIcon)
                .setAlpha(150)
                .setHighTargetGraphStyle(1)
                .setHighTargetPadding(22);
        builder.addComponent(new SimpleComponent("提案改善记录", -21, 10));
        builder.createGuide().show(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record://点击了提案记录ImageView
                Intent intent = new Intent(this, AdviceRecordActivity.class);
                startActivity(intent);//跳转到提案记录页面
                break;
            case R.id.advice_left_arrow://点击了左箭头
                finish();
                break;
            case R.id.advice_submit:
                // Text that is only whitespace counts as empty, so nothing is sent and the timer
                // is not started.
                if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    Toast.makeText(AdviceActivity.this, "您输入的内容为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Started before the request, so it runs whether the submission later succeeds or
                // fails.
                new CountDownTimer(60000L, 1000L, submitButton).start();

                submitAdvice();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        // Must come before initViews, which reads it straight away.
        prefs = getSharedPreferences("message", MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this);
        initViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        SharedPreferences.Editor editor = prefs.edit();
        // Written on every stop, so the flag only ever moves from true to false.
        editor.putBoolean("isFirstAdvice", false);
        editor.apply();
    }
}
