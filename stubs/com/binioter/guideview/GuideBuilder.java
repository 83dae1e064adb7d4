package com.binioter.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.binioter.guideview.Component;

// Stand-in for guideview's GuideBuilder: collects the target view, the mask's alpha, the
// highlight's shape, corner and padding (dp), the components and the visibility listener;
// createGuide() makes the Guide that shows them.
public class GuideBuilder {
    /** Highlight shapes: rounded rectangle, circle. */
    public static final int ROUND_RECT = 0, CIRCLE = 1;

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    public View targetView;
    public int alpha = 150, corner, graphStyle = ROUND_RECT, padding;
    public List<Component> components = new ArrayList<>();
    public OnVisibilityChangedListener listener;

    public GuideBuilder setTargetView(View targetView) {
        this.targetView = targetView;
        return this;
    }

    /** Darkness of the mask, 0-255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        this.corner = corner;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int graphStyle) {
        this.graphStyle = graphStyle;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        return new Guide(this);
    }
}
