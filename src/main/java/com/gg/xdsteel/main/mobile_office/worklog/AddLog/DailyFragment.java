/*
 * Daily-report entry page: when its view is created it binds the layout's fields, fills the header
 * from the "message" shared preferences (full name, its last two characters, staff number,
 * department and today's date), and wires up the submit button. A tap with both text boxes
 * non-blank calls uploadLog. uploadLog posts a JSON body built from the same preferences, both
 * texts, and the current date, time and weekday index, with the stored token as a Bearer value.
 * The Retrofit callbacks send message 0 or 1 to handler. Handler then either clears the inputs and
 * closes the host activity, or shows a network-error toast.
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
import com.gg.xdsteel.main.mobile_office.worklog.bean.DailyBean;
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

public class DailyFragment extends Fragment {

    /**
     * Inflated only once and then kept, so a page rebuilt by a pager gets the same view tree, with
     * its typed text, back.
     */
    public View rootView;

    public SharedPreferences preferences;
    public TextView nameText;
    public TextView shortNameText;
    public TextView codeText;
    public TextView departmentText;
    public TextView dateText;

    public Button submitButton;
    public EditText workEditText;
    public EditText planEditText;

    /**
     * Body of the most recent reply, written in onResponse and read only there.
     */
    public DailyBean dailyBean;

    /**
     * Result dispatcher for uploadLog. Message 0 means the server accepted the report: the inputs
     * are cleared, a success toast shows and the host activity finishes. Message 1 means the
     * request failed. Any other value is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The fragment may be detached when a reply arrives; without this check the
            // getActivity() calls below would be null.
            if (getActivity() == null) return;
            switch (msg.what) {
                case 0:
                    workEditText.setText("");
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
        // Only the inflation is guarded; initViews still runs on every call, re-reading
        // preferences and re-attaching the click listener to the reused views.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.daily_fragment, container, false);
        initViews();
        return rootView;
    }

    public final void initViews() {
        // 获取个人信息
        preferences = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
        // 1. 姓名
        nameText = rootView.findViewById(R.id.daily_xingming);
        shortNameText = rootView.findViewById(R.id.daily_name);
        // 2. 工号
        codeText = rootView.findViewById(R.id.daily_code);
        // 3. 所属部门
        departmentText = rootView.findViewById(R.id.daily_department);
        // 4. 日期
        dateText = rootView.findViewById(R.id.daily_date);

        // 5. 提交信息
        submitButton = rootView.findViewById(R.id.daily_submit);
        // 6. 工作内容
        workEditText = rootView.findViewById(R.id.daily_work);
        // 7. 明日计划
        planEditText = rootView.findViewById(R.id.daily_tomorrow_plan);

        // 具体内容设置
        // 1. 姓名
        nameText.setText("姓名: " + preferences.getString("xingming", ""));
        // The short label is the last two characters of the name. A three-character name shows its
        // last two, a one-character name shows whole, and a missing name shows nothing; Math.max
        // keeps the start index from going negative.
        int length = preferences.getString("xingming", "").length();
        shortNameText.setText(preferences.getString("xingming", "").substring(Math.max(0, length - 2)));
        // 2. 工号
        codeText.setText("工号: " + preferences.getString("username", ""));
        // 3. 所属部门
        departmentText.setText("隶属部门: " + preferences.getString("department", ""));
        // 4. 日期
        dateText.setText("日期: " + DateUtils.formatDateDot(new Date()));
        // 5. 提交信息
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes whitespace-only input count as empty, so both boxes must hold real
                // text before anything is sent.
                if (TextUtils.isEmpty(workEditText.getText().toString().trim())
                        || TextUtils.isEmpty(planEditText.getText().toString().trim()))
                    Toast.makeText(getActivity(), "您输入的内容为空", Toast.LENGTH_SHORT).show();
                else {
                    uploadLog();
                }
            }
        });


    }

    public final void uploadLog() {
        // A fresh Retrofit client is built on each submission, with Gson parsing the reply into
        // DailyBean.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                // 关联Json转换库
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        HttpService httpService = retrofit.create(HttpService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // deptId falls back to 0 when it was never stored.
            jsonObject.put("deptId", preferences.getInt("deptId", 0));
            jsonObject.put("deptName", preferences.getString("department", ""));
            jsonObject.put("code", preferences.getString("username", ""));
            jsonObject.put("name", preferences.getString("xingming", ""));
            jsonObject.put("work", workEditText.getText());
            jsonObject.put("plan", planEditText.getText());
            jsonObject.put("recordDate", DateUtils.formatDate(new Date()));
            jsonObject.put("recordTime", DateUtils.formatTime(new Date()));
            jsonObject.put("recordWeek", DateUtils.getWeekdayIndex(new Date()));
        } catch (JSONException e) {
            // A failed put is only logged; the request still goes out with whatever fields were
            // added before it.
            e.printStackTrace();
        }
        String content = jsonObject.toString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), content);
        // The token saved in preferences is sent with a "Bearer " prefix.
        Call<DailyBean> call =
                httpService.submitDailyLog("Bearer " + preferences.getString("token", ""), requestBody);
        call.enqueue(new Callback<DailyBean>() {
            @Override
            public void onResponse(Call<DailyBean> call, Response<DailyBean> response) {
                dailyBean = response.body();
                // Only a parsed body with code 0 counts as success. A null body, such as from an
                // HTTP error status, or any other code shows nothing and leaves the page open for
                // another try.
                if (dailyBean != null && dailyBean.getCode() == 0) {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<DailyBean> call, Throwable tr) {
                // String.valueOf turns a null message into "null", so this check cannot throw. A
                // failure whose message mentions java.lang.IllegalStateException gets no toast;
                // every other failure sends message 1.
                if (!String.valueOf(tr.getMessage()).contains("java.lang.IllegalStateException"))
                    handler.sendEmptyMessage(1);
            }
        });
    }
}
