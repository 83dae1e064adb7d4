/*
 * Shows one weekly plan passed in through the launching Intent: name, two-character short name,
 * code, department, the week date from "weekDate" and the plan text from "weekPlan". onCreate sets
 * the layout and status bar, binds views and listeners, then copies each extra into its view. Back
 * closes the screen; add opens AddLogActivity and closes this one, so the user does not come back
 * to this detail after adding.
 */
package com.gg.xdsteel.main.mobile_office.worklog.LogDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.worklog.AddLogActivity;
import com.gg.xdsteel.util.ImmersiveStatusBar;

public class MyWeekDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled once from the Intent in initData and never refreshed afterwards.
     */
    public TextView mName, mCode, mShortName, mDepartment, mDate, mPlan;
    public LinearLayout mLinear_back;
    public ImageView mImage_add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_week_detail);
        ImmersiveStatusBar.setStatusBarColor(this);
        initViews();//初始化视图
        // Depends on initViews having bound the TextViews it writes into.
        initData();
    }

    public final void initViews() {
        mName = findViewById(R.id.week_detail_xingming);
        mCode = findViewById(R.id.week_detail_code);
        mShortName = findViewById(R.id.week_detail_name);
        mPlan = findViewById(R.id.week_detail_plan);
        mDate = findViewById(R.id.week_detail_date);
        mDepartment = findViewById(R.id.week_detail_department);
        mLinear_back = findViewById(R.id.week_detail_back);
        mImage_add = findViewById(R.id.week_detail_add);
        mLinear_back.setOnClickListener(this);
        mImage_add.setOnClickListener(this);
    }

    public final void initData() {
        Intent intent = getIntent();
        mName.setText("姓名: " + intent.getStringExtra("name"));
        // Requires a "name" extra, since its length is read directly; the other extras may be
        // missing and then show as "null".
        int length = intent.getStringExtra("name").length();
        // Keeps the last two characters, for example "ABCD" of length 4 gives substring(2) = "CD";
        // a one-character name gives index 0, the whole name.
        mShortName.setText(intent.getStringExtra("name").substring(Math.max(0, length - 2)));
        mCode.setText("工号: " + intent.getStringExtra("code"));
        mDepartment.setText("隶属部门: " + intent.getStringExtra("department"));
        mDate.setText("日期: " + intent.getStringExtra("weekDate"));
        mPlan.setText(intent.getStringExtra("weekPlan"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.week_detail_back:
                finish();
                break;
            case R.id.week_detail_add:
                Intent intent = new Intent(this, AddLogActivity.class);
                startActivity(intent);
                // Finishing after starting the editor removes this screen from the back stack.
                finish();
                break;
        }
    }
}
