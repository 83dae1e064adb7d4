/*
 * Shows the official-car application record screen. onCreate sets the layout, colours the status
 * bar and then calls initRecordList, which looks up the apply_record RecyclerView from that
 * layout.
 */
package com.gg.xdsteel.main.mobile_office.gongwuche;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.R;
import com.gg.xdsteel.util.ImmersiveStatusBar;

/**
 * 功能描述:公务车申请记录列表
 */
public class ApplyRecordActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_record);

        //沉浸式状态栏
        ImmersiveStatusBar.setStatusBarColor(this);

        // Must come after setContentView, because findViewById inside it searches that layout.
        initRecordList();
    }

    public final void initRecordList() {
        RecyclerView recyclerView = findViewById(R.id.apply_record);
    }
}
