/*
 * Lets a logged-in user set a new password after confirming with an SMS code sent to the phone
 * number saved in the "message" preferences. onCreate loads the username, builds the Retrofit
 * service and calls initViews to wire the widgets. Tapping tv_yzm starts a 60-second countdown and
 * calls requestVerifyCode; the submit button checks the fields and then calls updatePassword. Both
 * network callbacks store the parsed body in a field before posting a message code to handler,
 * which reads that field to update code_tip or show a toast. On success the rememberPassword flag
 * is cleared, LoginActivity is opened and this screen finishes.
 */
package com.gg.xdsteel.main.menu.change_password;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.login.LoginActivity;
import com.gg.xdsteel.main.menu.change_password.bean.PwdBean;
import com.gg.xdsteel.main.menu.change_password.bean.YZMBean;
import com.gg.xdsteel.util.CountDownTimerUtils;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The stored, unmasked phone number, sent as newPhone when updating and as the target of the
     * SMS request; the screen only ever shows a masked copy.
     */
    public String phone;
    public ImageView backImageView;
    /**
     * et_phone is a TextView holding the masked number, so the emptiness and length checks in
     * onClick read the masked text, which keeps the stored length.
     */
    public TextView titleTextView, tv_yzm, et_phone, code_tip;
    /**
     * newPwdMasked and confirmPwdMasked are true while et_newPwd and et_newPwd1 are masked. Each
     * eye icon flips its own flag, so the icon, the flag and the transformation must change
     * together.
     */
    public boolean newPwdMasked = true;
    public boolean confirmPwdMasked = true;
    public Button btn_updatePwd;
    /**
     * Preferences file "message", read for username, phone and token and written for
     * rememberPassword.
     */
    public SharedPreferences preferences;
    public String username;
    public LinearLayout ll_edit_password;
    public ImageView clear;
    public ImageView imageView, imageView1;
    /**
     * pwdBean and yzmBean hold the latest response bodies; handler cases 1, 3 and 4 read them, so
     * each must be assigned before its message is sent.
     */
    public PwdBean pwdBean;
    public YZMBean yzmBean;
    public EditText et_yzm, et_newPwd, et_newPwd1;
    public Retrofit retrofit;
    public HttpService httpService;
    /**
     * Message codes: 0 password changed, 1 change rejected with a server message, 2 network
     * failure or unusable reply, 3 SMS code sent, 4 SMS request rejected.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    code_tip.setVisibility(View.GONE);
                    Toast.makeText(ChangePasswordActivity.this, "修改成功,请退出重新登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    code_tip.setVisibility(View.VISIBLE);
                    // Appending "" hands setText a String built from whatever getMsg returns.
                    code_tip.setText(pwdBean.getMsg() + "");
                    break;
                case 2:
                    Toast.makeText(ChangePasswordActivity.this, "网络异常，修改失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    code_tip.setVisibility(View.VISIBLE);
                    // A successful SMS reply shows its data field, not its msg field as case 4
                    // does.
                    code_tip.setText(yzmBean.getData());
                    break;
                case 4:
                    code_tip.setVisibility(View.VISIBLE);
                    code_tip.setText(yzmBean.getMsg());
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ImmersiveStatusBar.setStatusBarColor(this);
        preferences = getSharedPreferences("message", MODE_PRIVATE);
        username = preferences.getString("username", "");
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
        // initViews must run after preferences is loaded because it reads the phone key from it.
        initViews();
    }

    /**
     * 修改密码
     */
    public final void updatePassword() {
        // The body uses the stored phone rather than the masked text, and the code typed into
        // et_yzm.
        JSONObject form = new JSONObject();
        try {
            form.put("username", username);
            form.put("newPassword", et_newPwd.getText().toString());
            form.put("newPhone", phone);
            form.put("code", et_yzm.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), form.toString());
        // The saved token is sent as a Bearer authorization header.
        Call<PwdBean> call = httpService.updatePwd("Bearer " + preferences.getString("token", ""), requestBody);
        call.enqueue(new Callback<PwdBean>() {
            @Override
            public void onResponse(Call<PwdBean> call, Response<PwdBean> response) {
                // body() is null when the HTTP status is not successful or nothing could be
                // parsed, which falls through to message 2.
                pwdBean = response.body();
                if (pwdBean != null) {
                    // Only code 0 counts as success and only code 1 shows the server message; any
                    // other code is reported like a network failure.
                    if (pwdBean.getCode() == 0) {
                        handler.sendEmptyMessage(0);
                        SharedPreferences.Editor editor = preferences.edit();
                        // The saved password no longer matches, so the rememberPassword flag is
                        // turned off before leaving.
                        editor.putBoolean("rememberPassword", false);
                        editor.apply();
                        // finish runs right after message 0 is queued; the handler still shows the
                        // toast and starts LoginActivity afterwards.
                        finish();
                    } else if (pwdBean.getCode() == 1) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<PwdBean> call, Throwable t) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * 获取短信验证码
     */
    public final void requestVerifyCode() {
        // Builds its own Retrofit instance with the same base URL and converter as the fields set
        // in onCreate.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService httpService = retrofit.create(HttpService.class);
        Call<YZMBean> call = httpService.getSmsCode("Bearer " + preferences.getString("token", ""), phone);
        call.enqueue(new Callback<YZMBean>() {
            @Override
            public void onResponse(Call<YZMBean> call, Response<YZMBean> response) {
                yzmBean = response.body();
                if (yzmBean != null) {
                    // Code 0 posts message 3 to show the reply data; any other code posts 4 to
                    // show its msg; a null body posts 2.
                    if (yzmBean.getCode() == 0) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<YZMBean> call, Throwable t) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    public final void initViews() {
        backImageView = findViewById(R.id.head_back);
        titleTextView = findViewById(R.id.head_title);
        titleTextView.setText("修改登录密码");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_yzm = findViewById(R.id.tv_yzm);
        tv_yzm.setOnClickListener(this);
        et_phone = findViewById(R.id.et_phone);
        // Read here, before masking, so phone keeps the full number for the network calls.
        phone = preferences.getString("phone", "");
        // Masks digits 3 to 6 and keeps the rest, for example "12345678901" becomes "123****8901".
        // A stored phone shorter than 7 characters (or none) is shown as it is. The masked text has
        // the same length as the stored number.
        et_phone.setText(phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));

        et_yzm = findViewById(R.id.et_yzm);
        et_newPwd = findViewById(R.id.et_newpwd);
        et_newPwd1 = findViewById(R.id.et_newpwd1);
        imageView1 = findViewById(R.id.imageView1);
        code_tip = findViewById(R.id.code_tip);

        // Tapping the background container hides the soft keyboard, using the tapped view's window
        // token.
        ll_edit_password = findViewById(R.id.ll_edit_password);
        ll_edit_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });
        clear = findViewById(R.id.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_yzm.setText("");
            }
        });

        // Only afterTextChanged does work: the clear icon is visible while et_yzm holds at least
        // one character and gone when it is empty.
        et_yzm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_yzm.getText().length() >= 1) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });
        btn_updatePwd = findViewById(R.id.btn_updatepwd);
        btn_updatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New password, displayed phone and code must be non-empty; the confirmation field
                // is only compared, so new "abc" with an empty confirmation shows the mismatch tip
                // instead of the empty-input toast.
                if (TextUtils.isEmpty(et_newPwd.getText().toString()) || TextUtils.isEmpty(et_phone.getText().toString()) || TextUtils.isEmpty(et_yzm.getText().toString())) {
                    Toast.makeText(ChangePasswordActivity.this, "输入内容不能为空！", Toast.LENGTH_SHORT).show();
                } else {
                    if (et_newPwd.getText().toString().equals(et_newPwd1.getText().toString())) {
                        updatePassword();
                    } else {
                        code_tip.setVisibility(View.VISIBLE);
                        code_tip.setText("确认密码与新密码不一致");
                    }
                }
            }
        });

        imageView = findViewById(R.id.imageView);
        // Starts with the closed-eye icon so the icon matches newPwdMasked being true.
        imageView.setImageResource(R.mipmap.pwdclose);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A masked field becomes readable with the open icon; a readable one is masked
                // again with the closed icon, and the flag records the new state.
                if (newPwdMasked) {
                    imageView.setImageResource(R.mipmap.pwdopen);
                    HideReturnsTransformationMethod hide = HideReturnsTransformationMethod.getInstance();
                    et_newPwd.setTransformationMethod(hide);
                    newPwdMasked = false;
                } else {
                    imageView.setImageResource(R.mipmap.pwdclose);
                    PasswordTransformationMethod show = PasswordTransformationMethod.getInstance();
                    et_newPwd.setTransformationMethod(show);
                    newPwdMasked = true;
                }
            }
        });

        // Looks up the same view already found earlier in this method, then gives the confirmation
        // field the same toggle as et_newPwd.
        imageView1 = findViewById(R.id.imageView1);
        imageView1.setImageResource(R.mipmap.pwdclose);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPwdMasked) {
                    imageView1.setImageResource(R.mipmap.pwdopen);
                    HideReturnsTransformationMethod hide = HideReturnsTransformationMethod.getInstance();
                    et_newPwd1.setTransformationMethod(hide);
                    confirmPwdMasked = false;
                } else {
                    imageView1.setImageResource(R.mipmap.pwdclose);
                    PasswordTransformationMethod show = PasswordTransformationMethod.getInstance();
                    et_newPwd1.setTransformationMethod(show);
                    confirmPwdMasked = true;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yzm:
                if (!TextUtils.isEmpty(et_phone.getText())) {
                    // Masking keeps the stored length, so an 11-character stored number passes and
                    // a shorter or longer one triggers the error toast.
                    if (et_phone.getText().length() != 11) {
                        Toast.makeText(ChangePasswordActivity.this, "您输入的手机号有误！", Toast.LENGTH_SHORT).show();
                    } else {
                        // The 60-second countdown, ticking each second on tv_yzm, starts before
                        // the request, so it runs even when the request fails.
                        CountDownTimerUtils countDownTimerUtils = new CountDownTimerUtils(tv_yzm, 60000L, 1000L);
                        countDownTimerUtils.start();
                        requestVerifyCode();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this, "您输入的手机号为空！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
