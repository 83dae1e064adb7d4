package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

// Stand-in for guideview's Component: a view shown beside the guide's target. getAnchor says on
// which side of the target it goes (ANCHOR_*), getFitPosition how it lines up with
// the target along that side (FIT_*), the offsets (dp) shift it.
public interface Component {
    /** Anchors: below the target, over it. */
    int ANCHOR_BOTTOM = 4, ANCHOR_OVER = 5;
    /** Fit: its right edge on the target's right edge (otherwise the left edges). */
    int FIT_END = 32;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
