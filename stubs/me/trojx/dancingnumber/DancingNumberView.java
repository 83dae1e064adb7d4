package me.trojx.dancingnumber;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Stand-in for DancingNumberView (not served here): a TextView whose numbers, once dance() is called,
// count up from zero to the values set as its text (same decimals) in a second, ending on the text as set.
public class DancingNumberView extends TextView {
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    private static final int STEPS = 50;
    private static final long STEP_MILLIS = 20;

    public DancingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dance() {
        final String text = getText().toString();
        post(new Runnable() {
            int step;

            @Override
            public void run() {
                BigDecimal fraction = new BigDecimal(++step).divide(new BigDecimal(STEPS));
                Matcher m = NUMBER.matcher(text);
                StringBuffer shown = new StringBuffer();
                while (m.find()) {
                    BigDecimal target = new BigDecimal(m.group());
                    m.appendReplacement(shown, target.multiply(fraction).setScale(target.scale(), RoundingMode.DOWN).toPlainString());
                }
                m.appendTail(shown);
                setText(shown.toString());
                if (step < STEPS) postDelayed(this, STEP_MILLIS);
            }
        });
    }
}
