/*
 * Shows one year of salary records. onCreate reads the profile and token from the "message"
 * preferences, fills the header, builds the loading, empty, error and data views, and loads the
 * current year. loadSalary sends an authorized GET for the year and username. The OkHttp callback
 * parses the reply off the main thread, sums each record's F_3 and posts a code to handler, which
 * updates the views on the main thread. The arrows move the year within bounds and reload.
 * salaryBean and total are shared by the callback, the handler and the item clicks.
 */
package com.gg.xdsteel.main.employee_services.gongzi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.gongzi.adapter.GongZiListAdapter;
import com.gg.xdsteel.main.employee_services.gongzi.bean.GongZiBean;
import com.gg.xdsteel.util.ConvertPhotoUtil;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.ToastHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Calendar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import me.corer.varyview.VaryViewHelper;

public class GongZiActivity extends AppCompatActivity implements View.OnClickListener {

    private ListView salaryList;
    private VaryViewHelper stateLayout;
    private TextView yearText, totalMoneyText, countText;
    //年份
    private int year;
    private Calendar calendar;
    private ImageView leftArrow, rightArrow,photoImage;
    private TextView nameText,codeText,postText,companyText;
    /**
     * Last accepted parsed reply. The callback thread writes it, and the handler and item clicks
     * read it.
     */
    private GongZiBean salaryBean;
    /**
     * Sum of F_3 over the last accepted reply. The callback sets it and handler case 0 shows it.
     */
    private Double total = 0.00;
    private SharedPreferences prefs;

