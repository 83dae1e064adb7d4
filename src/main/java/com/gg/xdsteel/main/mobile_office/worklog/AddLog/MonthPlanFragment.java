/*
 * Month-plan entry page: it builds the same header as the daily page from the "message" shared
 * preferences, but holds a single plan box. A tap with non-blank plan text calls uploadPlan.
 * uploadPlan sends the user's department, staff number, name, the plan text, and the current date,
 * time and weekday index as JSON to submitMonthPlan, with the stored token. The asynchronous
 * callbacks send message 0 on an accepted reply or 1 on a failure to handler. Handler either
 * clears the box and closes the host activity, or shows a network-error toast.
 */
package com.gg.xdsteel.main.mobile_office.worklog.AddLog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MonthPlanBean;
import com.gg.xdsteel.util.DateUtils;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;

import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

public class MonthPlanFragment extends Fragment {

    /**
     * Kept across onCreateView calls so a pager recreating this page reuses the same views.
     */
    public View rootView;

    public SharedPreferences preferences;
    public TextView nameText;
    public TextView shortNameText;
    public TextView codeText;
    public TextView departmentText;
    public TextView dateText;

    public Button submitButton;
    public EditText planEditText;

    /**
     * Last reply parsed by Gson, assigned inside onResponse.
     */
    public MonthPlanBean monthPlanBean;

    /**
     * Message 0 is sent for an accepted plan: the box is cleared, a success toast appears and the
     * host activity closes. Message 1 is sent for a request failure. Other values do nothing.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // A reply can arrive after the fragment has left its activity; returning here avoids
            // using a null activity.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 0:
                    planEditText.setText("");
                    Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    break;
                case 1:
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs on every call, even when the view is reused, so the listener and header
        // text are set up again each time.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.monthplan_fragment, container, false);
        initViews();
        return rootView;
    }

    public final void initViews() {
        // 获取个人信息
        preferences = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
        // 1. 姓名
        nameText = rootView.findViewById(R.id.month_xingming);
        shortNameText = rootView.findViewById(R.id.month_name);
        // 2. 工号
        codeText = rootView.findViewById(R.id.month_code);
        // 3. 所属部门
        departmentText = rootView.findViewById(R.id.month_department);
        // 4. 日期
        dateText = rootView.findViewById(R.id.month_date);

        // 5. 提交
        submitButton = rootView.findViewById(R.id.month_submit);
        // 6. 月计划
        planEditText = rootView.findViewById(R.id.monthplan);

        // 具体内容设置
        // 1. 姓名
        nameText.setText("姓名: " + preferences.getString("xingming", ""));
        int length = preferences.getString("xingming", "").length();
        // Example: a three-character name shows its last two characters, a two-character one shows
        // whole, and an empty name gives an empty label; Math.max stops a negative start index for
        // names shorter than two.
        shortNameText.setText(preferences.getString("xingming", "").substring(Math.max(0, length - 2)));
        // 2. 工号
        codeText.setText("工号: " + preferences.getString("username", ""));
        // 3. 所属部门
        departmentText.setText("隶属部门: " + preferences.getString("department", ""));
        // 4. 日期
        dateText.setText("日期: " + DateUtils.formatDateDot(new Date()));

        // 5. 提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only text is refused with a toast instead of being sent.
                if (TextUtils.isEmpty(planEditText.getText().toString().trim()))
                    Toast.makeText(getActivity(), "您输入的内容为空", Toast.LENGTH_SHORT).show();
                else {
                    uploadPlan();
                }
            }
        });

    }

    public final void uploadPlan() {
        // A new client is made for every upload; the Gson converter turns the JSON reply into
        // MonthPlanBean.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                // 关联Json转换库
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService httpService = retrofit.create(HttpService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // Defaults to 0 if no deptId was saved.
            jsonObject.put("deptId", preferences.getInt("deptId", 0));
            jsonObject.put("deptName", preferences.getString("department", ""));
            jsonObject.put("code", preferences.getString("username", ""));
            jsonObject.put("name", preferences.getString("xingming", ""));
            jsonObject.put("plan", planEditText.getText());
            jsonObject.put("recordDate", DateUtils.formatDate(new Date()));
            jsonObject.put("recordTime", DateUtils.formatTime(new Date()));
            jsonObject.put("recordWeek", DateUtils.getWeekdayIndex(new Date()));
        } catch (JSONException e) {
            // If a put fails, the error is only printed and the partly filled object is still
            // sent.
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), content);
        // The saved token is passed with a "Bearer " prefix.
        Call<MonthPlanBean> call =
                httpService.submitMonthPlan("Bearer " + preferences.getString("token", ""), requestBody);
        call.enqueue(new Callback<MonthPlanBean>() {
            @Override
            public void onResponse(Call<MonthPlanBean> call, Response<MonthPlanBean> response) {
                monthPlanBean = response.body();
                // Success needs both a parsed body and code 0. A null body or a non-zero code
                // sends no message, so the user sees no toast and stays on the page.
                if (monthPlanBean != null && monthPlanBean.getCode() == 0) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<MonthPlanBean> call, Throwable tr) {
                // Wrapping in String.valueOf keeps a null message from throwing. Failures
                // mentioning java.lang.IllegalStateException are silent, and all others trigger
                // message 1.
                if (!String.valueOf(tr.getMessage()).contains("java.lang.IllegalStateException"))
                    handler.sendEmptyMessage(1);
            }
        });
    }
}
