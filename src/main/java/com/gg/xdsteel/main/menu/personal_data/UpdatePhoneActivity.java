/*
 * Lets the user replace the stored phone number through a dialog that takes an SMS code and a new
 * number. The submit button builds the dialog; its send-code link starts a CountDownTimerUtils on
 * itself and calls requestVerificationCode for the stored old number, and its confirm link
 * validates input before updatePhone posts the change. Both Retrofit callbacks report back only by
 * sending a what code to messageHandler, which reads the reply they stored in phoneBean or yzmBean
 * to choose the toast or tip text. On a successful update the new number is written to the
 * "message" preferences before the activity finishes, which is how PersonalDataActivity's onResume
 * sees it.
 */
package com.gg.xdsteel.main.menu.personal_data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.menu.change_password.bean.YZMBean;
import com.gg.xdsteel.main.menu.personal_data.bean.PhoneBean;
import com.gg.xdsteel.util.CountDownTimerUtils;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.ScreenUtils;
import com.gg.xdsteel.util.ToastHelper;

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
 * 更新手机号
 */
public class UpdatePhoneActivity extends AppCompatActivity {
    public ImageView backView, clearCodeView, clearPhoneView;
    public EditText codeInput, newPhoneInput;
    public Button submitButton;
    public TextView oldPhoneView, sendCodeView, titleView, tipView, currentPhoneView, confirmView, cancelView;
    public SharedPreferences prefs;
    /**
     * Holds the last update reply; written in updatePhone's onResponse and read by messageHandler
     * case 1 for the server's message.
     */
    public PhoneBean phoneBean;
    /**
     * Holds the last send-code reply; it is set non-null before what 3 or 4 is sent, so those
     * handler cases read it without a null check.
     */
    public YZMBean yzmBean;
    /**
     * The unmasked stored number, captured each time the dialog opens; both requests send this
     * value, while the dialog shows only a masked copy.
     */
    public String oldPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_phone);
        ImmersiveStatusBar.setStatusBarColor(this);
        prefs = getSharedPreferences("message", Context.MODE_PRIVATE);
        initViews();
    }

    public final void initViews() {
        backView = findViewById(R.id.head_back);
        titleView = findViewById(R.id.head_title);
        titleView.setText("更新手机号");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submitButton = findViewById(R.id.btn_submitphone);
        currentPhoneView = findViewById(R.id.telphone);
        // Shows the full stored number; only the dialog masks it.
        currentPhoneView.setText(prefs.getString("phone", ""));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneDialog();
            }
        });
    }

    /**
     * Builds a fresh dialog on every submit tap and rebinds all dialog view fields, so callbacks
     * and the handler always touch the views of the most recently built dialog.
     */
    public final void showPhoneDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.phone_dialog_layout, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_shape);
        oldPhoneView = view.findViewById(R.id.old_phone);
        oldPhone = prefs.getString("phone", "");
        // Masks characters 4 to 7: "13812345678" becomes "138****5678", keeping the length at 11.
        // Numbers shorter than seven characters are shown unchanged, because substring(7, …) needs
        // at least seven characters.
        oldPhoneView.setText(oldPhone.length() < 7 ? oldPhone : oldPhone.substring(0, 3) + "****" + oldPhone.substring(7, oldPhone.length()));
        tipView = view.findViewById(R.id.phone_tip);
        newPhoneInput = view.findViewById(R.id.et_newphone);
        cancelView = view.findViewById(R.id.edit_phone_no);
        confirmView = view.findViewById(R.id.edit_phone_yes);
        sendCodeView = view.findViewById(R.id.tv_yzm);
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests the masked text, whose length equals the stored number's, so only an
                // 11-character stored number can request a code; any other length makes the tap do
                // nothing.
                if (oldPhoneView.getText().length() == 11) {
                    // A new timer is created on each accepted tap with 60000 and 1000 as its
                    // arguments, then the code request goes out for oldPhone.
                    CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(sendCodeView, 60000, 1000);
                    mCountDownTimerUtils.start();
                    requestVerificationCode();
                }
            }
        });
        //输入验证码
        codeInput = view.findViewById(R.id.et_yzm);
        clearCodeView = view.findViewById(R.id.clear);
        clearCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeInput.setText("");
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon is visible only while the field holds text; the phone field below
                // follows the same pattern.
                if (codeInput.getText().length() >= 1) {
                    clearCodeView.setVisibility(View.VISIBLE);
                } else {
                    clearCodeView.setVisibility(View.GONE);
                }
            }
        });
        //输入新手机号
        clearPhoneView = view.findViewById(R.id.clear_phone);
        clearPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPhoneInput.setText("");
            }
        });
        newPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (newPhoneInput.getText().length() >= 1) {
                    clearPhoneView.setVisibility(View.VISIBLE);
                } else {
                    clearPhoneView.setVisibility(View.GONE);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (empty phone, empty code, then format), and only the first
                // failing check shows a message.
                if (TextUtils.isEmpty(newPhoneInput.getText().toString())) {
                    Toast.makeText(UpdatePhoneActivity.this, "手机号为空！", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
                    Toast.makeText(UpdatePhoneActivity.this, "验证码为空！", Toast.LENGTH_SHORT).show();
                } else if (!newPhoneInput.getText().toString().matches("[1][3456789]\\d{9}")) {
                    ToastHelper.showToast(UpdatePhoneActivity.this, "请输入有效的手机号码！", Toast.LENGTH_SHORT);
                } else {
                    // The code is only checked for being non-empty before it is sent.
                    updatePhone();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        // The size is applied after show(), set to seven eighths of the screen width; division
        // runs first, so a 1080-pixel width gives 1080/8*7 = 945.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 8 * 7, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 修改手机号
     */
    public final void updatePhone() {
        // Builds a new Retrofit client on every call and posts a JSON body with username,
        // oldPhone, the stored password under newPassword, the typed new number and the code,
        // authorised by a Bearer token from preferences.
        Retrofit retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(HttpURL.baseUrl).build();
        HttpService api = retrofit.create(HttpService.class);
        JSONObject json = new JSONObject();
        try {
            json.put("username", prefs.getString("username", ""));
            json.put("oldPhone", oldPhone);
            json.put("newPassword", prefs.getString("password", ""));
            json.put("newPhone", newPhoneInput.getText().toString());
            json.put("code", codeInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json.toString());
        api.updatePhone("Bearer " + prefs.getString("token", ""), requestBody).enqueue(new Callback<PhoneBean>() {
            @Override
            public void onResponse(Call<PhoneBean> call, Response<PhoneBean> response) {
                // Retrofit on Android runs this callback on the main thread, so reading the input
                // fields here is allowed; body() is null for non-2xx replies, which end up in the
                // else branch.
                phoneBean = response.body();
                if (phoneBean != null) {
                    if (phoneBean.getCode() == 0) {
                        SharedPreferences.Editor editor = prefs.edit();
                        // Saves the field's text as it is when the reply arrives, before messaging
                        // the handler, so PersonalDataActivity reads the new value once this
                        // activity finishes.
                        editor.putString("phone", newPhoneInput.getText().toString());
                        editor.apply();
                        messageHandler.sendEmptyMessage(0);
                    } else {
                        // Any non-zero code, like an empty body below, maps to what 1, whose toast
                        // prefers the server's msg.
                        messageHandler.sendEmptyMessage(1);
                    }
                } else {
                    messageHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(Call<PhoneBean> call, Throwable t) {
                // Failures whose message mentions IllegalStateException show no toast; every other
                // failure shows the network error.
                if (!t.getMessage().contains("java.lang.IllegalStateException")) {
                    messageHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * 获取修改手机号验证码
     */
    public final void requestVerificationCode() {
        // Sends oldPhone, not the new number, with the Bearer token; a null body here is reported
        // as a network error (2), whereas updatePhone reports it as a failed change (1).
        Retrofit retrofit = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        HttpService api = retrofit.create(HttpService.class);
        api.getSmsCode("Bearer " + prefs.getString("token", ""), oldPhone).enqueue(new Callback<YZMBean>() {
            @Override
            public void onResponse(Call<YZMBean> call, Response<YZMBean> response) {
                yzmBean = response.body();
                if (yzmBean != null) {
                    // Code 0 shows the reply's data in the dialog tip, and any other code shows
                    // its msg.
                    if (yzmBean.getCode() == 0) {
                        messageHandler.sendEmptyMessage(3);
                    } else {
                        messageHandler.sendEmptyMessage(4);
                    }
                } else {
                    messageHandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call<YZMBean> call, Throwable t) {
                messageHandler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Created during construction on the main thread, so its messages run there; what values 0 to
     * 4 come only from the two request callbacks above.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                // The new number is already saved at this point, so the activity simply closes and
                // confirms.
                case 0:
                    finish();
                    Toast.makeText(UpdatePhoneActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                    break;
                // Falls back to a fixed failure text when the reply or its msg is missing, as
                // happens with a non-2xx status.
                case 1:
                    if (phoneBean != null && phoneBean.getMsg() != null) {
                        Toast.makeText(UpdatePhoneActivity.this, phoneBean.getMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(UpdatePhoneActivity.this, "修改失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    Toast.makeText(UpdatePhoneActivity.this, "网络异常！", Toast.LENGTH_SHORT).show();
                    break;
                // tipView belongs to the last dialog built, the one whose send link started this
                // request.
                case 3:
                    tipView.setText(yzmBean.getData());
                    break;
                case 4:
                    tipView.setText(yzmBean.getMsg());
                    break;
            }
        }
    };
}
