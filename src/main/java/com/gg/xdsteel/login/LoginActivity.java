/*
 * Login screen. On creation it requests runtime and all-files permissions, asks the server for the
 * latest app version, restores saved credentials and, on the first visit only, highlights the
 * reset-password link. Tapping the login button checks the input and the agreement box, then
 * either logs in directly or first shows a slider popup, which is required on a first login and
 * when seven or more days have passed since the stored loginTime. login() sends the AES-encrypted
 * password to the token endpoint with OkHttp; on success saveLoginInfo() writes the token and
 * credentials to the "message" preferences and MainActivity starts. Network callbacks report back
 * through the handler's message codes, and the same handler starts the in-app updater when a newer
 * version is found.
 */
package com.gg.xdsteel.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.binioter.guideview.GuideBuilder;
import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.bean.APPVersion;
import com.gg.xdsteel.login.bean.TokenBean;
import com.gg.xdsteel.login.custom.HuaKuaiWindow;
import com.gg.xdsteel.main.menu.change_password.CodeActivity;
import com.gg.xdsteel.util.AESUtils;
import com.gg.xdsteel.util.APPVUtils;
import com.gg.xdsteel.util.DateUtils;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.SimpleComponent;
import com.gg.xdsteel.util.ToastHelper;
import com.google.gson.Gson;
import com.king.app.dialog.AppDialog;
import com.king.app.updater.AppUpdater;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

