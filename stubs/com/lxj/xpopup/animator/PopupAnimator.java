package com.lxj.xpopup.animator;

import android.view.View;

// Stand-in for XPopup's popup animator (what getPopupAnimator returns): plays the popup's entrance,
// growing a centred popup to its size or sliding a bottom one up.
public class PopupAnimator {
    public View target;
    public boolean fromBottom;

    public PopupAnimator(View target, boolean fromBottom) {
        this.target = target;
        this.fromBottom = fromBottom;
    }

    /**
     * Only the entrance is animated; there is no exit animation, which XPopup plays on dismiss.
     */
    public void animateShow() {
        if (fromBottom) {
            target.setTranslationY(60 * target.getResources().getDisplayMetrics().density);
            target.animate().translationY(0).setDuration(250).start();
        } else {
            target.setScaleX(0.85f);
            target.setScaleY(0.85f);
            target.animate().scaleX(1).scaleY(1).setDuration(250).start();
        }
    }
}
