package com.shizhefei.view.indicator.transition;

import android.view.View;
import android.widget.TextView;

// Stand-in for the indicator view pager's text transition listener: the selected and unselected
// text colours and sizes (sp) of the tabs, applied to a tab's TextView when it is (de)selected.
public class OnTransitionTextListener {
    public int selectColor, unSelectColor;
    public float selectSize, unSelectSize;

    public OnTransitionTextListener setColor(int selectColor, int unSelectColor) {
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public OnTransitionTextListener setSize(float selectSize, float unSelectSize) {
        this.selectSize = selectSize;
        this.unSelectSize = unSelectSize;
        return this;
    }

    public void apply(View tab, boolean selected) {
        if (!(tab instanceof TextView)) return;
        TextView text = (TextView) tab;
        text.setTextColor(selected ? selectColor : unSelectColor);
        // Colour and size switch outright; the library blends them as a page is dragged.
        if (selectSize > 0) text.setTextSize(selected ? selectSize : unSelectSize);
    }
}
