/*
 * Only shares a client; the library's manager also runs the download itself.
 */
package com.king.app.updater.http;

import okhttp3.OkHttpClient;

// Stand-in for AppUpdater's OkHttpManager (not served here): the one OkHttp client downloads go through.
public class OkHttpManager {
    private static final OkHttpManager INSTANCE = new OkHttpManager();
    public final OkHttpClient client = new OkHttpClient();

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }
}
