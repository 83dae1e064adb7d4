/*
 * Bottom popup offering three mileage options as radio buttons. When the popup is created it
 * restores the last chosen option from the shared "message" preferences and copies that option's
 * label into a TextView owned by the caller. After that, each user selection updates the same
 * TextView and stores the chosen button's id under "carMileId".
 */
package com.gg.xdsteel.main.mobile_office.gongwuche.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gg.xdsteel.R;
import com.lxj.xpopup.core.BottomPopupView;

public class CustomCarMileWindow extends BottomPopupView {

    public RadioGroup radioGroup;
    public RadioButton mileRadio1;
    public RadioButton mileRadio2;
    public RadioButton mileRadio3;
    public String selectedMile;
    public ImageView dismissButton;
    public TextView valueView;//用车里程的值
    public SharedPreferences preferences;

    /**
     * valuetv belongs to the calling screen, and this popup writes the chosen mileage label into
     * it.
     */
    public CustomCarMileWindow(@NonNull Context context,TextView valuetv) {
        super(context);
        this.valueView=valuetv;
    }

    /**
     * The lint suppression is needed because the buttons below are given literal ids instead of
     * resource ids.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);
        // A single editor is created here and reused by the listener for every later selection.
        SharedPreferences.Editor editor= preferences.edit();
        dismissButton=findViewById(R.id.car_mile_dismiss);
        dismissButton.setOnClickListener(v ->dismiss() );
        radioGroup=findViewById(R.id.car_mile_group);
        mileRadio1=findViewById(R.id.radio_1);
        // Ids 1 to 3 replace the resource ids, so the int stored in preferences maps straight to a
        // button. For example, a stored 2 reselects radio_2.
        mileRadio1.setId(1);
        mileRadio2=findViewById(R.id.radio_2);
        mileRadio2.setId(2);
        mileRadio3=findViewById(R.id.radio_3);
        mileRadio3.setId(3);

        // The default 0 matches none of the buttons, so on first use nothing is checked and the
        // TextView keeps its text.
        int carMileId=preferences.getInt("carMileId",0);
        if (carMileId==mileRadio1.getId()) {
            mileRadio1.setChecked(true);
            valueView.setText(mileRadio1.getText().toString());
        } else if (carMileId==mileRadio2.getId()) {
            mileRadio2.setChecked(true);
            valueView.setText(mileRadio2.getText().toString());
        } else if (carMileId==mileRadio3.getId()) {
            mileRadio3.setChecked(true);
            valueView.setText(mileRadio3.getText().toString());
        }
        // The listener is registered after the saved choice has been restored, so restoring does
        // not trigger a redundant write back to preferences.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取当前选中的RadioButton
                RadioButton selectedRadioButton = group.findViewById(checkedId);
                // 获取选中项的值
                selectedMile = selectedRadioButton.getText().toString();
                //显示在用车里程的文本中
                valueView.setText(selectedMile);
                //将用车里程的值储存在SharedPreferences中以便下次刷新页面时记录上次的选择结果
                editor.putInt("carMileId",selectedRadioButton.getId());
                editor.apply();

            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.car_mile;
    }
}
