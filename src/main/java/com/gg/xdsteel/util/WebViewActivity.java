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

import unnamed.iy;
import unnamed.nu;
import unnamed.ou;
import unnamed.yx;

public class WebViewActivity extends AppCompatActivity {

    public X5WebView webView;
    public String url;
    public String title;

    public ImageView backButton;

    public TextView titleView;

    public yx statusLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.myX5WebView);
        ImmersiveStatusBar.setStatusBarColor(this);
        Intent intent = getIntent();
        // Both extras may be missing, so url and title can be null; a null title just leaves the
        // header text empty.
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

        // The content view given here is the same myX5WebView instance held in webView.
        statusLayout = new yx.a()
                //content view whose state is switched
                .b(findViewById(R.id.myX5WebView))
                //loading view
                .e(LayoutInflater.from(WebViewActivity.this).inflate(R.layout.layout_loadingview, null))
                //empty view
                .c(LayoutInflater.from(WebViewActivity.this).inflate(R.layout.layout_emptyview, null))
                //error view
                .d(LayoutInflater.from(WebViewActivity.this).inflate(R.layout.layout_errorview, null))
                //retry when the error view is clicked
                .f(new ErrorClickListener())
                .a();

        // With no address nothing is loaded and no client is set; only statusLayout.f() runs.
        if (url != null) {
            webView.r(true);
            webView.s();
            statusLayout.g();

            webView.setWebViewClient(new iy() {

                @Override
                public void e(WebView view, String s) {
                    super.e(view, s);
                    statusLayout.d();
                    new StringBuilder().append("onPageFinished------->").append(s);
                    view.setLayerType(View.LAYER_TYPE_HARDWARE,null);
                }

                @Override
                public void f(WebView webView, String s, Bitmap bitmap) {
                    new StringBuilder().append("onPageStarted------->").append(s);
                    super.f(webView, s, bitmap);
                }

                @Override
                public void m(WebView webView, ou handler, nu error) {
                    super.m(webView, handler, error);
                }

                @Override
                public boolean v(WebView webView, String s) {
                    new StringBuilder().append("shouldOverrideUrlLoading------>").append(s);
                    // Only http and https links are loaded again in this same view and consumed by
                    // returning true; any other scheme returns false.
                    if (s.startsWith("http://")||s.startsWith("https://")) {
                        webView.H(s);
                        return true;
                    }
                    return false;
                }
            });
            // The client is set before the first load so that this load already goes through the
            // overrides above.
            webView.H(url);
        } else {
            statusLayout.f();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.w();
        }
        super.onDestroy();
    }

    /**
     * Bound through the builder as the error view's click handler; it repeats the first load's
     * steps, statusLayout.g() and then the intent's address.
     */
    public class ErrorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            statusLayout.g();
            WebViewActivity.this.webView.H(url);
        }
    }
}
