/*
 * Fragment with three tiles: the labour-protection and commuter-bus tiles open their activities
 * directly, while the salary tile opens a six-character code dialog first. onClick reads the
 * "salaryState" and "isChangePwd" preferences to choose a dialog: showPasswordDialog leads to
 * requestSetPassword, and showResetDialog leads to verifyPassword. Both requests post result codes
 * 0 to 4 to the handler, which shows a toast and, on success, opens GongZiActivity. The dialogs
 * and the requests share the verificationCodeView field, and preferences must be loaded in
 * onCreateView before any click arrives.
 */
package com.gg.xdsteel.main.employee_services;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.bean.SetPwdBean;
import com.gg.xdsteel.main.employee_services.bean.SurePwdBean;
import com.gg.xdsteel.main.employee_services.gongzi.GongZiActivity;
import com.gg.xdsteel.main.employee_services.laobao.LaoBaoActivity;
import com.gg.xdsteel.main.employee_services.reset.ResetActivity;
import com.gg.xdsteel.main.employee_services.tongqinche.TongQinCheActivity;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ToastHelper;
import com.tuo.customview.VerificationCodeView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;

/**
 * 职工服务界面集合
 */

public class EmployeeServicesFragment extends Fragment implements View.OnClickListener {
    public View rootView;

    public LinearLayout laoBaoLayout;
    public LinearLayout gongZiLayout;
    public LinearLayout tongQinCheLayout;


    public VerificationCodeView verificationCodeView;
    public TextView resetTextView;


    public SetPwdBean setPwdResult;
    public SurePwdBean surePwdResult;

    public SharedPreferences preferences;

    /**
     * Codes 0 and 1 come from requestSetPassword, code 2 from either request when the network
     * fails, and codes 3 and 4 from verifyPassword; the null-activity check drops results that
     * arrive after the fragment is detached.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (getActivity() == null) return;
            switch (msg.what) {
                case 0:
                    Intent intent = new Intent(EmployeeServicesFragment.this.getContext(),GongZiActivity.class);
                    startActivity(intent);
                    ToastHelper.showToast(getActivity(), "密码设置成功！", Toast.LENGTH_SHORT);
                    break;
                case 1:
                    ToastHelper.showToast(getActivity(), "密码设置失败！", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    ToastHelper.showToast(getActivity(), "网络异常！", Toast.LENGTH_SHORT);
                    break;
                // This case reads surePwdResult, which verifyPassword stores before it sends code
                // 3; the empty-string concatenation shows a null data value as the text "null".
                case 3:
                    Intent in = new Intent(EmployeeServicesFragment.this.getContext(),GongZiActivity.class);
                    startActivity(in);
                    ToastHelper.showToast(getActivity(), "" + surePwdResult.getData(), Toast.LENGTH_SHORT);
                    break;
                case 4:
                    ToastHelper.showToast(getActivity(), "验证失败！", Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 隐藏输入框光标
     */
    public final void hideKeyboard() {
        // The fragment must be attached here, since both getContext() and getActivity() are
        // dereferenced without checks.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, and in that case there
        // is nothing to hide the keyboard from.
        View v = getActivity().getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * This runs on every onCreateView, even when rootView is reused, so the same views simply get
     * their listeners set again.
     */
    public final void bindViews() {
        laoBaoLayout = rootView.findViewById(R.id.layout_laobao);
        laoBaoLayout.setOnClickListener(this);
        gongZiLayout = rootView.findViewById(R.id.layout_gongzi);
        gongZiLayout.setOnClickListener(this);
        tongQinCheLayout = rootView.findViewById(R.id.layout_tongqinche);
        tongQinCheLayout.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_laobao:
                //跳转到劳保界面
                Intent laoBaoIntent = new Intent(getContext(), LaoBaoActivity.class);
                startActivity(laoBaoIntent);
                break;
            case R.id.layout_gongzi:
                //跳转到工资界面
                if (preferences.getInt("salaryState", -1) == 0) {
                    showPasswordDialog();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("salaryState", -1);
                    editor.apply();
                } else if (preferences.getBoolean("isChangePwd", false)) {
                    showPasswordDialog();
                } else {
                    showResetDialog();
                }
                break;
            case R.id.layout_tongqinche:
                //跳转到通勤车界面
                Intent tongQinCheIntent = new Intent(getContext(), TongQinCheActivity.class);
                startActivity(tongQinCheIntent);
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only once and cached, so a recreated fragment view keeps the tiles
        // it already had.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.employee_services_fragment, container, false);
        bindViews();
        // The preferences must be assigned before onClick or either request runs, because those
        // methods read it without a null check.
        preferences = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);
        return rootView;
    }

