/*
 * Bottom popup offering four vehicle-type options as radio buttons. On creation it reads
 * "carTypeId" from the shared "message" preferences, checks the matching button and puts that
 * button's label into a TextView passed in by the caller. Later user selections update that
 * TextView and persist the newly chosen id, so the next time the popup opens it shows the same
 * choice.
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

public class CustomCarTypeWindow extends BottomPopupView  {
    public RadioGroup radioGroup;
    public RadioButton typeRadio1;
    public RadioButton typeRadio2;
    public RadioButton typeRadio3;
    public RadioButton typeRadio4;
    public String selectedType;
    public ImageView dismissButton;
    public TextView valueView;//用车类型的值
    public SharedPreferences preferences;


    /**
     * The caller's TextView receives the label of the chosen vehicle type.
     */
    public CustomCarTypeWindow(@NonNull Context context,TextView valuetv) {
        super(context);
        this.valueView=valuetv;
    }

    /**
     * Suppressed because setId is called with plain integers rather than R.id values.
     */
    @SuppressLint("ResourceType")
    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getContext().getSharedPreferences("message", Context.MODE_PRIVATE);
        // This editor is captured by the checked-change listener and used for each save.
        SharedPreferences.Editor editor= preferences.edit();
        dismissButton=findViewById(R.id.car_dismiss);
        dismissButton.setOnClickListener(v ->dismiss() );
        radioGroup=findViewById(R.id.car_group);
        typeRadio1=findViewById(R.id.rb_1);
        // The ids are set to 1 to 4 so the saved int identifies a button directly. For example, a
        // stored 4 checks rb_4 and shows its text.
        typeRadio1.setId(1);
        typeRadio2=findViewById(R.id.rb_2);
        typeRadio2.setId(2);
        typeRadio3=findViewById(R.id.rb_3);
        typeRadio3.setId(3);
        typeRadio4=findViewById(R.id.rb_4);
        typeRadio4.setId(4);

        // When no value is stored, 0 is returned; it equals none of 1 to 4, so no type is
        // preselected.
        int carTypeId=preferences.getInt("carTypeId",0);
        if (carTypeId==typeRadio1.getId()) {
            typeRadio1.setChecked(true);
            valueView.setText(typeRadio1.getText().toString());
        } else if (carTypeId==typeRadio2.getId()) {
            typeRadio2.setChecked(true);
            valueView.setText(typeRadio2.getText().toString());
        } else if (carTypeId==typeRadio3.getId()) {
            typeRadio3.setChecked(true);
            valueView.setText(typeRadio3.getText().toString());
        } else if (carTypeId==typeRadio4.getId()) {
            typeRadio4.setChecked(true);
            valueView.setText(typeRadio4.getText().toString());
        }
        // Registered only after the restore step, so calling setChecked above does not fire this
        // listener or rewrite the stored value.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 获取当前选中的RadioButton
                RadioButton selectedRadioButton = group.findViewById(checkedId);
                // 获取选中项的值
                selectedType = selectedRadioButton.getText().toString();
                //显示在用车类型的文本中
               valueView.setText(selectedType);
                //将用车类型的值储存在SharedPreferences中以便下次刷新页面时记录上次的选择结果
                editor.putInt("carTypeId",selectedRadioButton.getId());
                editor.apply();

            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.car_type;
    }


}
