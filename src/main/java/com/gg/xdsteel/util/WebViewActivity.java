/*
 * Displays a web page in an X5WebView under a header with a back button and a title, taking the
 * address from the intent extra "jsc" and the title from "jscname". A VaryViewHelper switches the
 * screen between loading, page and error views: loading is shown before each load, the page once
 * onPageFinished fires, and the error view when no address was passed. Tapping the error view
 * reloads the same address through ErrorClickListener.
 */
package com.gg.xdsteel.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.tencent.smtt.sdk.WebView;

import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import me.corer.varyview.VaryViewHelper;

public class WebViewActivity extends AppCompatActivity {

    public X5WebView webView;
    public String url;
    public String title;

    public ImageView backButton;

    public TextView titleView;

    public VaryViewHelper statusLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.myX5WebView);
        ImmersiveStatusBar.setStatusBarColor(this);
        Intent intent = getIntent();
        // Either extra may be missing; a null url sends onCreate to the error branch, and a null
        // title leaves the header text empty.
        url = intent.getStringExtra("jsc");
        title = intent.getStringExtra("jscname");

        backButton = findViewById(R.id.head_back);
        titleView = findViewById(R.id.head_title);
        titleView.setText(title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        statusLayout = new VaryViewHelper.Builder()
                //content view whose state is switched
                .setDataView(findViewById(R.id.myX5WebView))
                //loading view
                .setLoadingView(LayoutInflater.from(WebViewActivity.this).inflate(R.layout.layout_loadingview, null))
                //empty view
                .setEmptyView(LayoutInflater.from(WebViewActivity.this).inflate(R.layout.layout_emptyview, null))
                //error view
                .setErrorView(LayoutInflater.from(WebViewActivity.this).inflate(R.layout.layout_errorview, null))
                //retry when the error view is clicked
                .setRefreshListener(new ErrorClickListener())
                .build();

        // With no address nothing is loaded and no client is set; only statusLayout.showErrorView() runs.
        if (url != null) {
            // Cache and history are cleared before the first load, so the page is fetched anew and
            // back history starts empty.
            webView.clearCache(true);
            webView.clearHistory();
            // The loading view stays until onPageFinished replaces it.
            statusLayout.showLoadingView();

            // The client is set before loadUrl so the first page's finish event reaches it.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String s) {
                    super.onPageFinished(view, s);
                    // Swaps the loading view for the page; this runs for every finished page,
                    // including ones opened by link clicks.
                    statusLayout.showDataView();
                    view.setLayerType(View.LAYER_TYPE_HARDWARE,null);
                }

                @Override
                public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                    super.onPageStarted(webView, s, bitmap);
                }

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(webView, handler, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // http and https links load in this same view and the method returns true to
                    // claim them; other schemes return false and are left to the engine's default
                    // handling.
                    if (s.startsWith("http://")||s.startsWith("https://")) {
                        webView.loadUrl(s);
                        return true;
                    }
                    return false;
                }
            });
            webView.loadUrl(url);
        } else {
            statusLayout.showErrorView();
        }
    }

    @Override
    public void onDestroy() {
        // Guards against a webView that was never set; destroy releases the engine before the
        // activity ends.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Bound through the builder as the error view's click handler; it repeats the first load's
     * steps, statusLayout.showLoadingView() and then the intent's address.
     */
    public class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            statusLayout.showLoadingView();
            WebViewActivity.this.webView.loadUrl(url);
        }
    }
}
