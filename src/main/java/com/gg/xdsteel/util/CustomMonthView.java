package com.gg.xdsteel.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import com.gg.xdsteel.R;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class CustomMonthView extends MonthView {

    public int circleRadius;
    public float lunarTextSize;
    public float schemeRadius;
    public int circleOffset;
    public Paint dayTextPaint = new Paint();
    public Paint solarTermPaint = new Paint();
    public Paint schemePaint = new Paint();
    public Paint todayCirclePaint = new Paint();
    public Paint selectedTextPaint = new Paint();

    @SuppressLint("ResourceAsColor")
    public CustomMonthView(Context context) {
        super(context);

        dayTextPaint.setTextSize(dp2px(context, 8));
        dayTextPaint.setColor(0xffffffff);
        dayTextPaint.setAntiAlias(true);
        dayTextPaint.setFakeBoldText(true);

        solarTermPaint.setAntiAlias(true);
        solarTermPaint.setTextAlign(Paint.Align.CENTER);

        selectedTextPaint.setAntiAlias(true);
        selectedTextPaint.setStyle(Paint.Style.FILL);
        selectedTextPaint.setTextAlign(Paint.Align.CENTER);
        selectedTextPaint.setFakeBoldText(true);
        selectedTextPaint.setColor(0xffffffff);

        todayCirclePaint.setAntiAlias(true);
        todayCirclePaint.setStyle(Paint.Style.FILL);
        todayCirclePaint.setColor(0xffd8e7f9);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.CENTER);
        schemePaint.setColor(R.color.textcolorblue);

        lunarTextSize = dp2px(getContext(), 7);
        circleOffset = dp2px(getContext(), 3);
        schemeRadius = dp2px(context, 3);

        float descent = selectedTextPaint.getFontMetrics().descent;
        dp2px(getContext(), 1);
    }

    @Override
    public void r() {
        solarTermPaint.setTextSize(e.getTextSize());
        circleRadius = Math.min(r, q) / 11 * 5;
    }

    @Override
    public void v(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + r / 2;
        if (e(calendar)) {
            schemePaint.setColor(0xffffffff);
        } else {
            schemePaint.setColor(calendar.getSchemeColor());
        }
        int cy = y + q - 3 * circleOffset;
        canvas.drawCircle(cx, cy, schemeRadius, schemePaint);
    }

    @Override
    public boolean w(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + r / 2, y + q / 2 + 8, circleRadius, j);
        return true;
    }

    @Override
    public void x(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                     boolean isSelected) {
        int cx = x + r / 2;
        int cy = y + q / 2;
        int top = y - q / 6;

        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, todayCirclePaint);
        }

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + s, l);
            canvas.drawText(calendar.getLunar(), cx, y + s + q / 10, f);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + s, calendar.isCurrentMonth() ? k : d);
            canvas.drawText(calendar.getLunar(), cx, y + s + q / 10, !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : h);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + s, calendar.isCurrentDay() ? m : (calendar.isCurrentMonth() ? d : d));
            Paint lunarPaint;
            if (calendar.isCurrentDay()) {
                lunarPaint = n;
            } else if (calendar.isCurrentMonth()) {
                lunarPaint = TextUtils.isEmpty(calendar.getSolarTerm()) ? e : solarTermPaint;
            } else {
                lunarPaint = g;
            }
            canvas.drawText(calendar.getLunar(), cx, y + s + q / 10, lunarPaint);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
