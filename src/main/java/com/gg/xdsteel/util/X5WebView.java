/*
 * A WebView from the X5 SDK whose layout-inflation constructor applies one fixed set of settings:
 * JavaScript, automatic window opening, file access, zoom, wide viewport, DOM storage, geolocation
 * and app cache are enabled, while pages load without cache. The one-argument constructor skips
 * those settings and only sets a background colour; drawChild passes straight to the parent.
 */
package com.gg.xdsteel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class X5WebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
        // Makes the view returned by getView clickable, after the settings are in place.
        getView().setClickable(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);

        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);


        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE fetches pages from the network rather than the cache, even though app
        // cache is enabled above.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);

    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    public X5WebView(Context context) {
        super(context);
        setBackgroundColor(85621);
    }

}
