/*
 * Shows the signed-in user's attendance screen: a profile header, a calendar limited to the last
 * few months, and the clock-in records for the chosen day. onCreate reads the user's details from
 * SharedPreferences, builds the views and calendar, then requests today's records and the current
 * month's marks. Network callbacks store their results in shared fields (listData,
 * monthKaoQinBean) and post a message code to the handler, which updates the views. Selecting a
 * day reloads that day's records, and moving into another month clears the marks and refetches
 * them. A first-visit guide over the calendar is shown until the activity first stops.
 */
package com.gg.xdsteel.main.mobile_office.kaoqin;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.binioter.guideview.Guide;
import com.binioter.guideview.GuideBuilder;
import com.bumptech.glide.Glide;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.kaoqin.adapter.TodayKaoQinAdapter;
import com.gg.xdsteel.main.mobile_office.kaoqin.bean.KaoQinListBean;
import com.gg.xdsteel.main.mobile_office.kaoqin.bean.MonthKaoQinBean;
import com.gg.xdsteel.main.mobile_office.kaoqin.bean.TodayKaoQinBean;
import com.gg.xdsteel.util.ConvertPhotoUtil;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.gg.xdsteel.util.ImmersiveStatusBar;
import com.gg.xdsteel.util.LottieComponent;
import com.google.gson.Gson;
import com.haibin.calendarview.CalendarView;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import retrofit2.converter.gson.GsonConverterFactory;

