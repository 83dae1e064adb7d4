/*
 * Menu screen for the data acquisition module: five tiles share one click listener, and onClick
 * picks the action by the clicked view's id. The real-time data tile opens DataAcquisitionActivity
 * and the warning tile opens WarningActivity. The remote station, report and history tiles only
 * show a not-yet-available toast.
 */
package com.gg.xdsteel.main.mobile_office.shucai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.util.ImmersiveStatusBar;

public class ShuCaiActivity extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout dataAcquisitionLayout;//实时数据
    public LinearLayout warningLayout;//数据预警
    public LinearLayout reportManageLayout;//报表管理
    public LinearLayout ykzLayout;//远控站
    public LinearLayout historyDataLayout;//历史数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shu_cai);
        ImmersiveStatusBar.setStatusBarColor(this);
        initWidget();
    }

    /**
     * Must run after setContentView, since the tiles are looked up in activity_shu_cai.
     */
    private void initWidget() {
        dataAcquisitionLayout = findViewById(R.id.ll_sssj);
        warningLayout = findViewById(R.id.ll_sjyj);
        ykzLayout = findViewById(R.id.ll_ykz);
        reportManageLayout = findViewById(R.id.ll_bbgl);
        historyDataLayout = findViewById(R.id.ll_lssj);

        dataAcquisitionLayout.setOnClickListener(this);
        warningLayout.setOnClickListener(this);
        ykzLayout.setOnClickListener(this);
        reportManageLayout.setOnClickListener(this);
        historyDataLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action; only the five tiles are registered, so
        // only their ids arrive.
        switch (v.getId()){
            case R.id.ll_sssj:
                startActivity(new Intent(this, DataAcquisitionActivity.class));
                break;
            case R.id.ll_sjyj:
                startActivity(new Intent(this, WarningActivity.class));
                break;
            case R.id.ll_ykz:
                // This case and the next two do nothing but show the same toast.
                Toast.makeText(this, "暂未开通", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_bbgl:
                Toast.makeText(this, "暂未开通", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_lssj:
                Toast.makeText(this, "暂未开通", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
