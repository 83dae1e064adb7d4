package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.SimpleCallback;
import com.lxj.xpopup.animator.PopupAnimator;

// Stand-in for XPopup's popup view (the common part of CenterPopupView and BottomPopupView):
// show() lays a dimmed full-screen layer over the activity's decor view, with the popup's
// layout (getImplLayoutId) in it, centred or at the bottom. A tap on the dimmed part or
// dismiss() takes it off again, then onDestroy() and the callback's onDismiss() run.
public abstract class BasePopupView extends FrameLayout {

    public FrameLayout contentView;
    public SimpleCallback popupCallback;
    public boolean created;

    public BasePopupView(Context context, final int gravity) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // 0 means "no limit" for the max sizes and "as the layout wants" for the sizes
                int maxW = BasePopupView.this.getMaxWidth(), maxH = BasePopupView.this.getMaxHeight();
                if (maxW > 0) widthSpec = MeasureSpec.makeMeasureSpec(Math.min(maxW, MeasureSpec.getSize(widthSpec)), MeasureSpec.getMode(widthSpec));
                if (maxH > 0) heightSpec = MeasureSpec.makeMeasureSpec(Math.min(maxH, MeasureSpec.getSize(heightSpec)), MeasureSpec.getMode(heightSpec));
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        contentView.setClickable(true); // taps on the popup itself don't dismiss it
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    public int getImplLayoutId() {
        return 0;
    }

    /** Runs once, after the layout is inflated and before the popup first shows. */
    public void onCreate() {
    }

    /** Runs after the popup is taken off the screen. */
    public void onDestroy() {
    }

    public int getMaxWidth() {
        return 0;
    }

    public int getMaxHeight() {
        return 0;
    }

    public int getPopupWidth() {
        return 0;
    }

    public int getPopupHeight() {
        return 0;
    }

    public PopupAnimator getPopupAnimator() {
        return new PopupAnimator(contentView, ((LayoutParams) contentView.getLayoutParams()).gravity == Gravity.BOTTOM);
    }

    public BasePopupView show() {
        if (!created) {
            created = true;
            LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
            if (getPopupWidth() > 0) lp.width = getPopupWidth();
            else if (lp.gravity == Gravity.BOTTOM) lp.width = LayoutParams.MATCH_PARENT;
            if (getPopupHeight() > 0) lp.height = getPopupHeight();
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentView, true);
            onCreate();
        }
        if (getParent() == null) {
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            PopupAnimator animator = getPopupAnimator();
            if (animator != null) animator.animateShow();
        }
        return this;
    }

    /**
     * The popup is removed at once and onDismiss runs right after, while XPopup animates the exit
     * first. The back key isn't handled here, whereas XPopup dismisses on it by default.
     */
    public void dismiss() {
        if (getParent() == null) return;
        ((ViewGroup) getParent()).removeView(this);
        onDestroy();
        if (popupCallback != null) popupCallback.onDismiss();
    }
}
