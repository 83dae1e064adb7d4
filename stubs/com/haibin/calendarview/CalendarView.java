package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

// Stand-in for the haibin CalendarView: a week bar over one month, drawn by the MonthView class
// named in the layout (app:month_view). It shows the current month at first, keeps the selected
// day and the days marked by setSchemeDate, and tells the listener which day was selected or that
// a day out of the range (setRange) was tapped.
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public MonthView monthView;
    public OnCalendarSelectListener listener;
    public Map<String, Calendar> schemes = new HashMap<>();
    public java.util.Calendar today = java.util.Calendar.getInstance();
    public int shownYear = getCurYear(), shownMonth = getCurMonth();
    public int min = 19000101, max = 21001231; // yyyyMMdd
    public Calendar selected;

    public CalendarView(Context context, AttributeSet attrs) throws ReflectiveOperationException {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        for (String name : "日一二三四五六".split("")) {
            TextView week = new TextView(context);
            week.setText(name);
            week.setGravity(Gravity.CENTER);
            week.setTextColor(0xff666666);
            weekBar.addView(week, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // app:month_view, the app's attribute (looked up by name: declared in the app's values/attrs.xml)
        int monthViewAttr = context.getResources().getIdentifier("month_view", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{monthViewAttr});
        String monthViewClass = a.getString(0);
        a.recycle();
        // With no app:month_view the class name is null and Class.forName throws here, whereas the
        // library falls back to its default month view.
        monthView = (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        monthView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selected = day(getCurYear(), getCurMonth(), getCurDay());
    }

    public int getCurYear() {
        return today.get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return today.get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** The days that can be selected, from the first to the last date given. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        min = minYear * 10000 + minMonth * 100 + minDay;
        max = maxYear * 10000 + maxMonth * 100 + maxDay;
    }

    /** Shows the current month with today selected. */
    public void scrollToCurrent() {
        tap(day(getCurYear(), getCurMonth(), getCurDay()), false);
    }

    /** Marks the days in the map (keyed by Calendar.toString()) in their scheme colours. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates;
        monthView.invalidate();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.listener = listener;
    }

    /** The day as the month view shows it: today / shown-month flags and its scheme. */
    public Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        c.currentMonth = year == shownYear && month == shownMonth;
        c.currentDay = year == getCurYear() && month == getCurMonth() && day == getCurDay();
        Calendar scheme = schemes.get(c.toString());
        if (scheme != null) {
            c.setScheme(scheme.scheme);
            c.setSchemeColor(scheme.schemeColor);
        }
        return c;
    }

    /** Selects the day (showing its month) or, out of the range, reports it. */
    public void tap(Calendar calendar, boolean isClick) {
        int date = calendar.year * 10000 + calendar.month * 100 + calendar.day;
        if (date < min || date > max) {
            if (listener != null) listener.onCalendarOutOfRange(calendar);
            return;
        }
        shownYear = calendar.year;
        shownMonth = calendar.month;
        selected = day(calendar.year, calendar.month, calendar.day);
        monthView.requestLayout();
        monthView.invalidate();
        if (listener != null) listener.onCalendarSelect(selected, isClick);
    }

    /** Shows the next (1) or previous (-1) month and selects its first day within the range. */
    public void moveMonth(int delta) {
        int month = shownMonth + delta, year = shownYear + (month > 12 ? 1 : month < 1 ? -1 : 0);
        month = (month + 11) % 12 + 1;
        int first = Math.max(year * 10000 + month * 100 + 1, min);
        if (first / 100 == year * 100 + month && first <= max) tap(day(year, month, first % 100), false);
    }
}
