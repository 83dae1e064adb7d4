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
        // Layout inflation uses this two-argument constructor, so views from activity_web_view get
        // these settings and the clickable flag.
        initSettings();
        getView().setClickable(true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
        WebSettings webSetting = this.getSettings();
        webSetting.i(true);
        webSetting.h(true);
        webSetting.a(true);
        webSetting.j(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.m(true);
        webSetting.d(true);
        webSetting.n(true);
        webSetting.l(true);
        webSetting.b(true);
        webSetting.f(true);
        webSetting.g(true);

        webSetting.c(Long.MAX_VALUE);


        webSetting.k(WebSettings.PluginState.ON_DEMAND);
        webSetting.e(2);

    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        return ret;
    }

    /**
     * Unlike the inflation constructor, this one never calls initSettings() or makes the view
     * clickable.
     */
    public X5WebView(Context context) {
        super(context);
        setBackgroundColor(85621);
    }

}