    // 0: data loaded, 1: response without "ok", 2: request failed
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    stateLayout.showDataView();
                    // The "#.00" pattern always gives two decimals: 1234.5 shows as "1234.50", and
                    // 0 shows as ".00".
                    DecimalFormat format = new DecimalFormat("#.00");
                    totalMoneyText.setText(format.format(total));
                    // Each answer sets its own sum in onResponse; it is reset after display all the
                    // same, so nothing of this year's stays for the next.
                    total = 0.00;
                    // Each load replaces the adapter. The listener reads salaryBean when tapped,
                    // so it follows the latest loaded year.
                    salaryList.setAdapter(new GongZiListAdapter(GongZiActivity.this, salaryBean));
                    countText.setText(salaryBean.getData().size() + "");
                    salaryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(GongZiActivity.this, GongZiDetailActivity.class);
                            // The tapped row's CYEAR, CPERIOD and F_3 go to the detail screen as
                            // the "year", "month" and "salary" extras.
                            intent.putExtra("year", salaryBean.getData().get(position).getCYEAR());
                            intent.putExtra("month", salaryBean.getData().get(position).getCPERIOD());
                            intent.putExtra("salary", salaryBean.getData().get(position).getF_3());
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    stateLayout.showEmptyView();
                    break;
                case 2:
                    stateLayout.showErrorView();
                    break;
            }

        }
    };

    /**
     * Requests the records for the current value of year. The result arrives later through
     * handler, not as a return value.
     */
    private void loadSalary() {
        stateLayout.showLoadingView();
        OkHttpClient client = new OkHttpClient();
        // For example, year 2023 and username "A1" give
        // ".../personnel/salary/selectalls?year=2023&code=A1", with the stored token in a Bearer
        // header.
        Request request = new Request.Builder().url(HttpURL.baseUrl + "personnel/salary/selectalls"
                + "?year=" + year + "&code=" + prefs.getString("username", "")).addHeader("Authorization", "Bearer " + prefs.getString("token", ""))
                .build();
        // enqueue runs the callback on an OkHttp worker thread, so views are only touched through
        // handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // If left is pressed twice quickly, the 2023 reply arriving after year became 2022
                // is dropped. Only the latest year reaches salaryBean.
                if (!String.valueOf(year).equals(call.request().url().queryParameter("year"))) return; // answer to a year since left
                if (result != null) {
                    // Any reply whose text contains "ok" anywhere is parsed as data. Every other
                    // reply shows the empty view.
                    if (result.contains("ok")) {
                        Gson gson = new Gson();
                        salaryBean = gson.fromJson(result, GongZiBean.class);
                        Double sum = 0.00;
                        // parseDouble needs each F_3 to be numeric text. For example, "5000" and
                        // "5200.5" sum to 10200.5.
                        for (GongZiBean.DataBean dataBean : salaryBean.getData()) {
                            sum += Double.parseDouble(dataBean.getF_3());
                        }
                        // The sum is built locally and assigned once, so total never holds a
                        // partial sum.
                        total = sum;
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    handler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures whose message contains "java.lang.IllegalStateException" leave the
                // current view as it is. Every other failure shows the error view.
                if(!String.valueOf(e.getMessage()).contains("java.lang.IllegalStateException")){
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void initViews() {
        salaryList = findViewById(R.id.gongzi_list);
        yearText = findViewById(R.id.search_year);
        totalMoneyText = findViewById(R.id.total_money);
        countText = findViewById(R.id.count);
        countText.setText("0");
        calendar = Calendar.getInstance();
        // year starts at the current calendar year. calendar is kept as the upper bound for the
        // right arrow.
        year = calendar.get(Calendar.YEAR);
        yearText.setText(String.valueOf(year));
        leftArrow = findViewById(R.id.left);
        leftArrow.setOnClickListener(this);
        rightArrow = findViewById(R.id.right);
        rightArrow.setOnClickListener(this);
        photoImage = findViewById(R.id.gongzi_photo);
        nameText = findViewById(R.id.gongzi_xingming);
        codeText = findViewById(R.id.gongzi_code);
        postText = findViewById(R.id.gongzi_post);
        companyText = findViewById(R.id.gongzi_company);
    }

    private void bindUserInfo(){
        nameText.setText(prefs.getString("xingming",""));
        codeText.setText(prefs.getString("username",""));
        String post = prefs.getString("post","");
        // Posts of up to 4 characters get 12sp text and longer ones get 10sp. A 6-character post
        // gets 10sp.
        if(post.length()<=4){
            postText.setTextSize(12);
        }else{
            postText.setTextSize(10);
        }
        postText.setText(post);
        companyText.setText(prefs.getString("company",""));
        // The photo is stored as base64 text. Glide shows default_photo while loading and if
        // loading fails.
        Bitmap bitmap = ConvertPhotoUtil.base64ToBitmap(prefs.getString("photo", ""));
        Glide.with(this).load(bitmap).placeholder(R.mipmap.default_photo)
                .error(R.mipmap.default_photo).into(photoImage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // Years of 2019 and earlier are refused. From 2020, left gives 2019, shows the
                // toast and restores 2020 without a request.
                year--;
                if (year <= 2019) {
                    ToastHelper.showToast(GongZiActivity.this, "无法查询", Toast.LENGTH_SHORT);
                    year++;
                } else {
                    leftArrow.setClickable(true);
                    yearText.setText(String.valueOf(year));
                    loadSalary();
                }
                break;
            case R.id.right:
                year++;
                // Years after the current one are refused. In 2024, right from 2024 gives 2025,
                // which is then restored to 2024 with no request.
                if (year >= calendar.get(Calendar.YEAR) + 1) {
                    ToastHelper.showToast(GongZiActivity.this, "无法查询", Toast.LENGTH_SHORT);
                    year--;
                    yearText.setText(String.valueOf(year));
                } else {
                    rightArrow.setClickable(true);
                    yearText.setText(String.valueOf(year));
                    loadSalary();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_zi);
        // FLAG_SECURE blocks screenshots and hides the window content in the recent-apps view.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // prefs must be set before bindUserInfo and loadSalary, which both read it.
        prefs = getSharedPreferences("message", MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this);
        initViews();
        bindUserInfo();
        // stateLayout must exist before loadSalary, whose first step calls showLoadingView on it.
        stateLayout = new VaryViewHelper.Builder().setDataView(findViewById(R.id.salary_container))
                .setLoadingView(LayoutInflater.from(this).inflate(R.layout.layout_loadingview, null))
                .setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null))
                .setErrorView(LayoutInflater.from(this).inflate(R.layout.layout_errorview, null))
                .setRefreshListener(new RetryClickListener())
                .build();
        loadSalary();
    }

    /**
     * Refresh listener given to the state helper. It reloads whichever year is currently selected.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadSalary();
            stateLayout.showLoadingView();
        }
    }
}
