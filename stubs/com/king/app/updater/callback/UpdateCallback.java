package com.king.app.updater.callback;

import java.io.File;

// Stand-in for AppUpdater's UpdateCallback (not served here): what a download reports, on the main thread.
public interface UpdateCallback {
    // isDownloading: the same URL is already being downloaded (this start does nothing more).
    void onDownloading(boolean isDownloading);

    void onStart(String url);

    // isChange: the whole percent changed since the last report.
    void onProgress(long progress, long total, boolean isChange);

    void onFinish(File file);

    void onError(Exception e);

    void onCancel();
}
