/*
 * Reads the current display width, in pixels, from the context's resources.
 */
package com.gg.xdsteel.util;

import android.content.Context;

public class ScreenUtils {
    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
