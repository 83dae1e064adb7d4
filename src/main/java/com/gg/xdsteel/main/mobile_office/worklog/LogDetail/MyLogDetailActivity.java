/*
 * Shows one daily log entry handed over through the launching Intent's extras: the person's name,
 * a two-character short name, code, department, date, the work done and the plan for the next day.
 * onCreate inflates the layout, binds views, then copies each extra into its view. The back
 * control simply closes the screen; the add control opens AddLogActivity and closes this one, so
 * going back from there skips this screen.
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

public class MyLogDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Views are filled once in initData from the Intent and never refreshed afterwards.
     */
    public TextView mName, mCode, mShortName, mDepartment, mDate, mWork, mTomorrowPlan;
    public LinearLayout mLinear_back;
    public ImageView mImage_add;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_log_detail2);
        ImmersiveStatusBar.setStatusBarColor(this);
        // Views must be bound before initData writes their text.
        initViews();
        initData();
    }

    public final void initViews() {
        mName = findViewById(R.id.mylog_detail_xingming);
        mCode = findViewById(R.id.mylog_detail_code);
        mShortName = findViewById(R.id.mylog_detail_name);
        mDepartment = findViewById(R.id.mylog_detail_department);
        mDate = findViewById(R.id.mylog_detail_date);
        mWork = findViewById(R.id.mylog_detail_work);
        mTomorrowPlan = findViewById(R.id.mylog_detail_tomorrow_plan);
        mLinear_back = findViewById(R.id.mylog_detail_back);
        mImage_add = findViewById(R.id.mylog_detail_add);
        mLinear_back.setOnClickListener(this);
        mImage_add.setOnClickListener(this);
    }

    public final void initData() {
        Intent intent = getIntent();
        mName.setText("姓名: " + intent.getStringExtra("name"));
        // The "name" extra is required, since its length is read directly; any other missing extra
        // just shows as "null" after its label.
        int length = intent.getStringExtra("name").length();
        // Same last-two-characters rule as the fragment: "ABC" becomes "BC", a single character is
        // shown whole.
        mShortName.setText(intent.getStringExtra("name").substring(Math.max(0, length - 2)));
        mCode.setText("工号: " + intent.getStringExtra("code"));
        mDepartment.setText("隶属部门: " + intent.getStringExtra("department"));
        mDate.setText("日期: " + intent.getStringExtra("date"));
        mWork.setText(intent.getStringExtra("work"));
        mTomorrowPlan.setText(intent.getStringExtra("plan"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mylog_detail_back:
                finish();
                break;
            case R.id.mylog_detail_add:
                Intent intent = new Intent(this, AddLogActivity.class);
                startActivity(intent);
                // Finishing after starting AddLogActivity removes this screen from the back stack.
                finish();
                break;
        }
    }
}
