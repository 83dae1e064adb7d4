package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.gg.xdsteel.R;
import java.util.Calendar;
import java.util.Date;

// Stand-in for Android-PickerView's TimePickerView: the builder's custom layout with year, month
// and day wheels (NumberPickers R.id.year / month / day in it), starting at today. Each turn of a
// wheel is reported to the change listener; returnData() hands the wheels' date to the select
// listener with the view given to show(View).
public class TimePickerView {
    public TimePickerBuilder builder;
    public FrameLayout rootView;
    public NumberPicker[] wheels;
    public View anchor;
    public Dialog dialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        rootView = new FrameLayout(builder.context);
        View layout = LayoutInflater.from(builder.context).inflate(builder.layoutRes, rootView, false);
        // Only year, month and day wheels exist here, so the last three entries of the builder's
        // type, labels and xOffsets are never read. The library also builds hour, minute and
        // second wheels from them.
        wheels = new NumberPicker[]{layout.findViewById(R.id.year), layout.findViewById(R.id.month), layout.findViewById(R.id.day)};
        Calendar today = Calendar.getInstance();
        int[][] ranges = {{1900, 2100, today.get(Calendar.YEAR)}, {1, 12, today.get(Calendar.MONTH) + 1}, {1, 31, today.get(Calendar.DAY_OF_MONTH)}};
        float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, builder.textSize, builder.context.getResources().getDisplayMetrics());
        for (int i = 0; i < 3; i++) {
            final NumberPicker wheel = wheels[i];
            final String label = builder.labels[i] == null ? "" : builder.labels[i];
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(ranges[i][2]);
            wheel.setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheel.setTextSize(textPx);
            wheel.setTranslationX(builder.xOffsets[i]);
            // three rows, each the text size times the multiplier
            wheel.getLayoutParams().height = (int) (3 * textPx * builder.lineSpacingMultiplier);
            // With centerLabel true this stub shows no unit label at all, whereas the library
            // draws it once beside the centre row. With false it appends the label to every value.
            if (!builder.centerLabel) {
                wheel.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fitDays();
                    if (TimePickerView.this.builder.changeListener != null) TimePickerView.this.builder.changeListener.onTimeSelectChanged(getDate());
                }
            });
        }
        fitDays();
        if (!builder.dialog) {
            rootView.setBackgroundColor(0x80000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            layout.setClickable(true);
        }
        rootView.addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (builder.customListener != null) builder.customListener.customLayout(layout);
    }

    /** Keeps the day wheel within the chosen month. */
    public void fitDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue());
        return c.getTime();
    }

    public void show(View v) {
        anchor = v;
        if (rootView.getParent() != null) return;
        if (builder.dialog) {
            dialog = new Dialog(builder.context);
            dialog.setContentView(rootView);
            dialog.show();
        } else {
            ViewGroup decor = (ViewGroup) ((Activity) builder.context).getWindow().getDecorView();
            decor.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void returnData() {
        if (builder.selectListener != null) builder.selectListener.onTimeSelect(getDate(), anchor);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
