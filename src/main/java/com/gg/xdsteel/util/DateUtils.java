/*
 * Formats Date values as date, time or date-time strings, and maps a date to a weekday index with
 * Sunday as 0. Each call builds a fresh SimpleDateFormat, so no formatter is shared between
 * threads; the patterns use the default locale and time zone.
 */
package com.gg.xdsteel.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    // 返回日期时间
    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    // 返回日期
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 日期返回带小数点的
    public static String formatDateDot(Date date) {
        return new SimpleDateFormat("yyyy.MM.dd").format(date);
    }

    // 传入日期，返回时间
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm:ss").format(date);
    }

    // 获取星期几的索引（0-6）
    public static int getWeekdayIndex(Date date) {
        // The full weekday name is produced in the Chinese locale so the switch can match it: a
        // Wednesday yields "星期三" and index 3. Any unmatched name also falls back to 0, the same as
        // Sunday.
        String dayOfWeek = new SimpleDateFormat("EEEE", Locale.CHINA).format(date);
        int index;
        switch (dayOfWeek) {
            case "星期一":
                index = 1;
                break;
            case "星期二":
                index = 2;
                break;
            case "星期三":
                index = 3;
                break;
            case "星期四":
                index = 4;
                break;
            case "星期五":
                index = 5;
                break;
            case "星期六":
                index = 6;
                break;
            case "星期日":
                index = 0;
                break;
            default:
                index = 0;
                break;
        }
        return index;
    }

}
