/*
 * Looks up the phone number for an entered account id and passes it on to ForgetPwdActivity. The
 * next button requires non-blank trimmed input, then queryPhone sends an OkHttp GET carrying the
 * text as the username query parameter. OkHttp runs the callbacks off the main thread. A reply
 * with phone data starts ForgetPwdActivity with a "phone" extra, and every other outcome posts a
 * code to handler so the toast appears on the main thread.
 */
package com.gg.xdsteel.main.menu.change_password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.menu.change_password.bean.CodeBean;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CodeActivity extends AppCompatActivity {

    public EditText codeEditText;
    public Button nextButton;
    public CodeBean codeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        initViews();
        getSharedPreferences("message", Context.MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this);
    }

    public final void initViews() {
        codeEditText = findViewById(R.id.et_code);
        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(codeEditText.getText().toString().trim())) {
                    queryPhone();
                } else {
                    Toast.makeText(CodeActivity.this, "您输入的工号为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void queryPhone() {
        // A new OkHttpClient is created on each call, and the trimmed text is appended directly
        // after "username=".
        new OkHttpClient().newCall(new Request.Builder().url(HttpURL.baseUrl + "admin/user/queryPhone?username=" + codeEditText.getText().toString().trim()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Message 1 is the network-error toast.
                        handler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept as a string both for the
                        // "phone" check and for Gson parsing.
                        String string = response.body().string();
                        // A body containing "phone" and carrying data counts as found. Everything
                        // else shows the account error.
                        if (string.contains("phone")) {
                            Gson gson = new Gson();
                            codeBean = gson.fromJson(string, CodeBean.class);
                            // A parsed reply with null data falls through to the account-error
                            // message, like a reply without "phone".
                            if (codeBean.getData() != null) {
                                Intent intent = new Intent(CodeActivity.this, ForgetPwdActivity.class);
                                intent.putExtra("phone", codeBean.getData().getPhone());
                                startActivity(intent);
                                return;
                            }
                        }
                        handler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * Created during activity construction on the main thread, so toasts posted from OkHttp
     * threads appear there: 0 is an account error, 1 a network failure.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(CodeActivity.this, "账号错误！", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(CodeActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
