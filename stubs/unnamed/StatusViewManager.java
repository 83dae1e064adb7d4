package unnamed;

import android.view.View;
import android.view.ViewGroup;

// Stand-in for the loading/empty/error status view helper (no library served here).
// The loading, empty and error views are put beside the content view, in its parent and with its
// layout params; show*() makes one of the four visible in the content view's place.
// A click on the error view runs the retry listener.
public class StatusViewManager {
    private final View[] views;

    private StatusViewManager(Builder b) {
        views = new View[]{b.content, b.loading, b.empty, b.error};
        ViewGroup parent = (ViewGroup) b.content.getParent();
        int index = parent == null ? 0 : parent.indexOfChild(b.content);
        for (int i = 1; i < views.length; i++) {
            if (views[i] == null) continue;
            views[i].setVisibility(View.GONE);
            if (parent != null) parent.addView(views[i], ++index, b.content.getLayoutParams());
        }
        if (b.error != null) b.error.setOnClickListener(b.retry);
    }

    private void show(int which) {
        for (int i = 0; i < views.length; i++) {
            if (views[i] != null) views[i].setVisibility(i == which ? View.VISIBLE : View.GONE);
        }
    }

    public void showContent() { show(0); }

    public void showLoading() { show(1); }

    public void showEmpty() { show(2); }

    public void showError() { show(3); }

    public static class Builder {
        View content, loading, empty, error;
        View.OnClickListener retry;

        public Builder setContentView(View view) { content = view; return this; }

        public Builder setLoadingView(View view) { loading = view; return this; }

        public Builder setEmptyView(View view) { empty = view; return this; }

        public Builder setErrorView(View view) { error = view; return this; }

        public Builder setOnErrorClickListener(View.OnClickListener listener) { retry = listener; return this; }

        public StatusViewManager build() { return new StatusViewManager(this); }
    }
}
