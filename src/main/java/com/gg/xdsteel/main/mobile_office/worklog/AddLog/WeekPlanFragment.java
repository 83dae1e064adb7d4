/*
 * Lets the user write a weekly plan and posts it to the server as JSON, then closes the host
 * activity once the server accepts it. onCreateView inflates the layout once and keeps it in view,
 * then initViews fills the header labels from the "message" SharedPreferences and wires the submit
 * button. A non-blank entry calls postWeekPlan, which builds the request body from the same
 * preferences, the typed text and the current date, and sends it asynchronously through Retrofit
 * with a bearer token. The callback does not touch views itself; it posts code 0 (accepted) or 1
 * (network error) to handler, which updates the UI.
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
import com.gg.xdsteel.main.mobile_office.worklog.bean.WeekPlanBean;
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

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Call;
import retrofit2.Callback;

public class WeekPlanFragment extends Fragment {
    /**
     * Root view cached across onCreateView calls, so a later call reuses the same inflated layout
     * instead of inflating a new one.
     */
    public View view;
    public SharedPreferences preferences;
    public WeekPlanBean weekPlanBean;
    //视图
    public TextView nameText, shortNameText, codeText, departmentText, dateText;
    public Button submitButton;
    public EditText planEditText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.weekplan_fragment, container, false);
        }
        // Runs on every onCreateView, even when the cached view is reused, so labels and the click
        // listener are bound again each time.
        initViews();//初始化视图
        return view;
    }

    public final void initViews() {
        preferences = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);

        nameText = view.findViewById(R.id.week_xingming);
        shortNameText = view.findViewById(R.id.week_name);
        codeText = view.findViewById(R.id.week_code);
        departmentText = view.findViewById(R.id.week_department);
        dateText = view.findViewById(R.id.week_date);
        submitButton = view.findViewById(R.id.week_submit);
        planEditText = view.findViewById(R.id.weekplan);

        nameText.setText("姓名: " + preferences.getString("xingming", ""));
        int length = preferences.getString("xingming", "").length();
        // Keeps only the last two characters for the short label: a three-character name of length
        // 3 gives substring(1), the last two; a one-character name gives max(0, -1) = 0, the whole
        // name; an empty name stays empty.
        shortNameText.setText(preferences.getString("xingming", "").substring(Math.max(0, length - 2)));
        codeText.setText("工号: " + preferences.getString("username", ""));
        departmentText.setText("隶属部门: " + preferences.getString("department", ""));
        dateText.setText("日期: " + DateUtils.formatDateDot(new Date()));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a whitespace-only entry count as empty, so nothing is sent and
                // only the toast appears.
                if (TextUtils.isEmpty(planEditText.getText().toString().trim())) {
                    Toast.makeText(getActivity(), "您输入的内容为空", Toast.LENGTH_SHORT).show();
                } else {
                    postWeekPlan();
                }
            }
        });
    }

    /**
     * Reads preferences, which initViews must have set, so this is only reachable after the view
     * has been created.
     */
    public final void postWeekPlan() {
        //向服务器提交本周计划
        HttpService httpService = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(HttpService.class);
        JSONObject postWeekPlanJson = new JSONObject();
        try {
            // deptId falls back to 0 when the preference is missing; the text fields fall back to
            // empty strings.
            postWeekPlanJson.put("deptId", preferences.getInt("deptId", 0));
            postWeekPlanJson.put("deptName", preferences.getString("department", ""));
            postWeekPlanJson.put("code", preferences.getString("username", ""));
            postWeekPlanJson.put("name", preferences.getString("xingming", ""));
            postWeekPlanJson.put("plan", planEditText.getText());
            postWeekPlanJson.put("recordDate", DateUtils.formatDate(new Date()));
            postWeekPlanJson.put("recordTime", DateUtils.formatTime(new Date()));
            postWeekPlanJson.put("recordWeek", DateUtils.getWeekdayIndex(new Date()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String postWeekPlanRequest = postWeekPlanJson.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postWeekPlanRequest);
        // With no stored token the header is just "Bearer " followed by nothing.
        String JWT = "Bearer " + preferences.getString("token", "");
        httpService.submitWeekPlan(JWT, requestBody).enqueue(new Callback<WeekPlanBean>() {
            @Override
            public void onResponse(@androidx.annotation.NonNull Call<WeekPlanBean> call, @androidx.annotation.NonNull Response<WeekPlanBean> response) {
                // Retrofit gives a null body for non-2xx responses, so those, like any code other
                // than 0, post no message and the user sees no feedback.
                weekPlanBean = response.body();
                if (weekPlanBean != null && weekPlanBean.getCode() == 0) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(@androidx.annotation.NonNull Call<WeekPlanBean> call, @androidx.annotation.NonNull Throwable throwable) {
                String message = throwable.getMessage();
                // Failures whose message contains that exception name are dropped silently; a null
                // message still counts as a network error.
                if (message == null || !message.contains("java.lang.IllegalStateException")) {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            // The reply can arrive after the fragment has left its activity, so all UI work is
            // skipped when there is no activity.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 0:
                    // Clears the entry before closing, then finishes the host activity so the user
                    // returns to the previous screen.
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

}
