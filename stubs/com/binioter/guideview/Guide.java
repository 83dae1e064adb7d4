package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.binioter.guideview.Component;

// Stand-in for guideview's Guide: show(activity) lays a mask over the activity's decor view that
// dims everything but the target view (cut out with the builder's shape, padding and corner) and
// places each component's view beside the target; a tap anywhere takes it off. The listener hears
// onShown and onDismiss.
public class Guide {
    public GuideBuilder builder;
    public boolean shouldCheckLocInWindow = true;
    public FrameLayout maskView;

    public Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    /** true: the target is located by its place in the window; false: by its place on the screen. */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        final float dp = activity.getResources().getDisplayMetrics().density;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(builder.alpha << 24);
        maskView = new FrameLayout(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
                RectF target = targetRect(dp);
                if (builder.graphStyle == GuideBuilder.CIRCLE) {
                    path.addCircle(target.centerX(), target.centerY(), Math.max(target.width(), target.height()) / 2, Path.Direction.CW);
                } else {
                    path.addRoundRect(target, builder.corner * dp, builder.corner * dp, Path.Direction.CW);
                }
                canvas.drawPath(path, paint);
            }

            @Override
            protected void onLayout(boolean changed, int l, int t, int r, int b) {
                RectF target = targetRect(dp);
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    Component component = builder.components.get(i);
                    // Any fit but FIT_END lines up the left edges, and any anchor but ANCHOR_OVER
                    // puts the view below the target. The library can also centre components and
                    // place them left of, above or right of the target.
                    float x = component.getFitPosition() == Component.FIT_END ? target.right - child.getMeasuredWidth() : target.left;
                    float y = component.getAnchor() == Component.ANCHOR_OVER ? target.top : target.bottom;
                    x += component.getXOffset() * dp;
                    y += component.getYOffset() * dp;
                    child.layout((int) x, (int) y, (int) x + child.getMeasuredWidth(), (int) y + child.getMeasuredHeight());
                }
            }
        };
        maskView.setWillNotDraw(false);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            maskView.addView(component.getView(inflater), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) builder.listener.onShown();
    }

    /** The target's area in the mask's coordinates, grown by the padding. */
    public RectF targetRect(float dp) {
        int[] target = new int[2], mask = new int[2];
        if (shouldCheckLocInWindow) {
            builder.targetView.getLocationInWindow(target);
            maskView.getLocationInWindow(mask);
        } else {
            builder.targetView.getLocationOnScreen(target);
            maskView.getLocationOnScreen(mask);
        }
        RectF rect = new RectF(target[0] - mask[0], target[1] - mask[1], target[0] - mask[0] + builder.targetView.getWidth(), target[1] - mask[1] + builder.targetView.getHeight());
        rect.inset(-builder.padding * dp, -builder.padding * dp);
        return rect;
    }

    public void dismiss() {
        if (maskView == null || maskView.getParent() == null) return;
        ((ViewGroup) maskView.getParent()).removeView(maskView);
        if (builder.listener != null) builder.listener.onDismiss();
    }
}
