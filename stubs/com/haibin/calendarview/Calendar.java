package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

// Stand-in for the calendar view's day (com.haibin.calendarview.Calendar): a date with its scheme
// (mark text and colour), whether it is today / in the shown month, and its Chinese lunar text
// (computed with android.icu's ChineseCalendar) and solar term.
public class Calendar {
    public int year, month, day, schemeColor;
    public String scheme;
    public boolean currentMonth, currentDay;

    public static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    // 21st-century constants of the usual solar-term formula: day = [Y*0.2422 + C] - [L/4]
    public static final double[] TERM_C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04, 5.678, 21.37,
            7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94};
    public static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    public static final String DIGITS = "一二三四五六七八九十";

    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public int getSchemeColor() { return schemeColor; }
    public void setSchemeColor(int schemeColor) { this.schemeColor = schemeColor; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public boolean isCurrentMonth() { return currentMonth; }
    public boolean isCurrentDay() { return currentDay; }

    /** The solar term that falls on this day, or "". */
    public String getSolarTerm() {
        int y = year % 100, i = 2 * (month - 1);
        for (int k = i; k < i + 2; k++) {
            int leap = k < 4 ? (y - 1) / 4 : y / 4;
            if ((int) (y * 0.2422 + TERM_C[k]) - leap == day) return TERMS[k];
        }
        return "";
    }

    /** The solar term if there is one, else the lunar month's name on its first day, else the lunar day. */
    public String getLunar() {
        String term = getSolarTerm();
        if (!term.isEmpty()) return term;
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
        int d = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (d == 1) return (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
        if (d <= 10) return "初" + (d == 10 ? "十" : DIGITS.charAt(d - 1));
        if (d < 20) return "十" + DIGITS.charAt(d - 11);
        if (d == 20) return "二十";
        if (d < 30) return "廿" + DIGITS.charAt(d - 21);
        return "三十";
    }

    /** yyyyMMdd: the key of this day in a scheme map. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
