/*
 * Shows the user's profile, read entirely from the private "message" SharedPreferences file with
 * no network call. onCreate loads the layout, opens the preferences, binds views in initViews and
 * then fills them in fillData, so the views must exist before fillData runs. Tapping the phone row
 * opens UpdatePhoneActivity, which writes a new "phone" value to the same preferences file on
 * success; onResume re-reads that one key so the number is current when the user comes back.
 */
package com.gg.xdsteel.main.menu.personal_data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.util.ImmersiveStatusBar;

public class PersonalDataActivity extends AppCompatActivity {
    public ImageView backView;
    public TextView ageView, titleView, nameView, shortNameView, organizationView, realNameView, userCodeView, telView, department2View, departmentListView, postView;
    public LinearLayout telLayout;
    /**
     * Opened in onCreate before fillData and onResume read from it; every key is read with an
     * empty-string default, so missing values show as blank text.
     */
    public SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data);
        prefs = getSharedPreferences("message", Context.MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this);
        initViews();
        fillData();
    }

    public final void initViews() {
        ageView = findViewById(R.id.user_age);
        backView = findViewById(R.id.head_back);
        titleView = findViewById(R.id.head_title);
        titleView.setText("");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nameView = findViewById(R.id.user_name);
        shortNameView = findViewById(R.id.user_name1);
        organizationView = findViewById(R.id.user_organization);
        realNameView = findViewById(R.id.user_name3);
        userCodeView = findViewById(R.id.user_code);
        telView = findViewById(R.id.user_tel);
        department2View = findViewById(R.id.user_department2);
        departmentListView = findViewById(R.id.user_departmentlist);
        postView = findViewById(R.id.user_post);
        telLayout = findViewById(R.id.ll_tel);
        // UpdatePhoneActivity saves the new number into the shared preferences instead of
        // returning a result, so a plain startActivity is enough here.
        telLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalDataActivity.this, UpdatePhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 从SharedPreferences中获取用户数据
     */
    public final void fillData() {
        nameView.setText(prefs.getString("xingming", ""));
        // The short name is the last two characters of xingming, e.g. "ABCD" (length 4) gives
        // substring(2) = "CD"; names of two characters or fewer, including the empty default, are
        // shown whole.
        int len = prefs.getString("xingming", "").length();
        if (len > 2) {
            shortNameView.setText(prefs.getString("xingming", "").substring(len - 2));
        } else {
            shortNameView.setText(prefs.getString("xingming", ""));
        }
        // The 年 suffix is appended even when workage is missing, so an absent value shows only 年.
        ageView.setText(prefs.getString("workage", "") + "年");
        organizationView.setText(prefs.getString("company", ""));
        realNameView.setText(prefs.getString("xingming", ""));
        userCodeView.setText(prefs.getString("username", ""));
        telView.setText(prefs.getString("phone", ""));
        department2View.setText(prefs.getString("department2", ""));
        // Joins up to five levels in a fixed order; a level is kept only when it is longer than
        // one character, and every kept level after department2 gets a — prefix. With department2
        // "AB", department "C", office "DE" and the rest empty, the result is "AB—DE"; if
        // department2 is dropped, the string starts with —.
        String departmentStr = (prefs.getString("department2", "").length() > 1 ? prefs.getString("department2", "") : "") +
                (prefs.getString("department", "").length() > 1 ? "—" + prefs.getString("department", "") : "") +
                (prefs.getString("office", "").length() > 1 ? "—" + prefs.getString("office", "") : "") +
                (prefs.getString("department5", "").length() > 1 ? "—" + prefs.getString("department5", "") : "") +
                (prefs.getString("department6", "").length() > 1 ? "—" + prefs.getString("department6", "") : "");
        departmentListView.setText(departmentStr);
        postView.setText(prefs.getString("post", ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first display this repeats fillData's
        // value; on return from UpdatePhoneActivity it picks up the newly saved number.
        telView.setText(prefs.getString("phone", ""));//当重新修改过手机号时
    }
}
