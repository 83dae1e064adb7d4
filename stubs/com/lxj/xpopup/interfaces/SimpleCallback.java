package com.lxj.xpopup.interfaces;

// Stand-in for XPopup's popup callback: onDismiss() runs after the popup has been taken off the screen.
public class SimpleCallback {
    /**
     * This is the only hook here; XPopup's SimpleCallback has more, such as onShow.
     */
    public void onDismiss() {
    }
}
