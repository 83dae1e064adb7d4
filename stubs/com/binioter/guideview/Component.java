package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

// Stand-in for guideview's Component: a view shown beside the guide's target. getAnchor says on
// which side of the target it goes (GuideBuilder.ANCHOR_*), getFitPosition how it lines up with
// the target along that side (GuideBuilder.FIT_*), the offsets (dp) shift it.
public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
