/*
 * Hosts a fixed data acquisition web page in an X5WebView. onCreate clears cache and history
 * before the first load, so each opening fetches the page afresh. It also installs a client that
 * keeps http and https links inside the same view.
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

public class DataAcquisitionActivity2 extends AppCompatActivity {
    public X5WebView webView;
    public String url = "http://portal.example:8888/home/views/html/dataacquisition/index.html";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprehensive2);
        ImmersiveStatusBar.setStatusBarColor(this);
        webView = findViewById(R.id.myX5WebView);
        webView.clearCache(true);
        webView.clearHistory();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // Once a page has finished, the view switches to a hardware layer for drawing.
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Web links are loaded in this view and reported as handled; any other scheme
                // returns false, leaving it to the WebView's default handling.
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
        // Loads the page only after the client is installed, so its events reach the overrides
        // above.
        webView.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // The view is destroyed before the activity's own teardown so it stops loading and
            // frees its resources.
            webView.destroy();
        }
        super.onDestroy();
    }
}
