/*
 * Lets a user whose phone number comes in the launching Intent request an SMS verification code
 * and set a new password. onCreate reads the saved username and token from the "message"
 * preferences, builds the Retrofit service and wires the views. The send-code tap calls
 * requestCode, and the update tap checks the input before calling updatePassword. Each network
 * callback stores the parsed body in a field, then posts a numeric code to messageHandler, which
 * reads that field to set the tip text, show a toast or open the login screen.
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
import com.gg.xdsteel.main.menu.change_password.bean.PwdPhoneBean;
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

import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;

public class ForgetPwdActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout editPasswordLayout;
    private TextView codeTip, sendCodeButton, phoneText;
    private ImageView newPwdToggle,confirmPwdToggle,clearButton;
    private EditText codeInput, newPasswordInput, confirmPasswordInput;
    private Button updateButton;
    private String username,phone;
    private SharedPreferences preferences;
    /**
     * Both flags start true because both password fields start masked; each toggle listener flips
     * its own flag together with the icon and the transformation method.
     */
    private boolean newPwdMasked = true, confirmPwdMasked = true;
    /**
     * Written by the requestCode callback before it posts message 3 or 4, which read getData or
     * getMsg from it.
     */
    private YZMBean yzmResult;
    /**
     * Written by the updatePwdResult callback before it posts message 1, which reads getMsg from
     * it.
     */
    private PwdPhoneBean updatePwdResult;
    private HttpService httpService;
    private Retrofit retrofit;
    /**
     * Handler built with no Looper argument, so it binds to the Looper of the thread that creates
     * the activity; the message codes are 0 for update success, 1 for an update rejected with code
     * 1, 2 for a network or unexpected result, 3 for a code sent and 4 for a code refused.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    codeTip.setVisibility(View.GONE);
                    Toast.makeText(ForgetPwdActivity.this, "修改成功,请退出重新登录！", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(ForgetPwdActivity.this, LoginActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    codeTip.setVisibility(View.VISIBLE);
                    // Appending "" turns a null message into the text "null" instead of passing
                    // null to setText.
                    codeTip.setText(updatePwdResult.getMsg() + "");
                    break;
                case 2:
                    Toast.makeText(ForgetPwdActivity.this, "网络异常，修改失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    codeTip.setVisibility(View.VISIBLE);
                    codeTip.setText(yzmResult.getData());
                    break;
                case 4:
                    codeTip.setVisibility(View.VISIBLE);
                    codeTip.setText(yzmResult.getMsg());
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ImmersiveStatusBar.setStatusBarColor(this);
        // The username and the "token" value read later for the Bearer header both come from this
        // file, so they must be stored there before this screen opens.
        preferences = getSharedPreferences("message", MODE_PRIVATE);
        username = preferences.getString("username", "");
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // This service is used only by updatePassword; requestCode builds its own Retrofit
        // instance.
        httpService = retrofit.create(HttpService.class);
        initViews();
    }

    /**
     * Sends the username, the new password, the phone from the Intent as newPhone, and the typed
     * code as one JSON body; the caller has already checked that the fields are non-empty and that
     * both passwords match.
     */
    private void updatePassword() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("newPassword", newPasswordInput.getText().toString());
            jsonObject.put("newPhone", phone);
            jsonObject.put("code", codeInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("application/json"),
                        jsonObject.toString());
        // An empty string is used when no token is stored, so the header is then just "Bearer ".
        httpService
                .updatePwdPhone("Bearer " + preferences.getString("token", ""), requestBody)
                .enqueue(new Callback<PwdPhoneBean>() {
                    @Override
                    public void onResponse(Call<PwdPhoneBean> call, Response<PwdPhoneBean> response) {
                        updatePwdResult = response.body();
                        if (updatePwdResult != null) {
                            // On code 0 the success message is queued first, then rememberPassword
                            // is cleared so the saved password is not reused, and the activity
                            // finishes.
                            if (updatePwdResult.getCode() == 0) {
                                messageHandler.sendEmptyMessage(0);
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putBoolean("rememberPassword", false);
                                editor.apply();
                                finish();
                            } else {
                                // Only code 1 shows the server's message; any other non-zero code
                                // is shown as the generic network toast.
                                if (updatePwdResult.getCode() == 1) {
                                    messageHandler.sendEmptyMessage(1);
                                }else{
                                    messageHandler.sendEmptyMessage(2);
                                }
                            }
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onFailure(Call<PwdPhoneBean> call, Throwable throwable) {
                        messageHandler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * Requests an SMS code for the phone from the Intent, authorised with the stored token, and
     * reports the outcome through messages 3, 4 or 2.
     */
    private void requestCode() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(HttpService.class)
                .getSmsCode("Bearer " + preferences.getString("token", ""), phone)
                .enqueue(new Callback<YZMBean>() {
                    @Override
                    public void onResponse(Call<YZMBean> call, Response<YZMBean> response) {
                        yzmResult = response.body();
                        if (yzmResult != null) {
                            // Code 0 shows the response data in the tip; any other code shows the
                            // response message; a null body falls back to message 2.
                            if (yzmResult.getCode() == 0) {
                                messageHandler.sendEmptyMessage(3);
                            } else {
                                messageHandler.sendEmptyMessage(4);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onFailure(Call<YZMBean> call, Throwable throwable) {
                        messageHandler.sendEmptyMessage(2);
                    }
                });
    }

    private void initViews() {
        sendCodeButton = findViewById(R.id.tv_yzm);
        sendCodeButton.setOnClickListener(this);
        phoneText = findViewById(R.id.et_phone);
        // The number comes from the "phone" extra, not from user input, and is the value sent to
        // both requests.
        phone = getIntent().getStringExtra("phone");
        // Numbers shorter than 7 characters are shown unchanged; longer ones keep the first 3
        // characters and everything from index 7 on. For example, 13812345678 becomes 138****5678,
        // still 11 characters, which the length check in onClick depends on.
        phoneText.setText(phone.length() < 7 ? phone : phone.substring(0,3)+"****"+phone.substring(7,phone.length()));
        codeInput = findViewById(R.id.et_yzm);
        newPasswordInput = findViewById(R.id.et_newpwd);
        confirmPasswordInput = findViewById(R.id.et_newpwd1);
        codeTip = findViewById(R.id.code_tip);
        editPasswordLayout = findViewById(R.id.ll_edit_password);
        // Tapping the background layout closes the soft keyboard.
        editPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) ForgetPwdActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
            }
        });


        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });
        // Keeps the clear button hidden while the code field is empty and visible once it has any
        // text; clearing the text through the button also hides it through this watcher.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (codeInput.getText().length() < 1) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });


        updateButton = findViewById(R.id.btn_updatepwd);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone check looks at the masked display text, which is only empty when the
                // Intent gave an empty number.
                if (!TextUtils.isEmpty(newPasswordInput.getText().toString())
                        && !TextUtils.isEmpty(phoneText.getText().toString())
                        && !TextUtils.isEmpty(codeInput.getText().toString())) {
                    // The confirm field is not checked for emptiness; since the new password is
                    // non-empty here, an empty confirm field fails this equality test and shows
                    // the mismatch tip.
                    if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                        updatePassword();
                    } else {
                        codeTip.setVisibility(View.VISIBLE);
                        codeTip.setText("确认密码与新密码不一致");
                    }
                } else {
                    Toast.makeText(ForgetPwdActivity.this, "输入内容不能为空！", Toast.LENGTH_SHORT).
                            show();
                }
            }
        });
        // Both toggles start showing the closed icon to match the masked fields set up in the
        // layout.
        newPwdToggle = findViewById(R.id.imageView);
        newPwdToggle.setImageResource(R.mipmap.pwdclose);
        newPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // newPwdMasked is true while the field is masked, so a tap reveals the text and
                // clears the flag. The icon starts as pwdclose to match.
                if (newPwdMasked) {
                    newPwdToggle.setImageResource(R.mipmap.pwdopen);
                    HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
                    newPasswordInput.setTransformationMethod(hideMethod); // 设置密码输入框的样式为明文样式
                    newPwdMasked = false;
                } else {
                    newPwdToggle.setImageResource(R.mipmap.pwdclose);
                    PasswordTransformationMethod showMethod = PasswordTransformationMethod.getInstance();
                    newPasswordInput.setTransformationMethod(showMethod); // 设置密码输入框的样式为暗文样式
                    newPwdMasked = true;

                }
            }
        });
        confirmPwdToggle = findViewById(R.id.imageView1);
        confirmPwdToggle.setImageResource(R.mipmap.pwdclose);
        confirmPwdToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Works like the new-password toggle, but with its own flag and icon, so the two
                // fields are masked or shown independently.
                if (confirmPwdMasked) {
                    confirmPwdToggle.setImageResource(R.mipmap.pwdopen);
                    HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
                    confirmPasswordInput.setTransformationMethod(hideMethod); // 设置密码输入框的样式为明文样式
                    confirmPwdMasked = false;
                } else {
                    confirmPwdToggle.setImageResource(R.mipmap.pwdclose);
                    PasswordTransformationMethod showMethod = PasswordTransformationMethod.getInstance();
                    confirmPasswordInput.setTransformationMethod(showMethod); // 设置密码输入框的样式为暗文样式
                    confirmPwdMasked = true;
                }
            }
        });
    }

    /**
     * 点击发送验证码按钮
     */
    @Override
    public void onClick(View view) {
        // Only the send-code view is registered with this listener, so other ids are ignored.
        if (view.getId() == R.id.tv_yzm) {
            if (!TextUtils.isEmpty(phoneText.getText())) {
                // The length is taken from the masked display text, which keeps the original
                // length for numbers of 7 or more characters; an 11-character number passes, while
                // a 9-character one (shown as 3 + 4 + 2 characters) is rejected.
                if (phoneText.getText().length() == 11) {
                    // The countdown is given the send button, a 60000 ms total and a 1000 ms step,
                    // and it starts before the request, so it runs even if the request fails.
                    CountDownTimerUtils countDownTimer = new CountDownTimerUtils
                            (sendCodeButton, 60000, 1000);
                    countDownTimer.start();
                    requestCode();
                } else {
                    Toast.makeText(ForgetPwdActivity.this, "您输入的手机号有误！", Toast.LENGTH_SHORT).
                            show();
                }
            } else {
                Toast.makeText(ForgetPwdActivity.this, "您输入的手机号为空！", Toast.LENGTH_SHORT).
                        show();
            }
        }
    }
}
