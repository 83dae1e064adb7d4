/*
 * Draws each day cell of a month calendar grid: a day number above a lunar line, a light circle
 * behind today, a filled circle behind the selected day and a small dot for days with a scheme.
 * The constructor builds the extra paints once, and onPreviewHook sizes circleRadius and the
 * solar-term text from the current cell size. The draw callbacks then read those values together
 * with the inherited item sizes, text baseline and paints.
 */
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

    /**
     * Radius shared by today's circle and the selection circle; it is set only in onPreviewHook
     * and stays zero until then.
     */
    public int circleRadius;
    public float lunarTextSize;
    /**
     * Radius of the scheme dot, fixed at 3dp in the constructor.
     */
    public float schemeRadius;
    /**
     * Vertical spacing unit in pixels; the scheme dot sits three of these above the cell bottom.
     */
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
    }

    @Override
    public void onPreviewHook() {
        // Solar-term text follows the current-month lunar size, so both kinds of lunar label
        // match.
        solarTermPaint.setTextSize(curMonthLunarTextPaint.getTextSize());
        // The division runs first: an 80 px cell height with a wider width gives 80/11 = 7, and 7
        // * 5 = 35 px.
        circleRadius = Math.min(itemWidth, itemHeight) / 11 * 5;
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int cx = x + itemWidth / 2;
        // A selected day gets a white dot so it shows on the selection circle; otherwise the dot
        // takes the scheme's own color.
        if (isSelected(calendar)) {
            schemePaint.setColor(0xffffffff);
        } else {
            schemePaint.setColor(calendar.getSchemeColor());
        }
        // At density 2, circleOffset is 6 px, so the dot centre sits 18 px above the cell bottom.
        int cy = y + itemHeight - 3 * circleOffset;
        canvas.drawCircle(cx, cy, schemeRadius, schemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // The selection circle is centred 8 px below the cell middle and reuses circleRadius from
        // onPreviewHook.
        canvas.drawCircle(x + itemWidth / 2, y + itemHeight / 2 + 8, circleRadius, selectedPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                     boolean isSelected) {
        int cx = x + itemWidth / 2;
        int cy = y + itemHeight / 2;
        // Day numbers are drawn itemHeight/6 above the cell baseline and lunar text itemHeight/10
        // below it; with itemHeight 60 the two lines are 16 px apart.
        int top = y - itemHeight / 6;

        // Today's fill is skipped when today is selected, so only the selection circle shows.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, circleRadius, todayCirclePaint);
        }

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, selectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, y + textBaseLine + itemHeight / 10, selectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, calendar.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
            // A day that carries a solar term switches its lunar line to solarTermPaint.
            canvas.drawText(calendar.getLunar(), cx, y + textBaseLine + itemHeight / 10, !TextUtils.isEmpty(calendar.getSolarTerm()) ? solarTermPaint : schemeLunarTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top + textBaseLine, calendar.isCurrentDay() ? curDayTextPaint : (calendar.isCurrentMonth() ? otherMonthTextPaint : otherMonthTextPaint));
            Paint lunarPaint;
            // Lunar paint priority is today first, then current-month days (the solar-term paint
            // if one is set), then days of other months.
            if (calendar.isCurrentDay()) {
                lunarPaint = curDayLunarTextPaint;
            } else if (calendar.isCurrentMonth()) {
                lunarPaint = TextUtils.isEmpty(calendar.getSolarTerm()) ? curMonthLunarTextPaint : solarTermPaint;
            } else {
                lunarPaint = otherMonthLunarTextPaint;
            }
            canvas.drawText(calendar.getLunar(), cx, y + textBaseLine + itemHeight / 10, lunarPaint);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 7dp at density 1.5 is 10.5, plus
        // 0.5, which gives 11.
        return (int) (dpValue * scale + 0.5f);
    }
}
