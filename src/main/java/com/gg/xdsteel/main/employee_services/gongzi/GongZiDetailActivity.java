/*
 * Shows one month's salary breakdown for the signed-in employee. onCreate secures the window,
 * binds the views, fills the header from the launching intent and the personal fields from the
 * "message" preferences, then sends an asynchronous salary request. The request's query is built
 * from the year and month text that initViews has just placed in the views, plus the stored
 * username, company and token. The OkHttp callback runs off the main thread, so it only stores the
 * parsed result in the shared bean field and posts a code to the handler. The handler then writes
 * the values into the views on the main thread: 0 for success, 1 for a network failure.
 */
package com.gg.xdsteel.main.employee_services.gongzi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.gongzi.bean.GongZiDetailBean;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.ToastHelper;
import com.google.gson.Gson;

import java.io.IOException;

import me.trojx.dancingnumber.DancingNumberView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class GongZiDetailActivity extends AppCompatActivity {

    public TextView yearView;
    public TextView monthView;
    public TextView nameView;
    public TextView codeView;
    public TextView departmentView;
    public TextView officeView;
    public TextView postView;
    /**
     * Assigned in onCreate before requestSalary runs, because requestSalary reads username,
     * company and token from it while building the request.
     */
    public SharedPreferences preferences;
    /**
     * Written on OkHttp's callback thread in onResponse and read by handler case 0. The message is
     * sent only after the assignment, so the handler sees the parsed value.
     */
    public GongZiDetailBean bean;

    /**
     * 应发工资板块
     */
    public TextView attendanceSalaryView;//出勤工资
    public TextView attendanceDaysView;//出勤天数
    public TextView grossTotalView;//工资总额
    public TextView educationAllowanceView;//学历津贴
    public TextView seniorityPayView;//工龄工资
    public TextView nightShiftPayView;//夜班工资
    public TextView benefitBonusView;//效益奖金
    public TextView performanceBonusView;//绩效奖金
    public TextView festivalOvertimeView;//春节加班工资
    public TextView safetyBonusView;//安全奖
    public TextView subsidyTotalView;//补贴合计
    public TextView mealSubsidyView;//餐补
    public TextView workshopBonusView;//车间奖励
    public TextView bonusTotalView;//奖励合计
    public TextView otherView;//其他
    public TextView payableTotalView;//应发合计

    /**
     * 扣款板块
     */
    public TextView pensionInsuranceView;//养老保险
    public TextView medicalInsuranceView;//医疗保险
    public TextView unemploymentInsuranceView;//失业保险
    public TextView deductionTotalView;//扣款合计

    /**
     * 实发合计
     */
    public TextView taxView;//本次扣税
    public TextView actualPaidTotalView;//实发合计

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gong_zi_detail);
        // FLAG_SECURE keeps the salary screen out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        preferences = getSharedPreferences("message",MODE_PRIVATE);
        ImmersiveStatusBar.setStatusBarColor(this);
        // The order is required: initViews must run first, because showPersonalInfo writes into
        // the views it assigns and requestSalary reads the year and month text it sets.
        initViews();
        showPersonalInfo();
        requestSalary();
    }

    public final void showPersonalInfo() {
        // Reads the same "message" preferences file as the field. A missing key shows an empty
        // string instead of failing.
        SharedPreferences save = getSharedPreferences("message", MODE_PRIVATE);
        nameView.setText(save.getString("xingming",""));
        postView.setText(save.getString("post",""));
        codeView.setText(save.getString("username",""));
        officeView.setText(save.getString("office",""));
        departmentView.setText(save.getString("department",""));
    }

    public final void initViews() {
        yearView = findViewById(R.id.gongzi_detail_year);
        monthView = findViewById(R.id.gongzi_detail_month);
        // Kept local because the salary figure is only set and animated here, never updated by the
        // request.
        DancingNumberView salaryView = findViewById(R.id.gongzi_detail_salary);
        nameView = findViewById(R.id.gongzi_detail_xingming);
        codeView = findViewById(R.id.gongzi_detail_code);
        departmentView = findViewById(R.id.gongzi_detail_department);
        officeView = findViewById(R.id.gongzi_detail_office);
        postView = findViewById(R.id.gongzi_detail_post);


        Intent intent = getIntent();
        // If the intent lacks an extra, getStringExtra returns null and the TextView shows empty
        // text. The request then carries an empty year or month.
        yearView.setText(intent.getStringExtra("year"));
        monthView.setText(intent.getStringExtra("month"));
        salaryView.setText(intent.getStringExtra("salary"));
        // Starts the library view's number animation on the salary text just set.
        salaryView.dance();

        //返回键
        ImageView arrowView = findViewById(R.id.left_arrow);
        // The custom back arrow closes this screen the same way the system back button would.
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        attendanceSalaryView = findViewById(R.id.chu_qin_gong_zi);
        attendanceDaysView = findViewById(R.id.chu_qin_tian_shu);
        grossTotalView = findViewById(R.id.gong_zi_zong_e);
        educationAllowanceView = findViewById(R.id.xue_li_jin_tie);
        seniorityPayView = findViewById(R.id.gong_ling_gong_zi);
        nightShiftPayView = findViewById(R.id.ye_ban_gong_zi);
        benefitBonusView = findViewById(R.id.xiao_yi_jiang_jin);
        performanceBonusView = findViewById(R.id.ji_xiao_jiang_li);
        festivalOvertimeView = findViewById(R.id.chun_jie_jia_ban_gong_zi);
        safetyBonusView = findViewById(R.id.an_quan_jiang);
        subsidyTotalView = findViewById(R.id.bu_tie_he_ji);
        mealSubsidyView = findViewById(R.id.can_bu);
        workshopBonusView = findViewById(R.id.che_jian_jiang_li);
        bonusTotalView = findViewById(R.id.jiang_li_he_ji);
        otherView = findViewById(R.id.qi_ta);
        payableTotalView = findViewById(R.id.ying_fa_he_ji);
        pensionInsuranceView = findViewById(R.id.yang_lao_bao_xian);
        medicalInsuranceView = findViewById(R.id.yi_liao_bao_xian);
        unemploymentInsuranceView = findViewById(R.id.shi_ye_bao_xian);
        deductionTotalView = findViewById(R.id.fa_kuan_he_ji);
        taxView = findViewById(R.id.ben_ci_kou_shui);
        actualPaidTotalView = findViewById(R.id.shi_fa_he_ji);
    }

    /**
     * 请求各种薪资数值
     */
    public final void requestSalary() {
        // A new client is created for each call. This screen makes only one request, from
        // onCreate.
        OkHttpClient client = new OkHttpClient();
        // The query order is year, month, code (the stored username) and organization (the stored
        // company). The year and month are trimmed view text, so an extra of " 5 " is sent as "5".
        // A missing token still yields the header value "Bearer " with nothing after it.
        Request request = new Request.Builder()
                .url(HttpURL.baseUrl+"personnel/salary/select"
                        +"?year="+yearView.getText().toString().trim()
                        +"&month="+monthView.getText().toString().trim()
                        +"&code="+preferences.getString("username","")
                        +"&organization="+preferences.getString("company",""))
                .addHeader("Authorization","Bearer "+preferences.getString("token",""))
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is why
        // neither touches a view directly.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures whose message contains "java.lang.IllegalStateException" are dropped
                // without any message. Every other failure, including one with a null message,
                // posts code 1 and shows the network toast.
                if (e.getMessage() == null || !e.getMessage().contains("java.lang.IllegalStateException")){
                    handler.sendEmptyMessage(1);
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in resultStr for both the check
                // and the parse.
                String resultStr = response.body().string();
                // Success is decided by the substring "ok" appearing anywhere in the body, not by
                // the HTTP status. A body without it sends no message, so the views keep their
                // layout defaults and no toast appears.
                if (resultStr.contains("ok")){
                    Gson gson = new Gson();
                    bean = gson.fromJson(resultStr,GongZiDetailBean.class);
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Built during field initialization, which happens on the main thread while the activity is
     * constructed. The handler is therefore bound to the main looper, and setText in handleMessage
     * runs on the UI thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Codes not handled here (anything but 0 and 1) are ignored.
            switch (msg.what){
                case 0:
                    // Every value comes from the first element of the data list; an empty list
                    // would throw here. The F_ getters map to views as written: for example F_21
                    // feeds attendance days, F_1 the payable total and F_3 the actual paid total.
                    attendanceDaysView.setText(bean.getData().get(0).getF_21());
                    attendanceSalaryView.setText(bean.getData().get(0).getF_25());
                    grossTotalView.setText(bean.getData().get(0).getF_15());
                    educationAllowanceView.setText(bean.getData().get(0).getF_27());
                    seniorityPayView.setText(bean.getData().get(0).getF_29());
                    nightShiftPayView.setText(bean.getData().get(0).getF_31());
                    benefitBonusView.setText(bean.getData().get(0).getF_33());
                    festivalOvertimeView.setText(bean.getData().get(0).getF_38());
                    safetyBonusView.setText(bean.getData().get(0).getF_39());
                    mealSubsidyView.setText(bean.getData().get(0).getF_64());
                    otherView.setText(bean.getData().get(0).getF_70());
                    pensionInsuranceView.setText(bean.getData().get(0).getF_71());
                    medicalInsuranceView.setText(bean.getData().get(0).getF_72());
                    unemploymentInsuranceView.setText(bean.getData().get(0).getF_73());
                    taxView.setText(bean.getData().get(0).getF_5());
                    performanceBonusView.setText(bean.getData().get(0).getF_34());
                    subsidyTotalView.setText(bean.getData().get(0).getF_63());
                    workshopBonusView.setText(bean.getData().get(0).getF_68());
                    bonusTotalView.setText(bean.getData().get(0).getF_69());
                    payableTotalView.setText(bean.getData().get(0).getF_1());
                    deductionTotalView.setText(bean.getData().get(0).getF_94());
                    actualPaidTotalView.setText(bean.getData().get(0).getF_3());
                    break;
                case 1:
                    // Shown for code 1, which onFailure posts. The toast text means "network
                    // error".
                    ToastHelper.showToast(GongZiDetailActivity.this,"网络异常",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };


}
