/*
 * Declares a bottom popup from the XPopup library that only passes its context to its parent.
 */
package com.gg.xdsteel.main.employee_services.custom;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

public class DateChoosePopWindow extends BottomPopupView{
    public DateChoosePopWindow(@NonNull Context context) {
        super(context);
    }
}
