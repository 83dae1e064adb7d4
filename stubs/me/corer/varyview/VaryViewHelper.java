package me.corer.varyview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

// Stand-in for the loading/empty/error status view helper (no library served here).
// The content view's place becomes a frame with the content and, laid over it, the loading, empty
// and error views; show*() makes one of the four visible (the content, when hidden, keeps its size).
// A click on the error view runs the retry listener.
public class VaryViewHelper {
    private final View[] views;

    private VaryViewHelper(Builder b) {
        views = new View[]{b.content, b.loading, b.empty, b.error};
        ViewGroup parent = (ViewGroup) b.content.getParent();
        // the content's place becomes a frame holding the content with the other views laid over it
        FrameLayout frame = new FrameLayout(b.content.getContext());
        if (parent != null) {
            int index = parent.indexOfChild(b.content);
            parent.removeViewAt(index);
            parent.addView(frame, index, b.content.getLayoutParams());
            frame.addView(b.content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        for (int i = 1; i < views.length; i++) {
            if (views[i] == null) continue;
            views[i].setVisibility(View.GONE);
            if (parent != null) frame.addView(views[i], new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (b.error != null) b.error.setOnClickListener(b.retry);
    }

    private void show(int which) {
        // a hidden content view keeps its size (INVISIBLE): a PDF view, for one, loads only once it has one
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) views[i].setVisibility(i == which ? View.VISIBLE : i == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    public void showDataView() { show(0); }

    public void showLoadingView() { show(1); }

    public void showEmptyView() { show(2); }

    public void showErrorView() { show(3); }

    public static class Builder {
        View content, loading, empty, error;
        View.OnClickListener retry;

        public Builder setDataView(View view) { content = view; return this; }

        public Builder setLoadingView(View view) { loading = view; return this; }

        public Builder setEmptyView(View view) { empty = view; return this; }

        public Builder setErrorView(View view) { error = view; return this; }

        public Builder setRefreshListener(View.OnClickListener listener) { retry = listener; return this; }

        public VaryViewHelper build() { return new VaryViewHelper(this); }
    }
}
