/*
 * Computes per-item offsets so the columns of a grid RecyclerView get equal spacing, optionally
 * with a full gap on the outer edges. spanCount, spacing and includeEdge must be set before
 * layout, and a spanCount of zero makes the division throw.
 */
package com.gg.xdsteel.main.employee_services.tongqinche.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public  class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // 项的位置
        int column = position % spanCount; // 项的列位置
        if (includeEdge) {
            // With includeEdge, spanCount 3 and spacing 30, the columns get left/right of 30/10,
            // 20/20 and 10/30, so each inner gap sums to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
