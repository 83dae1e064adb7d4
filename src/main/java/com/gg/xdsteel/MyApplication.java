/*
 * Configures the HTTP client as soon as a base context is attached, then in onCreate registers a
 * CrashLogger with ErrorHandler and starts CrashReport crash reporting.
 */
package com.gg.xdsteel;

import android.app.Application;
import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import unnamed.CrashLogger;
import unnamed.ErrorHandler;
import unnamed.HttpClientConfig;

public class MyApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so the client is configured before either crash
        // handler is set up.
        initHttpClient(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ErrorHandler.register(new CrashLogger());

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
    }

    public static void initHttpClient(MyApplication app) {
        new HttpClientConfig.Builder()
                .context(app)
                .build();
    }
}
