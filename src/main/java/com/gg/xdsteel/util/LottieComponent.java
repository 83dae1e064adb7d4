/*
 * Supplies a guide-view overlay made of the inflated layer_lottie layout, whose root must be a
 * LinearLayout. It is placed over its target, fitted to the end, with zero offsets.
 */
package com.gg.xdsteel.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gg.xdsteel.R;

import com.binioter.guideview.Component;

public class LottieComponent implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        LinearLayout layer = (LinearLayout) inflater.inflate(R.layout.layer_lottie,null);
        return layer;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 0;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_OVER;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }
}