    /**
     * 设置工资密码
     */
    public final void requestSetPassword() {
        // A new Retrofit instance is built for every request; the token and username fall back to
        // "" when the preferences do not hold them.
        HttpService service = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).
                addConverterFactory(GsonConverterFactory.create()).build().create(HttpService.class);
        service.setSalaryPassword("Bearer " + preferences.getString("token", ""),
                preferences.getString("username", ""), verificationCodeView.getInputContent()).enqueue(new Callback<SetPwdBean>() {
            @Override
            public void onResponse(@NonNull Call<SetPwdBean> call, @NonNull Response<SetPwdBean> response) {
                // Retrofit leaves body() null for an unsuccessful HTTP status or an empty body,
                // and that case counts as a set failure (code 1) rather than a network error.
                setPwdResult = response.body();
                if (setPwdResult != null) {
                    // Only a data value of exactly 1 means the password was set; any other value
                    // is reported as failure.
                    if (setPwdResult.getData() == 1) {
                        handler.sendEmptyMessage(0);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isChangePwd", false);
                        editor.apply();
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SetPwdBean> call, @NonNull Throwable t) {
                handler.sendEmptyMessage(2);//网络异常
            }
        });
    }

    /**
     * The dialog's layout holds the code input and the yes/no buttons, and opening it reassigns
     * verificationCodeView, which requestSetPassword then reads.
     */
    public final void showPasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog_soft_input);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // show() must run before setContentView, because AlertDialog installs its own layout when
        // it is first shown and would replace content set earlier.
        dialog.show();
        window.setContentView(R.layout.yzm_layout);
        verificationCodeView = window.findViewById(R.id.icv);
        // AlertDialog sets FLAG_ALT_FOCUSABLE_IM when it has no text field of its own, which keeps
        // the soft keyboard away. Clearing that flag and forcing the keyboard visible lets the
        // custom code input be typed into at once.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        TextView tv_no = window.findViewById(R.id.tv_no);
        TextView tv_yes = window.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At least six characters are required: a five-character entry shows the error
                // toast and leaves the dialog open.
                if (verificationCodeView.getInputContent().length() > 5) {
                    // The dialog is cancelled before the request is sent, and the input view still
                    // holds its content when requestSetPassword reads it.
                    dialog.cancel();
                    requestSetPassword();
                    hideKeyboard();
                } else {
                    ToastHelper.showToast(getActivity(), "您输入的密码有误", Toast.LENGTH_SHORT);
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dialog.cancel();
            }
        });
    }

    /**
     * This works like showPasswordDialog but uses a layout with an extra reset link, and a
     * confirmed code is checked by verifyPassword instead of being set.
     */
    public final void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.dialog_soft_input);
        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        dialog.show();


        window.setContentView(R.layout.yzm_normal_layout);
        verificationCodeView = window.findViewById(R.id.icv);

        resetTextView = window.findViewById(R.id.tv_reset);
        // The reset link opens ResetActivity and dismisses this dialog without sending any
        // request.
        resetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ResetActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });


        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        TextView tv_no = window.findViewById(R.id.tv_no);
        TextView tv_yes = window.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same six-character minimum applies here as in the set-password dialog.
                if (verificationCodeView.getInputContent().length() > 5) {
                    dialog.cancel();
                    verifyPassword();
                    hideKeyboard();
                } else {
                    ToastHelper.showToast(getActivity(), "您输入的密码有误", Toast.LENGTH_SHORT);
                }
            }
        });
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dialog.cancel();
            }
        });
    }


    /**
     * 验证工资密码
     */
    public final void verifyPassword() {
        // Unlike requestSetPassword, the username and password travel in a JSON body rather than
        // as separate call arguments.
        HttpService service = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).//设置网络请求基础URL
                addConverterFactory(GsonConverterFactory.create()).build().create(HttpService.class);
        JSONObject object = new JSONObject();
        try {
            object.put("username", preferences.getString("username", ""));
            object.put("password", verificationCodeView.getInputContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent with the application/json media type and carries the two fields put
        // above, or an empty object if building it failed.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        service.verifySalaryPwd("Bearer " + preferences.getString("token", ""), body).enqueue(new Callback<SurePwdBean>() {
            @Override
            public void onResponse(@NonNull Call<SurePwdBean> call, @NonNull Response<SurePwdBean> response) {
                surePwdResult = response.body();
                if (surePwdResult != null) {
                    // Here success is signalled by a code of 0, whereas requestSetPassword checks
                    // the data field instead.
                    if (surePwdResult.getCode() == 0) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                } else {
                    // A null body is reported as a network error (code 2), whereas
                    // requestSetPassword reports it as a plain failure.
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SurePwdBean> call, @NonNull Throwable t) {
                handler.sendEmptyMessage(2);
            }
        });
    }
}
