package com.bigkoo.pickerview.listener;

import java.util.Date;

// Stand-in for Android-PickerView's change listener: gets the date on the wheels after each turn.
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
