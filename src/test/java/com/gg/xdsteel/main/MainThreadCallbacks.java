package com.gg.xdsteel.main;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.Executor;

/**
 * On Android, Retrofit answers callbacks on the main thread; on the JVM that runs Robolectric it takes
 * the JVM platform and answers on OkHttp's threads, where screens that fill views in onResponse trip
 * over the thread check. This shadow gives Retrofit the Android callback executor: the main looper.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class MainThreadCallbacks {
    @Implementation
    protected Executor defaultCallbackExecutor() {
        Handler main = new Handler(Looper.getMainLooper());
        return main::post;
    }
}
