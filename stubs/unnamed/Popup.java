package unnamed;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

// Stand-in for XPopup's entry point: new Popup.Builder(ctx).setPopupCallback(cb).asCustom(view).show()
// hands the callback to the popup view and returns it for show().
public class Popup {

    public static class Builder {
        public PopupCallback popupCallback;

        public Builder(Context context) {
        }

        public Builder setPopupCallback(PopupCallback popupCallback) {
            this.popupCallback = popupCallback;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupCallback = popupCallback;
            return popupView;
        }
    }
}
