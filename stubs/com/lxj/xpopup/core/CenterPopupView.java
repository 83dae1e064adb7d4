package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

// Stand-in for XPopup's CenterPopupView: a popup (see BasePopupView) shown in the middle of the screen.
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context, Gravity.CENTER);
    }
}