/*
 *@description 登录界面
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The password text is sent encrypted by login() and, when rem_pwd is checked, stored by
     * saveLoginInfo exactly as typed.
     */
    public EditText user, password;
    /**
     * rem_pwd decides whether saveLoginInfo keeps the password and login time; xieyi must be
     * checked before onClick will try to log in.
     */
    public CheckBox rem_pwd, xieyi;
    public Button login_btn;
    public TextView yszc;
    /**
     * Set only from a successful token response in login(); saveLoginInfo reads its access token,
     * so it must be assigned before that call.
     */
    public TokenBean tokenBean;
    /**
     * Set by checkAppVersion's callback and read later by startUpdater and the download dialog for
     * the file path and the update notes.
     */
    public APPVersion appVersion;
    /**
     * Both use the "message" preferences file, which holds the login flags, credentials, loginTime
     * and token used across this screen.
     */
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public LinearLayout forget, ll_close;

    public AppUpdater appUpdater;

    /**
     * Views of the download progress dialog. They stay null until onDownloading(false) inflates
     * it, which is why updateProgress checks them first.
     */
    public TextView tvProgress, tv_dialog_info;
    public ProgressBar progressBar;
    public DateFormat simpleDateFormat;
    public Toast mToast; //吐丝对象
    /**
     * Requested together at startup; any single one not granted is enough to trigger the request.
     */
    public String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.MANAGE_EXTERNAL_STORAGE};
    /**
     * Guards the lazy creation of mToast in showToast.
     */
    public final Object mLock = new Object();

    /**
     * 使用Handler更新UI
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The handler is created on the thread that builds the activity, so network callbacks
            // use it to get back to that thread. Code 0 starts the updater, 1 shows the
            // wrong-credentials toast and 2 the network-error toast; other codes are ignored.
            switch (msg.what) {
                case 0:
                    startUpdater();
                    break;
                case 1:
                    ToastHelper.showToast(LoginActivity.this, "账号或密码有误", Toast.LENGTH_SHORT);
                    break;
                case 2:
                    ToastHelper.showToast(LoginActivity.this, "网络异常！", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * Opens the slider popup. When the popup closes, login() runs only if the "huakuai" preference
     * is true at that moment; otherwise the user stays on this screen. saveLoginInfo sets the flag
     * back to false after a successful login.
     */
    public final void showHuaKuaiDialog() {
        new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                        if (sharedPreferences.getBoolean("huakuai", false)) {
                            login();
                        }
                    }
                })
                .asCustom(new HuaKuaiWindow(LoginActivity.this)).show();
    }

    /**
     * Turns bytes into a whole percentage for the dialog; for example, progress 512 of total 2048
     * gives 512/2048*100 = 25. A progress of 0 or less shows the start text instead. The method
     * returns silently if the dialog views do not exist yet.
     */
    public final void updateProgress(long progress, long total) {
        if (tvProgress == null||progressBar==null){
            return;
        }
        if (progress > 0) {
            int curr = (int) (progress * 1f / total * 100);
            tvProgress.setText(getString(R.string.app_updater_progress_notification_content) + curr + "%");
            progressBar.setProgress(curr);
        } else {
            tvProgress.setText(getString(R.string.app_updater_start_notification_content));
        }
    }

    /**
     * Only the login button uses this listener. An empty username or password, or an unchecked
     * agreement box, stops with a toast. Otherwise the isFirstLogin flag, which saveLoginInfo sets
     * true after any successful login, picks the path.
     */
    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(user.getText().toString()) || TextUtils.isEmpty(password.getText().toString())) {
            ToastHelper.showToast(LoginActivity.this, "账号或密码为空", Toast.LENGTH_SHORT);
        } else {
            if (xieyi.isChecked()) {
                if (sharedPreferences.getBoolean("isFirstLogin", false)) {
                    //不是第一次登陆此APP
                    SpannableString ss = new SpannableString("请输入密码");
                    // The hint is sized at 15 dip by the span, independently of the field's text
                    // size.
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
                    ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    password.setHint(new SpannedString(ss));
                    Long dateOld = 0L;
                    Long dateNew = 0L;
                    simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String d1 = simpleDateFormat.format(new Date());
                    // Formatting and reparsing the current time drops its milliseconds, matching
                    // the second-precision stored time. If loginTime is missing or cannot be
                    // parsed, the first parse throws before either value is set. Both then stay 0,
                    // days is 0, and login() runs without the slider.
                    try {
                        Date loginDate = simpleDateFormat.parse(sharedPreferences.getString("loginTime", ""));
                        Date d2 = simpleDateFormat.parse(d1);
                        dateOld = loginDate.getTime();
                        dateNew = d2.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Whole days since loginTime, with the remainder cut off. For 7.5 days the gap
                    // is 648,000,000 ms, which divided by 86,400,000 gives 7, so the slider is
                    // required; 6.9 days gives 6 and logs in directly.
                    int days = (int) ((dateNew - dateOld) / (1000 * 60 * 60 * 24));
                    if (days >= 7) {
                        //每七天动态验证
                        showHuaKuaiDialog();
                    } else {
                        login();
                    }
                } else {
                    //是第一次登陆的APP
                    SpannableString ss = new SpannableString("默认密码身份证后6位");
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
                    ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    password.setHint(new SpannedString(ss));
                    // No day count on this path: a first login always goes through the slider.
                    showHuaKuaiDialog();
                }
            } else {
                ToastHelper.showToast(LoginActivity.this, "请阅读并勾选用户协议", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Order matters here. The preferences must be loaded before checkAppVersion and
     * fillSavedCredentials run. fillSavedCredentials must also come after xieyi and rem_pwd are
     * found, because it sets their checked state.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sharedPreferences = getSharedPreferences("message", Context.MODE_PRIVATE);
        /**
         * 改变状态栏颜色
         */
        ImmersiveStatusBar.setStatusBarColor(this);
        user = findViewById(R.id.user);
        password = findViewById(R.id.password);
        ll_close = findViewById(R.id.ll_close);
        // Runtime permissions are requested first. On Android 11 and later the all-files settings
        // page may then open, while the version check runs in the background.
        requestPermissions();
        checkStorageManagerPermission();
        checkAppVersion();

        // Touching the outer layout hides the keyboard; returning false leaves the touch
        // unconsumed.
        ll_close.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        yszc = findViewById(R.id.yszc);
        yszc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box is ticked before SoftWare2Activity opens.
                xieyi.setChecked(true);
                Intent intent = new Intent(LoginActivity.this, SoftWare2Activity.class);
                startActivity(intent);
            }
        });

        xieyi = findViewById(R.id.xieyi);
        rem_pwd = findViewById(R.id.remember_pwd);
        login_btn = findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);

        sharedPreferences = getSharedPreferences("message", Context.MODE_PRIVATE);
        // This single editor is shared by onStop and saveLoginInfo.
        editor = sharedPreferences.edit();

        fillSavedCredentials();

        forget = findViewById(R.id.forget);
        // The flag defaults to true, so the guide shows until onStop first writes false. post()
        // runs showGuide after the current layout pass, once forget has its place on screen.
        if (sharedPreferences.getBoolean("isFirstInLogin", true)) {
            //当第一次使用时启动，之后不在启动
            forget.post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
        }

        forget.setOnClickListener(new View.OnClickListener() { // 重置密码
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, CodeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Marks the guide as seen whenever the screen stops, whether or not it was shown.
        editor.putBoolean("isFirstInLogin", false);
        editor.apply();
    }

    /**
     * The username is always restored. The password and both check boxes are restored only when
     * rememberPassword was saved as true; with nothing saved, the fields stay empty.
     */
    public final void fillSavedCredentials() {
        user.setText(sharedPreferences.getString("username", ""));
        if (sharedPreferences.getBoolean("rememberPassword", false)) {
            password.setText(sharedPreferences.getString("password", ""));
            rem_pwd.setChecked(sharedPreferences.getBoolean("rememberPassword", false));
            xieyi.setChecked(sharedPreferences.getBoolean("rememberxieyi", false));
        }
    }

    /**
     * Fetches the server's version record asynchronously. A null body or a failed request shows
     * nothing and starts no update. A -1 from compareVersion, which compares the installed version
     * name with the server's appversion, posts message 0; any other result does nothing.
     */
    public final void checkAppVersion() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())//设置JSON转化框架
                .build();

        HttpService httpService = retrofit.create(HttpService.class);
        httpService.getAPPVersion().enqueue(new retrofit2.Callback<APPVersion>() {
            @Override
            public void onResponse(retrofit2.Call<APPVersion> call, retrofit2.Response<APPVersion> response) {
                appVersion = response.body();
                if (appVersion == null) {
                    return;
                }
                try {
                    int versionCode = APPVUtils.compareVersion(APPVUtils.getVersionName(LoginActivity.this), appVersion.getData().getAppversion() + "");
                    if (versionCode == -1) {
                        //有新版本
                        handler.sendEmptyMessage(0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<APPVersion> call, Throwable t) {
            }
        });
    }

    /**
     * Encrypts the typed password with AESUtils, then URL-encodes it and the trimmed username for
     * the query string. It sends a GET to the token endpoint with a fixed Basic Authorization
     * header. OkHttp runs the callbacks on its own thread, so toasts go through handler.
     */
    public final void login() {
        String password1 = AESUtils.encrypt("AES_KEY_16_BYTES", password.getText().toString(), "AES_KEY_16_BYTES");
        String password2 = null;
        String userName = user.getText().toString().trim();
        try {
            password2 = URLEncoder.encode(password1, "UTF-8");
            userName = URLEncoder.encode(userName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(HttpURL.baseUrl + "auth/oauth/token?username=" + userName + "&password=" + password2 + "&grant_type=password&scope=server").addHeader("Authorization", "Basic dGVzdDp0ZXN0").build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure whose message mentions IllegalStateException shows no toast; every
                // other failure shows the network error.
                if (!e.getMessage().contains("java.lang.IllegalStateException")) {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                // Success is detected by the body containing access_token. A body containing code
                // instead is treated as bad credentials, and any other body does nothing. The
                // token is parsed and saved before MainActivity starts, and finish() then closes
                // the login screen.
                if (res.contains("access_token")) {
                    Gson gson = new Gson();
                    tokenBean = gson.fromJson(res, TokenBean.class);
                    saveLoginInfo();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (res.contains("code")) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Reached only through message 0, after checkAppVersion has stored appVersion. Downloads from
     * baseUrl plus the appurl path through OkHttpManager; the callback drives the progress dialog,
     * and a finished download closes both the dialog and this activity.
     */
    public final void startUpdater() {
        UpdateConfig config = new UpdateConfig();
        config.setUrl(HttpURL.baseUrl + "admin/sys-file/app-version/" + appVersion.getData().getAppurl());
        config.addHeader("token", "xxxxxx");
        appUpdater = new AppUpdater(this, config);
        appUpdater.setHttpManager(OkHttpManager.getInstance())
                .setUpdateCallback(new UpdateCallback() {
                    @Override
                    public void onDownloading(boolean isDownloading) {
                        // true means a download is already running, so only a toast appears. false
                        // inflates and shows the progress dialog, which is what gives
                        // updateProgress non-null views.
                        if (isDownloading) {
                            showToast("已经在下载中,请勿重复下载。");
                        } else {
                            View v = LayoutInflater.from(LoginActivity.this).inflate(R.layout.dialog_progress_upload, null);
                            tvProgress = v.findViewById(R.id.tvProgress);
                            progressBar = v.findViewById(R.id.progressBar);
                            tv_dialog_info = v.findViewById(R.id.tvDialogInfo);
                            tv_dialog_info.setText(Html.fromHtml(appVersion.getData().getUpdateinfo()));
                            AppDialog.INSTANCE.showDialog(LoginActivity.this, v, false);
                        }
                    }

                    @Override
                    public void onStart(String url) {
                        // A progress of 0 takes updateProgress's start-text branch.
                        updateProgress(0, 100);
                    }

                    @Override
                    public void onFinish(File file) {
                        AppDialog.INSTANCE.dismissDialog();
                        showToast("下载完成");
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        showToast("下载失败");
                    }

                    @Override
                    public void onProgress(long progress, long total, boolean isChange) {
                        if (isChange) {
                            updateProgress(progress, total);
                        }
                    }

                    @Override
                    public void onCancel() {
                        showToast("取消下载");
                    }
                }).start();
    }

    /**
     * Does nothing when no view has focus or the focused view has no window token.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Asks for every entry in permissions, with request code 100, when any one of them is missing.
     */
    public final void requestPermissions() {
        if (hasMissingPermissions(permissions)) {
            ActivityCompat.requestPermissions(this,
                    permissions,
                    100);
        }
    }

    /**
     * Returns true at the first entry of the permissions field that is not granted, and false when
     * all are granted.
     */
    public boolean hasMissingPermissions(String[] permissions) {
        for (String permission : this.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after a successful token response. It clears huakuai, so the next slider check starts
     * over, and sets isFirstLogin, so later logins take the seven-day path. The username and token
     * are stored every time; the password, loginTime and remember flags depend on rem_pwd.
     */
    public final void saveLoginInfo() {
        editor.putBoolean("huakuai", false);
        editor.putBoolean("isFirstLogin", true);
        editor.putString("username", user.getText().toString());
        if (rem_pwd.isChecked()) {
            // loginTime is written only on this branch, so a login without remembering keeps the
            // previous time. DateUtils.formatDateTime has to produce the yyyy-MM-dd HH:mm:ss form
            // that onClick parses.
            editor.putString("loginTime", DateUtils.formatDateTime(new Date()));
            //记住用户名、密码、
            editor.putString("password", password.getText().toString());
            editor.putBoolean("rememberPassword", true);
            editor.putBoolean("rememberxieyi", true);
        } else {
            // Clears the stored password and both flags, so fillSavedCredentials restores only the
            // username next time.
            editor.putString("password", "");
            editor.putBoolean("rememberPassword", false);
            editor.putBoolean("rememberxieyi", false);
        }
        editor.putString("token", tokenBean.getAccess_token());
        editor.apply();
    }


    public final void checkStorageManagerPermission() {
        // On Android 11 (API 30) and later, opens this app's all-files-access settings page with
        // request code 1024 when that access is not granted. Earlier versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + this.getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 1024);
            }
        }
    }

    public final void showGuide() {
        GuideBuilder builder = new GuideBuilder();
        // Dims the screen with alpha 150 and highlights the forget view with rounded corners and
        // padding. A text hint about resetting the password by SMS code is added next to it.
        builder.setTargetView(forget)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.addComponent(new SimpleComponent("可通过手机验证码重新设置密码", -50, 10));
        builder.createGuide().show(this);
    }

    /**
     * 自定吐司
     *
     * @param toastStr 内容
     */
    public void showToast(final String toastStr) {
        // One Toast is reused, so a new message replaces the text of the current one instead of
        // queueing another. The double check keeps creation to a single instance.
        if (mToast == null) {
            synchronized (mLock) {
                if (mToast == null) {
                    mToast = Toast.makeText(this, toastStr, Toast.LENGTH_SHORT);
                }
            }
        }
        mToast.setText(toastStr);
        mToast.show();
    }
}
