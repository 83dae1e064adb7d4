/*
 * Runs a search screen for daily logs, week plans and month plans, filtered by name and a date
 * range, and shows the results in one ListView with pull-to-refresh and load-more. A search builds
 * queryParams from the inputs and requests page 1 of whichever type's radio button is checked.
 * Each Retrofit callback fills that type's record list and posts a code to messageHandler, which
 * installs the matching adapter and item-click target. Refresh and load-more reuse queryParams and
 * the checked button. All three types share the page counter, which is set back to 2 whenever a
 * first page is shown.
 */
package com.gg.xdsteel.main.mobile_office.worklog;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyLogDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyMonthDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyWeekDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyLogListAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyMonthAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyWeekAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyLogBean;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyMonthBean;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyWeekBean;
import com.gg.xdsteel.util.DateUtils;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import com.bigkoo.pickerview.listener.CustomListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import retrofit2.converter.gson.GsonConverterFactory;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;

public class SelectLogActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView tvBeginTime, tvEndTime, tvDate;
    public EditText etName;
    /**
     * btnLog, btnWeekPlan and btnMonthPlan pick the record type. Search, refresh and load-more
     * test them in that order and use the first checked one. btnSelect and btnClear are only used
     * for their clicks.
     */
    public RadioButton btnLog, btnWeekPlan, btnMonthPlan, btnSelect, btnClear;

    public TimePickerView pvCustomTime;

    /**
     * Holds the "token" and "deptId" values that every request reads again when it is made.
     */
    public SharedPreferences sp;
    public Retrofit retrofit;        //使用retrofit对象，通过HttpService接口类进行网络访问
    public HttpService httpService;
    /**
     * Stays null until the first search. searchInfo then rebuilds it, and refresh and load-more
     * pass the same map, so later pages keep the filter of the last search.
     */
    public Map<String, String> queryParams;

    public ListView listView;
    public RefreshLayout refreshLayout;

    public MyLogListAdapter myLogListAdapter;
    public MyWeekAdapter myWeekAdapter;
    public MyMonthAdapter myMonthAdapter;

    /**
     * The adapters are built over these same list objects, so clearing or appending a list changes
     * what the ListView shows once the adapter is notified or recreated.
     */
    public List<MyLogBean.DataBean.RecordsBean> dataLogList = new ArrayList<>();
    public List<MyWeekBean.DataBean.RecordsBean> dataWeekList = new ArrayList<>();
    public List<MyMonthBean.DataBean.RecordsBean> dataMonthList = new ArrayList<>();

    public String name;   //查询名字
    /**
     * Next page number for load-more, shared by all three types. It starts at 2 because a search
     * or refresh has already fetched page 1.
     */
    public int page = 2;     //加载页数

    /**
     * The plain beans hold the first-page response, and the Page beans hold the latest load-more
     * response. Load-more decides whether to append by checking the first-page bean's record count
     * and total.
     */
    public MyLogBean myLogBean, myLogPageBean;
    public MyWeekBean myWeekBean, myWeekPageBean;
    public MyMonthBean myMonthBean, myMonthPageBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersiveStatusBar.setStatusBarColor(this);
        setContentView(R.layout.activity_select_log);

        sp = getSharedPreferences("message",MODE_PRIVATE);
        // Gson turns the JSON replies into the MyLogBean, MyWeekBean and MyMonthBean trees read in
        // the callbacks.
        retrofit = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).addConverterFactory(GsonConverterFactory.create()).build();   //build对象
        httpService = retrofit.create(HttpService.class);     //get接口类对象

        initView();
    }

    /**
     * 初始化控件
     */
    public final void initView() {
        listView = findViewById(R.id.select_list);

        etName = findViewById(R.id.select_name);
        etName.setOnClickListener(this);

        btnLog = findViewById(R.id.select_log);
        btnLog.setOnClickListener(this);
        btnWeekPlan = findViewById(R.id.select_week_plan);
        btnWeekPlan.setOnClickListener(this);
        btnMonthPlan = findViewById(R.id.select_month_plan);
        btnMonthPlan.setOnClickListener(this);

        tvBeginTime = findViewById(R.id.select_begin_time);
        tvBeginTime.setOnClickListener(this);
        tvEndTime = findViewById(R.id.select_end_time);
        tvEndTime.setOnClickListener(this);

        btnSelect = findViewById(R.id.select);
        btnSelect.setOnClickListener(this);
        btnClear = findViewById(R.id.select_clear);
        btnClear.setOnClickListener(this);

        // Checks the daily-log type at start, so refresh and load-more go to daily logs until the
        // user picks another type.
        btnLog.setChecked(true);

        //刷新控件
        refreshLayout = findViewById(R.id.select_refresh);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Closes the refresh spinner at once, before the request runs. The new page is
                // shown later through messageHandler.
                refreshLayout.finishRefresh();
                if (btnLog.isChecked()){
                    logPage(1);
                } else if (btnWeekPlan.isChecked()){
                    weekLoadPage(1);
                } else if (btnMonthPlan.isChecked()){
                    monthLoadPage(1);
                }
            }
        });
        // Uses the same checked-button order as refresh. Each load-more callback closes the footer
        // spinner itself.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (btnLog.isChecked()) {
                    logLoadPage();
                } else if (btnWeekPlan.isChecked()){
                    weekLoadPage();
                } else if (btnMonthPlan.isChecked()){
                    monthLoadPage();
                }
            }
        });

        // Builds one picker here and shares it between the begin and end date fields.
        timePickerSet();
    }

    /**
     * 按条件查询日志
     */
    public final void logPage(int pages) {
        // Requests the first page, or the page given by refresh. The auth header is "Bearer " plus
        // the stored token, and missing preferences fall back to an empty token and department 0.
        Call<MyLogBean> call = httpService.getDailyLogsByDeptFiltered("Bearer " + sp.getString("token",""), sp.getInt("deptId",0),pages, queryParams);
        call.enqueue(new Callback<MyLogBean>() {
            @Override
            public void onResponse(Call<MyLogBean> call, Response<MyLogBean> response) {
                myLogBean = response.body();
                // A null body or an empty record list posts message 4, which clears the list and
                // shows the "nothing found" toast. The week and month queries do the same.
                if (myLogBean != null && myLogBean.getData().getRecords().size() > 0){
                    // Replaces the list instead of appending to it, because this is a fresh first
                    // page. Message 0 then builds a new adapter over it.
                    dataLogList.clear();

                    for (MyLogBean.DataBean.RecordsBean records : myLogBean.getData().getRecords()) {
                        dataLogList.add(records);
                    }

                    messageHandler.sendEmptyMessage(0);
                } else {
                    messageHandler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailure(Call<MyLogBean> call, Throwable t) {
                //IllegalStateException不提示网络异常
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 日志加载更多
     */
    public final void logLoadPage() {
        // page++ sends the current value and then increments it, so successive load-mores ask for
        // 2, 3, 4. A failed request steps it back, so that page is asked again.
        Call<MyLogBean> call = httpService.getDailyLogsByDeptFiltered("Bearer " + sp.getString("token",""), sp.getInt("deptId",0),page++, queryParams);
        call.enqueue(new Callback<MyLogBean>() {
            @Override
            public void onResponse(Call<MyLogBean> call, Response<MyLogBean> response) {
                myLogPageBean = response.body();

                // Appends only when this page has records and the first-page response reported
                // fewer records than its total. For example, a first page of 10 with total 25
                // gives 10 < 25, so pages keep being appended. A first page of 10 with total 10
                // ends at once with no-more-data. A null first-page bean also ends loading.
                if (myLogPageBean != null && myLogBean != null && myLogPageBean.getData().getRecords().size() > 0 && myLogBean.getData().getRecords().size() < myLogBean.getData().getTotal()) {
                    for (MyLogBean.DataBean.RecordsBean records : myLogPageBean.getData().getRecords()) {
                        dataLogList.add(records);
                    }

                    refreshLayout.finishLoadMore();
                    // The adapter already wraps dataLogList, so notifying it is enough to show the
                    // appended rows.
                    myLogListAdapter.notifyDataSetChanged();
                } else {
                    // Marks the footer as having no more data. This branch leaves page advanced.
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<MyLogBean> call, Throwable t) {
                // Example: page is 3, the call sends 3 and page becomes 4. On failure page returns
                // to 3, so the next load-more asks for 3 again.
                page--;
                refreshLayout.finishLoadMore();
                //IllegalStateException不提示网络异常
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 按条件查询月计划
     */
    public final void monthLoadPage(int pages) {
        // First-page month query with the same header, department and filter handling as logPage.
        Call<MyMonthBean> call = httpService.getMonthLogsByDeptFiltered("Bearer " + sp.getString("token",""), sp.getInt("deptId",0), pages, queryParams);
        call.enqueue(new Callback<MyMonthBean>() {
            @Override
            public void onResponse(Call<MyMonthBean> call, Response<MyMonthBean> response) {
                myMonthBean = response.body();
                // Empty or null result: message 4 clears the list and shows the "nothing found" toast.
                if (myMonthBean != null && myMonthBean.getData().getRecords().size() > 0){
                    dataMonthList.clear();

                    for (MyMonthBean.DataBean.RecordsBean records : myMonthBean.getData().getRecords()) {
                        dataMonthList.add(records);
                    }

                    // Message 3 installs the month adapter and resets page to 2.
                    messageHandler.sendEmptyMessage(3);
                } else {
                    messageHandler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailure(Call<MyMonthBean> call, Throwable t) {
                //IllegalStateException不提示网络异常
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 月计划加载更多
     */
    public final void monthLoadPage() {
        // Same paging as logLoadPage: it sends the current page and then advances the counter
        // shared with the other types.
        Call<MyMonthBean> call = httpService.getMonthLogsByDeptFiltered("Bearer " + sp.getString("token",""), sp.getInt("deptId",0),page++, queryParams);
        call.enqueue(new Callback<MyMonthBean>() {
            @Override
            public void onResponse(Call<MyMonthBean> call, Response<MyMonthBean> response) {
                myMonthPageBean = response.body();

                // Same append rule as the daily log: it compares against the first-page
                // myMonthBean's record count and total.
                if (myMonthPageBean != null && myMonthBean != null && myMonthPageBean.getData().getRecords().size()> 0 && myMonthBean.getData().getRecords().size() < myMonthBean.getData().getTotal()) {
                    for (MyMonthBean.DataBean.RecordsBean records : myMonthPageBean.getData().getRecords()) {
                        dataMonthList.add(records);
                    }
                    refreshLayout.finishLoadMore();
                    myMonthAdapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<MyMonthBean> call, Throwable t) {
                // Steps the shared counter back so the failed page is asked again.
                page--;
                refreshLayout.finishLoadMore();
                //IllegalStateException不提示网络异常
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 按条件查询周计划
     */
    public final void weekLoadPage(int pages) {
        // First-page week query. It passes queryParams like the other two queries.
        Call<MyWeekBean> call = httpService.getWeekLogsByDept("Bearer " + sp.getString("token",""), sp.getInt("deptId",0), pages, queryParams);
        call.enqueue(new Callback<MyWeekBean>() {
            @Override
            public void onResponse(Call<MyWeekBean> call, Response<MyWeekBean> response) {
                myWeekBean = response.body();

                // Empty or null result: message 4 clears the list and shows the "nothing found" toast.
                if (myWeekBean != null && myWeekBean.getData().getRecords().size() > 0){
                    dataWeekList.clear();

                    for (MyWeekBean.DataBean.RecordsBean records : myWeekBean.getData().getRecords()) {
                        dataWeekList.add(records);
                    }

                    // Message 2 installs the week adapter and resets page to 2.
                    messageHandler.sendEmptyMessage(2);
                } else {
                    messageHandler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailure(Call<MyWeekBean> call, Throwable t) {
                //IllegalStateException不提示网络异常
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 周计划加载更多
     */
    public final void weekLoadPage() {
        Call<MyWeekBean> call = httpService.getWeekLogsByDept("Bearer " + sp.getString("token",""), sp.getInt("deptId",0),page++, queryParams);
        call.enqueue(new Callback<MyWeekBean>() {
            @Override
            public void onResponse(Call<MyWeekBean> call, Response<MyWeekBean> response) {
                myWeekPageBean = response.body();

                // Same append rule, based on the first-page myWeekBean.
                if (myWeekPageBean != null && myWeekBean != null && myWeekPageBean.getData().getRecords().size()> 0 && myWeekBean.getData().getRecords().size() < myWeekBean.getData().getTotal()) {
                    for (MyWeekBean.DataBean.RecordsBean records : myWeekPageBean.getData().getRecords()) {
                        dataWeekList.add(records);
                    }
                    refreshLayout.finishLoadMore();
                    myWeekAdapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailure(Call<MyWeekBean> call, Throwable t) {
                // Steps the shared counter back so the failed page is asked again.
                page--;
                refreshLayout.finishLoadMore();
                //IllegalStateException不提示网络异常
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    messageHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 异步列表内容显示
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // Page 1 has just been shown, so the next load-more asks for page 2.
                    page = 2;
                    // Detaches the previous adapter, which may belong to another type, before
                    // attaching a new one.
                    listView.setAdapter(null);

                    myLogListAdapter = new MyLogListAdapter(SelectLogActivity.this, dataLogList);
                    listView.setAdapter(myLogListAdapter);

                    // The listener is replaced on each result so a click opens the detail screen
                    // of the type now shown. It reads dataLogList at click time, so rows appended
                    // by load-more open correctly.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SelectLogActivity.this, MyLogDetailActivity.class);

                            // Copies the clicked record's fields into extras under the keys given
                            // here, for MyLogDetailActivity.
                            intent.putExtra("date", dataLogList.get(position).getRecordDate());
                            intent.putExtra("work", dataLogList.get(position).getWork());
                            intent.putExtra("plan", dataLogList.get(position).getPlan());
                            intent.putExtra("name", dataLogList.get(position).getName());
                            intent.putExtra("code", dataLogList.get(position).getCode());
                            intent.putExtra("department", dataLogList.get(position).getDeptName());

                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    Toast.makeText(SelectLogActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    page = 2;
                    listView.setAdapter(null);

                    myWeekAdapter = new MyWeekAdapter(SelectLogActivity.this, dataWeekList);
                    listView.setAdapter(myWeekAdapter);

                    // Same pattern for week plans: it reads dataWeekList at click time and opens
                    // MyWeekDetailActivity.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SelectLogActivity.this, MyWeekDetailActivity.class);

                            intent.putExtra("weekDate", dataWeekList.get(position).getRecordDate());
                            intent.putExtra("weekPlan", dataWeekList.get(position).getPlan());
                            intent.putExtra("plan", dataWeekList.get(position).getPlan());
                            intent.putExtra("name", dataWeekList.get(position).getName());
                            intent.putExtra("code", dataWeekList.get(position).getCode());
                            intent.putExtra("department", dataWeekList.get(position).getDeptName());

                            startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    page = 2;
                    listView.setAdapter(null);

                    myMonthAdapter = new MyMonthAdapter(SelectLogActivity.this, dataMonthList);
                    listView.setAdapter(myMonthAdapter);

                    // Same pattern for month plans: it reads dataMonthList at click time and opens
                    // MyMonthDetailActivity.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(SelectLogActivity.this, MyMonthDetailActivity.class);

                            intent.putExtra("monthDate", dataMonthList.get(position).getRecordDate());
                            intent.putExtra("monthPlan", dataMonthList.get(position).getPlan());
                            intent.putExtra("plan", dataMonthList.get(position).getPlan());
                            intent.putExtra("name", dataMonthList.get(position).getName());
                            intent.putExtra("code", dataMonthList.get(position).getCode());
                            intent.putExtra("department", dataMonthList.get(position).getDeptName());

                            startActivity(intent);
                        }
                    });
                    break;
                case 4:
                    // Clears the view only. The data lists, the page counter and the stored beans
                    // keep their values.
                    listView.setAdapter(null);
                    Toast.makeText(SelectLogActivity.this, "查询不到任何信息！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 日历选择控件设置
     */
    public final void timePickerSet(){
        // The view passed to show() comes back here as v when returnData is called, so its id
        // tells which field the date belongs to.
        pvCustomTime = new TimePickerBuilder(SelectLogActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (v.getId() == R.id.select_begin_time){
                    // DateUtils.formatDate gives the text that searchInfo later sends as beginDate
                    // or endDate.
                    tvBeginTime.setText(DateUtils.formatDate(date));
                } else if (v.getId() == R.id.select_end_time){
                    tvEndTime.setText(DateUtils.formatDate(date));
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout replaces the picker's own buttons. Without these two
                        // listeners the picker could be neither confirmed nor closed.
                        final TextView tvFinish = v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvDate = v.findViewById(R.id.select_date);
                        // The header starts at today and then follows the wheels through the
                        // change listener below.
                        tvDate.setText(DateUtils.formatDateDot(new Date()));

                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Calls returnData before dismiss so onTimeSelect receives the
                                // chosen date. The date field changes only on confirm.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cancel closes the picker and leaves the date field as it was.
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setOnTimeSelectChangeListener(new OnTimeSelectChangeListener() {
                    @Override
                    public void onTimeSelectChanged(Date date) {
                        // Sets tvDate, which customLayout assigned while the picker was built.
                        tvDate.setText(DateUtils.formatDateDot(date));
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年","月","日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.8f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isDialog(false)
                .build();
    }

    /**
     * 查询事件
     */
    public final void searchInfo() {
        // Uses a fresh map on each search, so a filter the user removed is not carried into the
        // new query.
        queryParams = new HashMap<>();
        // An empty name adds no name key, so the query is not filtered by name.
        if (!name.equals("")){
            queryParams.put("name", name);
        }
        // The placeholder text means no date was chosen. It must match exactly the text the clear
        // button writes back.
        if (!tvBeginTime.getText().toString().equals("开始时间")){
            queryParams.put("beginDate", tvBeginTime.getText().toString());
        }
        if (!tvEndTime.getText().toString().equals("结束时间")){
            queryParams.put("endDate", tvEndTime.getText().toString());
        }

        // Starts at page 1 of the checked type. The shown list and page counter change when the
        // reply reaches messageHandler.
        if (btnLog.isChecked()){
            logPage(1);
        } else if (btnWeekPlan.isChecked()){
            weekLoadPage(1);
        } else if (btnMonthPlan.isChecked()){
            monthLoadPage(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select:
                // name is taken from the trimmed field text just before searchInfo builds the
                // filter.
                if (etName.getText().toString().trim() != "") {
                    name = etName.getText().toString().trim();
                }
                searchInfo();
                break;
            case R.id.select_begin_time:
                // Passes the field itself, so onTimeSelect can tell from the view id that the
                // begin date was picked.
                pvCustomTime.show(tvBeginTime);
                break;
            case R.id.select_clear:
                // Resets the inputs to their placeholders. queryParams is only rebuilt by the next
                // search, so a refresh before that uses the earlier filter.
                etName.setText("");
                tvBeginTime.setText("开始时间");
                tvEndTime.setText("结束时间");

                // Empties the view. The data lists and page counter are left unchanged.
                listView.setAdapter(null);
                break;
            case R.id.select_end_time:
                // Passes tvEndTime so the confirmed date is written to the end field.
                pvCustomTime.show(tvEndTime);
                break;
        }
    }
}
