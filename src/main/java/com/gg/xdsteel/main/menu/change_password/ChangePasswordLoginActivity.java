/*
 * Lets a signed-in user set a new password and phone number, confirmed by an SMS code. onCreate
 * reads the username and token from the "message" preferences, builds the Retrofit service and
 * wires the views. The send-code view calls requestVerificationCode, and the update button
 * validates the form before calling requestPasswordChange. Both callbacks store the parsed bean in
 * a field and then post a what-code (0–4) to handler. The handler reads those same fields, so each
 * one must be assigned before its message is sent. On success the rememberPassword flag is
 * cleared, LoginActivity is opened and this screen finishes.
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
import android.view.View.OnClickListener;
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
import com.gg.xdsteel.main.menu.change_password.bean.PwdPhoneBean;
import com.gg.xdsteel.main.menu.change_password.bean.YZMBean;
import com.gg.xdsteel.util.CountDownTimerUtils;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.ToastHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;

public class ChangePasswordLoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Holds the "message" preference file: username and token are read from it, and
     * rememberPassword is written to it on success.
     */
    public SharedPreferences preferences;
    public Retrofit retrofit;
    public HttpService httpService;
    /**
     * Read once in onCreate, defaulting to an empty string; sent as the "username" field of the
     * change request.
     */
    public String username;
    /**
     * Shared tip line for server messages, SMS results and the password-mismatch text; handler
     * case 0 hides it.
     */
    public TextView codeTipView;
    public EditText phoneEditText, codeEditText, newPasswordEditText, confirmPasswordEditText;
    public LinearLayout editPasswordLayout;
    public Button updateButton;
    /**
     * Assigned in the change callback before message 1 is posted, because handler case 1 reads its
     * msg.
     */
    public PwdPhoneBean pwdPhoneResult;
    public TextView sendCodeView;
    /**
     * Assigned in the SMS callback before message 3 or 4 is posted, because handler cases 3 and 4
     * read it.
     */
    public YZMBean yzmResult;
    public ImageView clearButton;
    public ImageView passwordToggle; // 密码可见性切换按钮
    /**
     * true while the new-password field is masked; its icon is pwdclose when masked and pwdopen
     * when shown.
     */
    public boolean passwordMasked = true; // 密码明暗显示状态
    public ImageView confirmPasswordToggle;
    /**
     * Same meaning as passwordMasked, for the confirmation field.
     */
    public boolean confirmPasswordMasked = true;

    @Override
    public void onClick(View v) {
        // Only the send-code view registers the activity itself as its listener, so this is the
        // only id checked.
        if (v.getId() == R.id.tv_yzm) {
            if (!TextUtils.isEmpty(phoneEditText.getText())) {
                // Counts characters only, so any 11 characters pass here; the stricter number
                // pattern is applied only when updating.
                if (phoneEditText.getText().length() == 11) {
                    // The countdown is built on the send view (60000 ms total, 1000 ms ticks) and
                    // starts before the request, so it runs whatever the reply.
                    new CountDownTimerUtils(sendCodeView, 60000L, 1000L).start();
                    requestVerificationCode();
                } else {
                    Toast.makeText(this, "您输入的手机号有误！", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "您输入的手机号为空！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Message codes: 0 change succeeded, 1 change rejected with a server msg, 2 network or
     * unexpected reply, 3 code sent, 4 code refused.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    codeTipView.setVisibility(View.GONE);
                    Toast.makeText(ChangePasswordLoginActivity.this, "修改成功,请退出重新登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ChangePasswordLoginActivity.this, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    codeTipView.setVisibility(View.VISIBLE);
                    // Concatenating with "" turns a null msg into the text "null" rather than
                    // passing null to setText.
                    codeTipView.setText(pwdPhoneResult.getMsg() + "");
                    break;
                case 2:
                    Toast.makeText(ChangePasswordLoginActivity.this, "网络异常，修改失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    codeTipView.setVisibility(View.VISIBLE);
                    // On a successful SMS request the tip shows the reply's data field, not its
                    // msg.
                    codeTipView.setText(yzmResult.getData());
                    break;
                case 4:
                    codeTipView.setVisibility(View.VISIBLE);
                    codeTipView.setText(yzmResult.getMsg());
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password_login);
        ImmersiveStatusBar.setStatusBarColor(this);
        preferences = getSharedPreferences("message", Context.MODE_PRIVATE);
        username = preferences.getString("username", "");
        // This instance serves requestPasswordChange; requestVerificationCode builds its own
        // Retrofit for each call.
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        httpService = retrofit.create(HttpService.class);
        initViews();
    }

    /**
     * Posts username, new password, phone (as newPhone) and code as JSON with a "Bearer" token
     * header; the confirmation field is not sent.
     */
    public final void requestPasswordChange() {
        JSONObject json = new JSONObject();
        try {
            json.put("username", username);
            json.put("newPassword", newPasswordEditText.getText().toString());
            json.put("newPhone", phoneEditText.getText().toString());
            json.put("code", codeEditText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        Call<PwdPhoneBean> call = httpService.updatePwdPhone("Bearer " + preferences.getString("token", ""), body);
        call.enqueue(new Callback<PwdPhoneBean>() {
            @Override
            public void onResponse(Call<PwdPhoneBean> call, Response<PwdPhoneBean> response) {
                // body() is null for a non-success status or an empty reply, which falls through
                // to message 2 at the end.
                pwdPhoneResult = response.body();
                if (pwdPhoneResult != null) {
                    // Server code 0 means success, 1 means rejected with a message to show, and
                    // any other code gets the generic failure toast.
                    if (pwdPhoneResult.getCode() == 0) {
                        handler.sendEmptyMessage(0);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Clears the saved rememberPassword flag so the old password is not
                        // reused, then closes this screen.
                        editor.putBoolean("rememberPassword", false);
                        editor.apply();
                        finish();
                        return;
                    } else if (pwdPhoneResult.getCode() == 1) {
                        handler.sendEmptyMessage(1);
                        return;
                    } else {
                        handler.sendEmptyMessage(2);
                        return;
                    }
                }
                handler.sendEmptyMessage(2);
            }

            @Override
            public void onFailure(Call<PwdPhoneBean> call, Throwable t) {
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Sends the trimmed phone number, whereas requestPasswordChange sends it untrimmed.
     */
    public final void requestVerificationCode() {
        new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(HttpService.class)
                .getSmsCode("Bearer " + preferences.getString("token", ""), phoneEditText.getText().toString().trim())
                .enqueue(new Callback<YZMBean>() {
                    @Override
                    public void onResponse(Call<YZMBean> call, Response<YZMBean> response) {
                        yzmResult = response.body();
                        if (yzmResult != null) {
                            // Code 0 shows the reply's data as the tip; any other code shows its
                            // msg; a null body gives the generic failure.
                            if (yzmResult.getCode() == 0) {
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

    /**
     * codeTipView is looked up after the update listener is attached, which works because that
     * listener reads it only on click.
     */
    public final void initViews() {
        sendCodeView = findViewById(R.id.tv_yzm);
        sendCodeView.setOnClickListener(this);
        phoneEditText = findViewById(R.id.et_phone);
        codeEditText = findViewById(R.id.et_yzm);
        newPasswordEditText = findViewById(R.id.et_newpwd);
        confirmPasswordEditText = findViewById(R.id.et_newpwd1);
        editPasswordLayout = findViewById(R.id.ll_edit_password);
        // A tap on the form background hides the soft keyboard.
        editPasswordLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                codeEditText.setText("");
            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the code field has text, e.g. shown after
                // typing "1" and hidden again after deleting it.
                if (codeEditText.getText().length() >= 1) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        updateButton = findViewById(R.id.btn_updatepwd);
        updateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only new password, phone and code are tested for emptiness; an empty
                // confirmation still fails the equality check below.
                if (!TextUtils.isEmpty(newPasswordEditText.getText().toString())
                        && !TextUtils.isEmpty(phoneEditText.getText().toString())
                        && !TextUtils.isEmpty(codeEditText.getText().toString())) {
                    if (newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                        // The phone must be 11 digits, start with 1 and have 3–9 second, e.g.
                        // "13812345678" passes and "12812345678" fails.
                        if (phoneEditText.getText().toString().matches("[1][3456789]\\d{9}")) {
                            requestPasswordChange();
                        } else {
                            ToastHelper.showToast(ChangePasswordLoginActivity.this, "请输入有效的手机号！", Toast.LENGTH_SHORT);
                        }
                    } else {
                        // A mismatch is shown in the tip line rather than as a toast, and no
                        // request is sent.
                        codeTipView.setVisibility(View.VISIBLE);
                        codeTipView.setText("确认密码与新密码不一致");
                    }
                } else {
                    Toast.makeText(ChangePasswordLoginActivity.this, "输入内容不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        codeTipView = findViewById(R.id.code_tip);
        passwordToggle = findViewById(R.id.imageView);
        // The starting icon matches the initial passwordMasked value of true.
        passwordToggle.setImageResource(R.mipmap.pwdclose);
        passwordToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordMasked) {
                    passwordToggle.setImageResource(R.mipmap.pwdopen);
                    // HideReturnsTransformationMethod shows the typed characters in plain text.
                    newPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordMasked = false;
                    return;
                }
                passwordToggle.setImageResource(R.mipmap.pwdclose);
                newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordMasked = true;
            }
        });
        confirmPasswordToggle = findViewById(R.id.imageView1);
        confirmPasswordToggle.setImageResource(R.mipmap.pwdclose);
        // Same toggle as above, driven by confirmPasswordMasked for the confirmation field.
        confirmPasswordToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmPasswordMasked) {
                    confirmPasswordToggle.setImageResource(R.mipmap.pwdopen);
                    confirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordMasked = false;
                    return;
                }
                confirmPasswordToggle.setImageResource(R.mipmap.pwdclose);
                confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordMasked = true;
            }
        });
    }
}
