/*
 * Turns a TextView into a resend-code countdown: while ticking it can't be clicked and shows the
 * remaining seconds with the first two characters in red. On finish it becomes clickable again
 * with blue retry text, and like any android.os.CountDownTimer it runs only after start() is
 * called.
 */
package com.gg.xdsteel.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CountDownTimerUtils extends android.os.CountDownTimer {

    public TextView textView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText(millisUntilFinished / 1000 + "秒后可重新发送");
        
        //设置字体颜色
        SpannableString spanString = new SpannableString(textView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
        // The span is built from the text just set and covers characters 0 to 2: at 59 s both
        // digits turn red, while at 9 s it covers the digit and the following 秒.
        spanString.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    @Override
    public void onFinish() {
        textView.setText("重新获取验证码");
        textView.setClickable(true);//重新获得点击
        //设置字体颜色
        int blue = Color.rgb(40, 88, 233);
        textView.setTextColor(blue);
    }
}