public class KaoQinActivity extends AppCompatActivity {
    public CalendarView calendarView;
    public TextView yearText, monthText, dateText, lunarText, nameText, departmentText, statusText;
    public ListView todayList;
    public TextView tipText;
    public RoundedImageView photoView;
    public String username,userName,photoPath,department;
    public Calendar calendar;
    public SharedPreferences prefs;
    public int currentYear, currentMonth, currentDay,lastMonth;
    public String todayDate,selectedYear,selectedMonth,selectedDay;
    public Map<String, com.haibin.calendarview.Calendar> schemeMap = new HashMap<>();
    public List<KaoQinListBean> listData = new ArrayList<>();
    public MonthKaoQinBean monthKaoQinBean;
    public LinearLayout calendarLayout;
    public TodayKaoQinBean todayKaoQinBean;
    public Map<String, String> map = new HashMap<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kao_qin);
        ImmersiveStatusBar.setStatusBarColor(this);
        prefs = getSharedPreferences("message", MODE_PRIVATE);
        userName = prefs.getString("xingming", "");
        username = prefs.getString("username", "");
        String company = prefs.getString("company", "");
        department = prefs.getString("department", "");
        photoPath = prefs.getString("photo", "");

        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Built the same way as selectedDate in the select listener, so the two formats must change
        // together for the equality check to hold.
        todayDate = currentYear+"-"+currentMonth+ padTwoDigits(currentDay);

        initViews();
        initCalendarView();
        getTodayKaoQinInfo(currentYear,currentMonth, padTwoDigits(currentDay));
        getMonthKaoQinInfo(currentMonth);
    }
    

    // 计算列表项高度
    public void fixListViewHeight(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built fresh with no recycled view and measured unconstrained to read its
            // natural height.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    // 0: 今日考勤列表, 1: 网络异常, 3: 月考勤标记
    public Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    tipText.setVisibility(View.GONE);

                    // The old adapter is dropped first so that an empty result leaves no stale
                    // rows behind the hidden list.
                    todayList.setAdapter(null);
                    if (listData.size() > 0) {
                        todayList.setVisibility(View.VISIBLE);
                        todayList.setAdapter(new TodayKaoQinAdapter(listData, KaoQinActivity.this));
                        fixListViewHeight(todayList);
                        statusText.setVisibility(View.VISIBLE);
                    } else {
                        todayList.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        tipText.setText("今日无考勤信息!");
                        statusText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    Toast.makeText(KaoQinActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    // Each entry's CALENDAR value is read as yyyy-MM-dd by fixed positions:
                    // characters 0-4 give the year, 5-7 the month and 8-10 the day. A non-null
                    // TBMSTATUS marks the day red and any other entry marks it blue. The map key
                    // is the scheme calendar's own toString, so a later entry for the same day
                    // replaces the earlier one.
                    for (int i = 0; i < monthKaoQinBean.getData().size(); i++) {
                        if (monthKaoQinBean.getData().get(i).getTBMSTATUS() != null) {
                            schemeMap.put(getSchemeCalendar(Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(0,4)), Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(5,7)), Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(8,10)), 0xFFFF3A3A, "").toString(), getSchemeCalendar(Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(0,4)), Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(5,7)), Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(8,10)), 0xFFFF3A3A, ""));
                        } else {
                            schemeMap.put(getSchemeCalendar(Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(0,4)), Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(5,7)), Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(8,10)), 0xFF1481FF, "").toString(), getSchemeCalendar(Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(0,4)), Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(5,7)), Integer.parseInt(monthKaoQinBean.getData().get(i).getCALENDAR().substring(8,10)), 0xFF1481FF, ""));
                        }
                    }
                    // Applies every mark collected so far. schemeMap is cleared only when the
                    // selected month changes, so marks from one month's reply stay until then.
                    calendarView.setSchemeDate(schemeMap);
                    break;
            }
        }
    };

    /**
     * Asks for one month of attendance for this user. The year comes from the last selected day,
     * or the current year before any selection, and the month is zero-padded, so month 3 is sent
     * as "03".
     */
    public final void getMonthKaoQinInfo(int month) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(HttpURL.baseUrl + "personnel/sign/selectbymonth?&code="+username+"&year="+ (selectedYear != null ? selectedYear : "" + currentYear)+"&month="+padTwoDigits(month))
                .addHeader("Authorization", "Bearer " + prefs.getString("token", ""))
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // Failures whose message mentions IllegalStateException are skipped without a
                // toast. Every other failure posts code 1, which shows the network error toast.
                if(!String.valueOf(e.getMessage()).contains("java.lang.IllegalStateException")){
                    handler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseData = response.body().string();
                System.out.println("res" + responseData);
                // Only bodies with an "ok" key are parsed. Otherwise (an error reply) nothing is
                // posted and the calendar keeps its current marks.
                if (responseData != null && responseData.contains("\"ok\"")) {
                    Gson gson = new Gson();
                    // monthKaoQinBean is written on the OkHttp callback thread and read only after
                    // message 3 is handled on the main thread.
                    monthKaoQinBean = gson.fromJson(responseData, MonthKaoQinBean.class);
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Pads single digits to two characters: 5 becomes "05" and 12 stays "12".
     */
    public final String padTwoDigits(int value) {
        return (value < 10) ? "0" + value : "" + value;
    }

    /**
     * Builds a calendar-library day that carries a mark color and text. setSchemeDate uses these
     * to decorate the matching dates.
     */
    public final com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Reuses the shared map field, overwriting the same six keys on each call, and builds a new
     * Retrofit service every time.
     */
    public final void getTodayKaoQinInfo(int year,int month,String day) {
        map.put("num", username);
        map.put("year", year+"");
        map.put("month", month+"");
        map.put("day", day+"");
        map.put("company", prefs.getString("company", ""));
        map.put("personName", prefs.getString("xingming", ""));
        HttpService service = new Retrofit.Builder().baseUrl(HttpURL.baseUrl).addConverterFactory(GsonConverterFactory.create()).build().create(HttpService.class);
        service.getTodayAttendance("Bearer " + prefs.getString("token", ""), map).enqueue(new retrofit2.Callback<TodayKaoQinBean>() {
            @Override
            public void onResponse(@NonNull retrofit2.Call<TodayKaoQinBean> call, @NonNull retrofit2.Response<TodayKaoQinBean> response) {
                todayKaoQinBean = response.body();
                if (todayKaoQinBean != null) {
                    // Only a reply with code 0 replaces listData. A null body or a non-zero code
                    // leaves the current list and views as they are.
                    if (todayKaoQinBean.getCode() == 0) {
                        listData.clear();
                        for (int i = 0; i < todayKaoQinBean.getData().size(); i++) {
                            // Each record becomes one list row made from its time and location.
                            listData.add(new KaoQinListBean(todayKaoQinBean.getData().get(i).getDate(), todayKaoQinBean.getData().get(i).getLocaltion()));
                        }
                        handler.sendEmptyMessage(0);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull retrofit2.Call<TodayKaoQinBean> call, @NonNull Throwable t) {
                if(!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")){
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public final void initCalendarView() {
        calendarView = findViewById(R.id.calendarView);
        // The selectable range starts on the 1st of the month three months back and ends today.
        // For currentMonth 2 that is 2 + 12 - 3 = 11 of the previous year; for month 5 it is month
        // 2 of the same year.
        int startYear = currentYear;
        int startMonth = currentMonth;
        
        // 计算开始年月(向前3个月)
        if (currentMonth < 4) { // 如果当前是1,2,3月，需要调整年份和月份
            startMonth = currentMonth + 12 - 3; // 加12再减3
            startYear = currentYear - 1; // 减1年
        } else {
            startMonth = currentMonth - 3; // 直接减3个月
        }
        
        // 设置日历可选范围 - 3个月前的1号到今天
        calendarView.setRange(
            startYear,   // 开始年
            startMonth,  // 开始月
            1,           // 开始日 - 从开始月的1号开始
            currentYear, // 结束年 - 当前年
            currentMonth,// 结束月 - 当前月
            currentDay   // 结束日 - 到当前日期
        );
        // These two views are looked up here rather than in initViews, and handler case 0 depends
        // on them being set.
        todayList = findViewById(R.id.today_list);
        tipText = findViewById(R.id.tip);
        // The header first shows today's date, and each selection then overwrites it.
        monthText.setText(calendarView.getCurMonth() + "月");
        yearText.setText(calendarView.getCurYear() + "");
        dateText.setText(calendarView.getCurDay() + "日");
        lunarText.setText("今日");
        calendarView.scrollToCurrent();
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                monthText.setText(calendar.getMonth() + "月");
                yearText.setText(calendar.getYear() + "");
                dateText.setText(calendar.getDay() + "日");
                lunarText.setText(calendar.getLunar());

                // selectedYear is also read by getMonthKaoQinInfo, so it must be set before the
                // month request below is made.
                selectedYear = calendar.getYear() + "";
                selectedMonth = padTwoDigits(calendar.getMonth());
                selectedDay = padTwoDigits(calendar.getDay());

                String selectedDate = calendar.getYear() + "-" + calendar.getMonth() + padTwoDigits(calendar.getDay());
                // lastMonth starts at 0, so the first selection always fetches that month's marks.
                // The range spans at most four months, which are always four different month
                // numbers, so comparing the month alone is enough to spot a move to another month.
                if (lastMonth != calendar.getMonth()) {
                    schemeMap.clear();
                    lastMonth = calendar.getMonth();
                    getMonthKaoQinInfo(lastMonth);
                }
                // Either branch reloads the day list for the selected date.
                if (selectedDate.equals(todayDate)) {
                    getTodayKaoQinInfo(calendar.getYear(),calendar.getMonth(),padTwoDigits(calendar.getDay()));
                } else {
                    getTodayKaoQinInfo(calendar.getYear(),calendar.getMonth(),padTwoDigits(calendar.getDay()));
                }
            }
        });
    }

    public final void initViews() {
        dateText = findViewById(R.id.kaoqin_date);
        nameText = findViewById(R.id.kaoqin_xingming);
        lunarText = findViewById(R.id.tv_Lunar);
        nameText.setText(userName);
        departmentText = findViewById(R.id.kaoqin_department);
        statusText = findViewById(R.id.tv_tost);
        departmentText.setText(department);
        monthText = findViewById(R.id.kaoqin_month);
        yearText = findViewById(R.id.kaoqin_year);
        photoView = findViewById(R.id.kaoqin_photo);
        // The photo preference holds Base64 image data that is decoded to a Bitmap. An empty value
        // loads the default picture instead.
        if (photoPath.length() > 0) {
            Bitmap photo = ConvertPhotoUtil.base64ToBitmap(photoPath);
            Glide.with(KaoQinActivity.this).load(photo).placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(photoView);
        } else {
            Glide.with(KaoQinActivity.this).load(R.mipmap.default_photo).placeholder(R.mipmap.default_photo).error(R.mipmap.default_photo).into(photoView);
        }

        calendarLayout = findViewById(R.id.ll_calendar);
        // The flag defaults to true and is cleared in onStop, so the guide keeps appearing on each
        // visit until the activity has stopped once.
        if (prefs.getBoolean("isFirstKaoQin", true)) {
            // Posting the call delays the guide until calendarLayout has been laid out, so the
            // highlight has a real position and size to use.
            calendarLayout.post(new Runnable() {
                @Override
                public void run() {
                    showGuide();
                }
            });
        }
    }

    public final void showGuide() {
        // Dims the screen with alpha 150 and highlights the calendar area with corner radius 20
        // and padding 10, with a Lottie component added on top of the overlay.
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(calendarLayout)
                .setAlpha(150)
                .setHighTargetCorner(20)
                .setHighTargetPadding(10);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onShown() {

            }
        });
        builder.addComponent(new LottieComponent());
        Guide guide = builder.createGuide();
        // Turns off the guide's check of the target's on-screen location before it is shown.
        guide.setShouldCheckLocInWindow(false);
        guide.show(KaoQinActivity.this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, whether or not the guide was shown or seen, which ends the
        // first-visit state after the first time the user leaves the screen.
        SharedPreferences.Editor editor = prefs.edit();  // 获取SharedPreferences对象的编辑器
        editor.putBoolean("isFirstKaoQin", false);             // 存储布尔值
        editor.apply();
    }
}
