package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

// Stand-in for XPopup's entry point: new XPopup.Builder(ctx).setPopupCallback(cb).asCustom(view).show()
// hands the callback to the popup view and returns it for show().
public class XPopup {

    public static class Builder {
        public SimpleCallback popupCallback;

        /**
         * The context is ignored here, while XPopup's Builder keeps it.
         */
        public Builder(Context context) {
        }

        public Builder setPopupCallback(SimpleCallback popupCallback) {
            this.popupCallback = popupCallback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupCallback = popupCallback;
            return popupView;
        }
    }
}
