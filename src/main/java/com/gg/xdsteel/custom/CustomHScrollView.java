/*
 * Passes each scroll change, after the base view has handled it, to every registered listener in
 * the order they were added, so several views can follow one scroll position.
 */
package com.gg.xdsteel.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动视图，每次滚动都通知它的监听者，使表头和各行一起滚动
 */
public class CustomHScrollView extends HorizontalScrollView {

    /**
     * Public and never cleared. A listener added twice is called twice, and removing one has to go
     * through this list directly.
     */
    public List<OnScrollChangedListener> listeners = new ArrayList<>();

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollChangedListener(OnScrollChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // listeners is still null while the super constructor runs
        if (listeners != null) {
            for (OnScrollChangedListener listener : listeners) {
                listener.onScrollChanged(l, t, oldl, oldt);
            }
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
