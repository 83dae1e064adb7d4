package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the calendar view's MonthView: draws the shown month as weeks of day cells (Sunday
// first, the neighbouring months' days in the gaps) through the hooks a subclass fills in, and
// reports a tapped day (or a horizontal swipe, to the next/previous month) to its CalendarView.
public abstract class MonthView extends View {
    public CalendarView calendarView;
    protected Paint otherMonthTextPaint = textPaint(0xffaaaaaa, 15), curMonthLunarTextPaint = textPaint(0xff999999, 10),
            selectedLunarTextPaint = textPaint(0xffffffff, 10), otherMonthLunarTextPaint = textPaint(0xffcccccc, 10),
            schemeLunarTextPaint = textPaint(0xff999999, 10), selectedPaint = textPaint(0xff1481ff, 0),
            schemeTextPaint = textPaint(0xff333333, 15), selectTextPaint = textPaint(0xffffffff, 15),
            curDayTextPaint = textPaint(0xff1481ff, 15), curDayLunarTextPaint = textPaint(0xff1481ff, 10);
    protected int itemHeight, itemWidth, textBaseLine;
    public float downX, downY;

    public MonthView(Context context) {
        super(context);
    }

    public Paint textPaint(int color, int sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(sp * getContext().getResources().getDisplayMetrics().scaledDensity);
        return paint;
    }

    /** Runs before each drawing, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    /** Draws the selected day's background; true if it did (the text is then drawn as selected). */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the mark of a day that has a scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    protected boolean isSelected(Calendar calendar) {
        return calendarView.selected != null && calendarView.selected.toString().equals(calendar.toString());
    }

    /** The cells of the shown month, row by row. */
    public List<Calendar> days() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(calendarView.shownYear, calendarView.shownMonth - 1, 1);
        // Weeks always start on Sunday here, while the library's CalendarView can also be set to
        // start them on Monday or Saturday.
        int offset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        // Only as many rows as the month needs: February 2015 starts on a Sunday and has 28 days,
        // so (0 + 28 + 6) / 7 = 4 rows; by default the library always shows six.
        int rows = (offset + c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH) + 6) / 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        List<Calendar> days = new ArrayList<>();
        for (int i = 0; i < rows * 7; i++, c.add(java.util.Calendar.DAY_OF_MONTH, 1)) {
            days.add(calendarView.day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
        }
        return days;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // rows of 56dp, shrunk to fit the height given
        int rows = days().size() / 7, height = rows * (int) (56 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        itemHeight = height / rows;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        itemWidth = w / 7;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = schemeTextPaint.getFontMetrics();
        textBaseLine = (int) (itemHeight / 2f - (fm.ascent + fm.descent) / 2);
        onPreviewHook();
        List<Calendar> days = days();
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            int x = i % 7 * itemWidth, y = i / 7 * itemHeight;
            boolean hasScheme = day.scheme != null;
            boolean selected = isSelected(day) && onDrawSelected(canvas, day, x, y, hasScheme);
            if (hasScheme) onDrawScheme(canvas, day, x, y);
            onDrawText(canvas, day, x, y, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && itemWidth > 0) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > itemWidth) {
                // A swipe wider than one cell turns the month from this view; in the library the
                // month pager handles swipes and a MonthView only takes taps.
                calendarView.moveMonth(dx < 0 ? 1 : -1);
            } else {
                int index = (int) (downY / itemHeight) * 7 + (int) (downX / itemWidth);
                List<Calendar> days = days();
                if (index >= 0 && index < days.size()) calendarView.tap(days.get(index), true);
            }
        }
        return true;
    }
}
