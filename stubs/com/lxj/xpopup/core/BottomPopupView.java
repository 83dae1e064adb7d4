package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

// Stand-in for XPopup's BottomPopupView: a popup (see BasePopupView) shown at the bottom of the
// screen, across its width.
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        // No drag-down to dismiss here, unlike XPopup's default.
        super(context, Gravity.BOTTOM);
    }
}
