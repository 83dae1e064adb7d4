/*
 * Converts dp to whole pixels using the screen density; for example, 10 dp at density 2.75 gives
 * 27.5 + 0.5, which becomes 28 px.
 */
package com.gg.xdsteel.util;

import android.content.Context;

public class DisplayUtil {
    /**
     * dp 转 px，四舍五入到整数像素
     */
    public static int dp2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
