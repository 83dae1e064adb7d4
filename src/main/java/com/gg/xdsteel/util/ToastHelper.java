/*
 * Shows messages through one shared Toast: the first call creates it with the given context, later
 * calls reuse it with new text and duration, and cancelToast hides it if it exists.
 */
package com.gg.xdsteel.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static Toast toast = null;

    /**
     * @param length  Toast.LENGTH_LONG / Toast.LENGTH_SHORT
     */
    public static void showToast(Context context, String msg, int length) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, length);
        } else {
            toast.setText(msg);
            toast.setDuration(length);
        }
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
