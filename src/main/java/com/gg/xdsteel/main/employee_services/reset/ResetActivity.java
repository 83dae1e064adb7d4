/*
 * Lets the user type a password, sends it with the stored token and username to the server's
 * verifyLoadingPwd call, and reports the outcome. onCreate must load prefs before initViews wires
 * the buttons, because resetPwd reads the token and username from it. The Retrofit callback never
 * touches the UI directly. It posts an integer code to resultHandler, which shows a toast and, on
 * success, closes the screen.
 */
package com.gg.xdsteel.main.employee_services.reset;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.ToastHelper;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;

public class ResetActivity extends AppCompatActivity {
    public Button submitButton;
    public EditText passwordEdit;
    public ImageView eyeImage;//设置可见性

    /**
     * Starts true to match the closed-eye icon set in initViews, and each tap of the eye flips it
     * together with the icon and the masking.
     */
    public boolean passwordHidden = true;//密码是否隐藏
    public ResetBean resetBean;
    public SharedPreferences prefs;

    @SuppressLint("HandlerLeak")
    public Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    ToastHelper.showToast(ResetActivity.this, "验证成功！", Toast.LENGTH_SHORT);
                    finish();
                    break;
                case 1:
                    ToastHelper.showToast(ResetActivity.this, "验证失败！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    ToastHelper.showToast(ResetActivity.this, "网络异常！", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    @SuppressLint("CutPasteId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        //设置沉浸式状态栏颜色
        ImmersiveStatusBar.setStatusBarColor(this);
        // Reads "token" and "username" from this private "message" file and writes "isChangePwd"
        // on success.
        prefs = ResetActivity.this.getSharedPreferences("message", Context.MODE_PRIVATE);

        initViews();
    }

    public final void initViews() {
        submitButton = findViewById(R.id.btn_submit_pwd);
        passwordEdit = findViewById(R.id.et_login_pwd);

        //设置眼睛默认为闭着的，也就是密码显示为****的形式
        eyeImage = findViewById(R.id.imageView);
        eyeImage.setImageResource(R.mipmap.pwdclose);
        eyeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When hidden, HideReturnsTransformationMethod shows the plain text. Otherwise
                // PasswordTransformationMethod masks it again.
                if (passwordHidden) {
                    eyeImage.setImageResource(R.mipmap.pwdopen);
                    TransformationMethod alwaysShow = HideReturnsTransformationMethod.getInstance();
                    passwordEdit.setTransformationMethod(alwaysShow);
                    passwordHidden = false;
                } else {
                    eyeImage.setImageResource(R.mipmap.pwdclose);
                    TransformationMethod alwaysHidden = PasswordTransformationMethod.getInstance();
                    passwordEdit.setTransformationMethod(alwaysHidden);
                    passwordHidden = true;
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the untrimmed text, so input of only spaces passes here and
                // resetPwd then sends the trimmed, empty string.
                if (!TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    resetPwd();
                } else {
                    ToastHelper.showToast(ResetActivity.this, "您输入的内容为空！", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public final void resetPwd() {
        // A missing key yields "", so the header becomes just "Bearer " and the username is empty.
        String token = prefs.getString("token", "");
        String username = prefs.getString("username", "");
        String loginPwd = passwordEdit.getText().toString().trim();

        // A fresh Retrofit instance and service proxy are built on every submit.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//设置json数据解析器
                .build();
        HttpService request = retrofit.create(HttpService.class); //创建网络请求接口实例

        Call<ResetBean> resetBeanCall = request.verifyLoadingPwd("Bearer " + token, username, loginPwd);
        new StringBuilder().append("resetPwd: ").append(resetBeanCall.request());

        // enqueue runs the request off the calling thread. Each outcome is translated into a
        // resultHandler code instead of updating views here.
        resetBeanCall.enqueue(new Callback<ResetBean>() {
            @Override
            public void onResponse(Call<ResetBean> call, Response<ResetBean> response) {
                // Retrofit gives a null body for non-2xx responses, so a server error is reported
                // like a network failure (code 2).
                resetBean = response.body();
                if (resetBean != null) {
                    if (resetBean.getCode() == 0) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // apply writes the flag asynchronously, and it is queued before the
                        // success message triggers finish.
                        editor.putBoolean("isChangePwd", true);
                        editor.apply();
                        resultHandler.sendEmptyMessage(0);
                    } else {
                        resultHandler.sendEmptyMessage(1);
                    }
                } else {
                    resultHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<ResetBean> call, Throwable t) {
                resultHandler.sendEmptyMessage(2);
            }
        });
    }
}
