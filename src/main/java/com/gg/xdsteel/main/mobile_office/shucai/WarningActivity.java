/*
 * Hosts the data warning web page in an X5WebView, set up like the other web screen. Cache and
 * history are cleared before the first load, and http and https links open in place.
 */
package com.gg.xdsteel.main.mobile_office.shucai;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.X5WebView;
import com.tencent.smtt.sdk.WebView;

import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class WarningActivity extends AppCompatActivity {
    public X5WebView webView;
    public String url = "http://portal.example:8888/home/views/html/DataCollection.html";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive2);
        webView = findViewById(R.id.myX5WebView);
        ImmersiveStatusBar.setStatusBarColor(this);
        webView.clearCache(true);
        webView.clearHistory();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // After each page finishes, drawing moves to a hardware layer.
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Web links stay in this view and count as handled; other schemes return false and
                // get the WebView's default handling.
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    webView.loadUrl(s);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书有问题时按默认方式处理
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });
        // Loads the fixed page address once the client is installed, so its events reach the
        // overrides above.
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy so the page stops and its resources are released
            // with the activity.
            webView.destroy();
        }
        super.onDestroy();
    }
}
