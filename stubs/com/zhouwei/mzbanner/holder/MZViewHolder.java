package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

// Stand-in for MZBanner's page holder: makes one page's view and binds the page's item to it.
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
