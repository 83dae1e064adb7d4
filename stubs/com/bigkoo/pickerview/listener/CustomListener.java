package com.bigkoo.pickerview.listener;

import android.view.View;

// Stand-in for Android-PickerView's custom layout listener: gets the picker's inflated custom layout.
public interface CustomListener {
    void customLayout(View v);
}
