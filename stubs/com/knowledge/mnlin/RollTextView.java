/*
 * Rows are built only by refreshData; the roll runnable, posted by startAnimation and removed on
 * detach, advances the first shown index and rebinds each row's text and position tag, which the
 * row's click handler reads.
 */
package com.knowledge.mnlin;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

// Stand-in for RollTextView (not served here): shows appearCount of the given titles, one per row,
// sharing its height (text shrinks to fit), and after each interval rolls them up by one, in turn.
// A tapped row reports its title's position.
public class RollTextView extends LinearLayout {
    private int appearCount = 1;
    private long interval = 3000;
    private AdapterView.OnItemClickListener listener;
    private List<String> data = new ArrayList<>();
    private int first;

    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            first = data.isEmpty() ? 0 : (first + 1) % data.size();
            bind();
            TranslateAnimation slide = new TranslateAnimation(0, 0, getHeight() / (float) appearCount, 0);
            slide.setDuration(300);
            startAnimation(slide);
            postDelayed(this, interval);
        }
    };

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public RollTextView setAppearCount(int count) {
        appearCount = count;
        return this;
    }

    public RollTextView setInterval(long millis) {
        interval = millis;
        return this;
    }

    public RollTextView setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public RollTextView refreshData(List<String> titles) {
        data = new ArrayList<>(titles);
        first = 0;
        removeAllViews();
        for (int i = 0; i < Math.min(appearCount, data.size()); i++) {
            TextView row = new TextView(getContext());
            row.setSingleLine(true);
            row.setEllipsize(TextUtils.TruncateAt.END);
            row.setAutoSizeTextTypeUniformWithConfiguration(6, 14, 1, TypedValue.COMPLEX_UNIT_SP);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    if (listener != null) listener.onItemClick(null, v, position, position);
                }
            });
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        bind();
        return this;
    }

    private void bind() {
        for (int i = 0; i < getChildCount(); i++) {
            int position = (first + i) % data.size();
            ((TextView) getChildAt(i)).setText(data.get(position));
            getChildAt(i).setTag(position);
        }
    }

    // Starts rolling (again from the timer's start if already rolling).
    public void startAnimation() {
        removeCallbacks(roll);
        postDelayed(roll, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(roll);
    }
}
