package com.king.app.updater;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.http.OkHttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

// Stand-in for AppUpdater (not served here): start() downloads the configured URL with its headers
// through the OkHttp manager into a file in the app's cache dir, reporting on the main thread:
// onDownloading, onStart, onProgress, then onFinish(file), onError or (call cancelled) onCancel.
public class AppUpdater {
    private static final Set<String> DOWNLOADING = new HashSet<>();
    private final Context context;
    private final UpdateConfig config;
    private OkHttpManager httpManager = OkHttpManager.getInstance();
    private UpdateCallback callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AppUpdater(Context context, UpdateConfig config) {
        this.context = context;
        this.config = config;
    }

    public AppUpdater setHttpManager(OkHttpManager httpManager) {
        this.httpManager = httpManager;
        return this;
    }

    public AppUpdater setUpdateCallback(UpdateCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start() {
        final String url = config.url;
        boolean busy = !DOWNLOADING.add(url);
        callback.onDownloading(busy);
        if (busy) return;
        callback.onStart(url);
        String name = Uri.parse(url).getLastPathSegment();
        final File file = new File(context.getCacheDir(), name == null ? "update.apk" : name);
        Request.Builder request = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : config.headers.entrySet()) {
            request.addHeader(header.getKey(), header.getValue());
        }
        httpManager.client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                end(call.isCanceled() ? null : e, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response; InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    final long total = r.body().contentLength();
                    long done = 0;
                    int percent = -1;
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final long progress = done;
                        final int now = total > 0 ? (int) (done * 100 / total) : percent;
                        final boolean change = now != percent;
                        percent = now;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress, total, change);
                            }
                        });
                    }
                } catch (IOException e) {
                    end(call.isCanceled() ? null : e, null);
                    return;
                }
                // Only onFinish is reported; by default the library also shows a download
                // notification and starts installing the APK, and neither happens here.
                end(null, file);
            }
        });
    }

    // Reports the end: the file, else the error, else (neither) the cancel.
    private void end(final Exception error, final File file) {
        main.post(new Runnable() {
            @Override
            public void run() {
                DOWNLOADING.remove(config.url);
                if (file != null) callback.onFinish(file);
                else if (error != null) callback.onError(error);
                else callback.onCancel();
            }
        });
    }
}
