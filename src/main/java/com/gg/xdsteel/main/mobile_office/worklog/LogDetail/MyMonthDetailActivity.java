/*
 * Shows one monthly plan passed in through the launching Intent: name, two-character short name,
 * code, department, the month date from "monthDate" and the plan text from "monthPlan". onCreate
 * sets the layout and status bar, binds views and listeners, then copies each extra into its view.
 * Back closes the screen; add opens AddLogActivity and closes this one, so returning from the
 * editor skips this screen.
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

public class MyMonthDetailActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView mName, mCode, mShortName, mDepartment, mDate, mPlan;
    public LinearLayout mLinear_back;
    public ImageView mImage_add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_month_detail);
        ImmersiveStatusBar.setStatusBarColor(this);
        // initViews must run first because initData writes into the fields it assigns.
        initViews();
        initData();
    }

    public final void initViews() {
        mName = findViewById(R.id.month_detail_xingming);
        mShortName = findViewById(R.id.month_detail_name);
        mDepartment = findViewById(R.id.month_detail_department);
        mCode = findViewById(R.id.month_detail_code);
        mPlan = findViewById(R.id.month_detail_plan);
        mDate = findViewById(R.id.month_detail_date);
        mLinear_back = findViewById(R.id.month_detail_back);
        mImage_add = findViewById(R.id.month_detail_add);
        mLinear_back.setOnClickListener(this);
        mImage_add.setOnClickListener(this);
    }

    public final void initData() {
        Intent intent = getIntent();

        mName.setText("姓名: " + intent.getStringExtra("name"));
        // Requires a "name" extra, since its length is read directly; other missing extras only
        // show as "null" text.
        int length = intent.getStringExtra("name").length();
        // Shows the last two characters, for example "ABC" becomes "BC"; names shorter than two
        // characters are shown whole because the start index is clamped to 0.
        mShortName.setText(intent.getStringExtra("name").substring(Math.max(0, length - 2)));
        mCode.setText("工号: " + intent.getStringExtra("code"));
        mDepartment.setText("隶属部门: " + intent.getStringExtra("department"));
        mDate.setText("日期: " + intent.getStringExtra("monthDate"));
        mPlan.setText(intent.getStringExtra("monthPlan"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_detail_back:
                finish();
                break;
            case R.id.month_detail_add:
                Intent intent = new Intent(this, AddLogActivity.class);
                startActivity(intent);
                // Closing here means going back from AddLogActivity lands on the screen before
                // this one.
                finish();
                break;
        }
    }
}
