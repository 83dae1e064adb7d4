/*
 * Colours every occurrence of a keyword in a text with foreground spans. A null or empty keyword
 * returns the text unstyled.
 */
package com.gg.xdsteel.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SearchTextColor {
    /**
     * 把 text 中出现的每一处 keyword 染成 color
     */
    public static SpannableString highlight(int color, String text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (keyword == null || keyword.isEmpty()) {
            return s;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // A new span is made each time, because attaching the same span object again would
            // move it rather than add a second one.
            s.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the match, so matches never overlap: "aaa" with keyword
            // "aa" colours only the first two characters.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return s;
    }
}
