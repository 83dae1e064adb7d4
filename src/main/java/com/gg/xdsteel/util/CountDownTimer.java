/*
 * Locks a Button during a countdown, showing the seconds left on a pressed background each tick,
 * then restores the 确认 label, clickability and blue background when it finishes.
 */
package com.gg.xdsteel.util;

import android.widget.Button;

import com.gg.xdsteel.R;

public class CountDownTimer extends android.os.CountDownTimer {

    public Button button;

    public CountDownTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division floors the seconds, so 4999 ms left shows 4.
        button.setText(millisUntilFinished / 1000 + "秒后可再次提交");
        button.setBackgroundResource(R.drawable.bg_identify_code_press);
    }

    @Override
    public void onFinish() {
        button.setText("确认");
        button.setClickable(true);//重新获得点击
        button.setBackgroundResource(R.drawable.blue_small_round_shape);
    }
}
