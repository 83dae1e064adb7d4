/*
 * Shows the integrity-supervision page from a static layout. Only the header is wired in code: its
 * title text is set and its back arrow finishes the activity.
 */
package com.gg.xdsteel.main.mobile_office.lianzheng;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.util.ImmersiveStatusBar;

/**
 * 廉政监督界面
 */
public class LianZhengActivity extends AppCompatActivity {
    public ImageView backView;
    public TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lian_zheng);
        ImmersiveStatusBar.setStatusBarColor(this);
        // These ids must exist in activity_lian_zheng, and setContentView must run first, or
        // findViewById returns null.
        backView = findViewById(R.id.head_back);
        titleView = findViewById(R.id.head_title);
        titleView.setText("廉政监督");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
