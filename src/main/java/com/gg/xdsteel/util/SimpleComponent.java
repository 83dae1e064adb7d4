/*
 * Supplies a guide-view tip: the layer_frends layout with the constructor's text in its tip view.
 * It is placed below its target, fitted to the end, and shifted by the given offsets.
 */
package com.gg.xdsteel.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gg.xdsteel.R;

import com.binioter.guideview.Component;

public class SimpleComponent implements Component {

    public String text;

    public int xOffset;

    public int yOffset;

    /**
     * Text and offsets are kept as given. Every getView call applies the same text.
     */
    public SimpleComponent(String text, int xOffset, int yOffset) {
        this.text = text;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Each call inflates a new view with no parent, so the component can be shown more than
        // once.
        LinearLayout layer = (LinearLayout) inflater.inflate(R.layout.layer_frends,null);
        TextView tip = layer.findViewById(R.id.tip);
        tip.setText(text);
        return layer;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }

    @Override
    public int getAnchor() {
        return ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return FIT_END;
    }
}
