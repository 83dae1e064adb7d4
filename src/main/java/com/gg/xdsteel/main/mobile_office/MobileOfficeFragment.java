/*
 * A fragment for a mobile-office dashboard: tapping a tile opens the matching activity, and three
 * Retrofit calls fill the home cards with the notice ticker, today's attendance punch and the
 * newest work log. Each callback stores its parsed body in a field and posts a code to the
 * handler, which alone touches the views: 0 shows a log, 2 shows the no-log tip, 3 loads the
 * ticker, 4 fills the attendance card, and 1 (failure) does nothing. The calls read the token,
 * username, deptId, company and xingming values from the "message" preferences, so sp and
 * httpService must be set before initView runs, and initView must run before any handler message
 * arrives.
 */
package com.gg.xdsteel.main.mobile_office;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.advice.AdviceActivity;
import com.gg.xdsteel.main.mobile_office.gongwuche.ApplyForCarActivity;
import com.gg.xdsteel.main.mobile_office.jiashicang.JiaShiCangActivity;
import com.gg.xdsteel.main.mobile_office.kaoqin.KaoQinActivity;
import com.gg.xdsteel.main.mobile_office.kaoqin.bean.TodayKaoQinBean;
import com.gg.xdsteel.main.mobile_office.lianzheng.LianZhengActivity;
import com.gg.xdsteel.main.mobile_office.notice.NoticeActivity;
import com.gg.xdsteel.main.mobile_office.notice.NoticeBean;
import com.gg.xdsteel.main.mobile_office.notice.NoticePdfActivity;
import com.gg.xdsteel.main.mobile_office.phone.PhoneActivity;
import com.gg.xdsteel.main.mobile_office.questionnaire.QuestionnaireActivity;
import com.gg.xdsteel.main.mobile_office.shucai.ShuCaiActivity;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyLogDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.WorkLogActivity;
import com.gg.xdsteel.main.mobile_office.worklog.bean.MyLogBean;
import com.gg.xdsteel.util.HttpService;
import com.gg.xdsteel.util.HttpURL;
import com.knowledge.mnlin.RollTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements the click listener itself, so every tile registered in initView is dispatched through
 * the one onClick switch.
 */
public class MobileOfficeFragment extends Fragment implements View.OnClickListener  {
    public View rootView;
    public LinearLayout jscLayout;
    public LinearLayout kqdkLayout;
    public LinearLayout gzrzLayout;
    public LinearLayout llLogLayout;
    public LinearLayout sjcjLayout;
    public LinearLayout tagsLayout;
    public LinearLayout gwcLayout;
    public LinearLayout lzjdLayout;
    public LinearLayout phoneLayout;
    public LinearLayout dcwjLayout;
    public LinearLayout gonggaoLayout;
    public LinearLayout toKaoqinLayout;

    public LinearLayout noticeLayout;

    public RollTextView rollTextView;

    /**
     * Cleared and refilled on each non-empty notice page; ticker titles are built from it in the
     * same order, so a ticker position indexes straight back into this list.
     */
    public List<NoticeBean.DataBean.RecordsBean> noticeRecords = new ArrayList<>();

    public NoticeBean noticeBean;

    public LinearLayout logLayout;
    public MyLogBean myLogBean;

    //当前日期
    public Calendar calendar;
    /**
     * month is stored one-based because Calendar.MONTH counts from zero, so March reads as 2 and
     * is stored as 3.
     */
    public int year, month, day;

    /**
     * Holds at most the first record of the latest log response; initView sets it to an empty
     * list, so the size check in onClick is valid before any response arrives.
     */
    public List<MyLogBean.DataBean.RecordsBean> logRecords;
    public TextView logNameView;
    public TextView logDateView;
    public TextView logTimeView;
    public TextView logWorkView;
    public TextView logAllNameView;
    public TextView logPlanView;
    public TextView logTipView;
    public LinearLayout kaoqinLayout;
    public TextView kaoqinTipView;

    public TodayKaoQinBean todayKaoQinBean;

    public TextView kaoqinTimeView;
    public TextView kaoqinLocationView;
    public TextView kaoqinDateView;




    /**
     * Read-only here; it supplies the auth token and user fields for every request and the name
     * shown on the log card.
     */
    public SharedPreferences sp;
    public HttpService httpService;
    public Retrofit retrofit;

    /**
     * One shared map is reused for each attendance request, so each call overwrites the same six
     * keys rather than adding new ones.
     */
    public Map<String,String> map = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The view is inflated only once and reused if the fragment's view is created again, but
        // initView still runs each time and rebinds the same views and listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.mobile_office_fragment,container,false);
        }

        // getActivity() must be non-null here; initView below reads the name from these
        // preferences and starts a log request, so this line has to come first.
        sp = getActivity().getSharedPreferences("message", Context.MODE_PRIVATE);
        // 创建Retrofit实例
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpURL.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();


        // 创建接口实例
        httpService = retrofit.create(HttpService.class);

        calendar = Calendar.getInstance();


        year = calendar.get(Calendar.YEAR);
        // Yields 1 to 12 for the attendance query's month field.
        month =  calendar.get(Calendar.MONTH) + 1;
        day =  calendar.get(Calendar.DATE);




        // Views are bound before the requests start because the handler cases dereference these
        // view fields as soon as a response is posted.
        initView();
        getNoticeList(1);
        // Only the day is zero-padded: on the 5th of March this sends month "3" and day "05".
        getTodayKaoQin(year,month, twoDigits(day));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the log each time the fragment resumes, so a log written in WorkLogActivity
        // shows on return; on first display this repeats the request already made in initView.
        getLog();
    }

    // 个位数前补 0
    public final String twoDigits(int value) {
        // Pads one digit: 7 gives "07", while 12 gives "12" unchanged.
        return (value < 10 ? "0" : "") + value;
    }

    public final void getLog() {
        // The token is sent as a "Bearer " header; missing preference keys fall back to "" and
        // dept 0.
        Call<MyLogBean> call = httpService.getDailyLogsByCode("Bearer " + sp.getString("token",""),sp.getString("username",""),sp.getInt("deptId",0));
        call.enqueue(new Callback<MyLogBean>() {
            @Override
            public void onResponse(Call<MyLogBean> call, Response<MyLogBean> response) {

                // Retrofit gives a null body for an unsuccessful HTTP status, and that case falls
                // to code 2 the same as an empty record list.
                myLogBean = response.body();
                // A non-null body with data is assumed to carry non-null records.
                if (myLogBean!=null && myLogBean.getData()!=null && myLogBean.getData().getRecords().size() > 0) {
                    // A fresh list is assigned rather than appended to, so only the first returned
                    // record is kept and onClick always opens that one.
                    logRecords = new ArrayList<>();
                    logRecords.add(myLogBean.getData().getRecords().get(0));

                    handler.sendEmptyMessage(0);
                }else {
                    handler.sendEmptyMessage(2);
                }

            }

            @Override
            public void onFailure(Call<MyLogBean> call, Throwable t) {
                // Code 1 is ignored by the handler, so a network failure leaves whatever log card
                // or tip was last shown.
                handler.sendEmptyMessage(1);
            }
        });
    }

    public final void getNoticeList(int page) {

        Call<NoticeBean> call = httpService.getNoticeList("Bearer " + sp.getString("token",""), page);

        call.enqueue(new Callback<NoticeBean>() {
            @Override
            public void onResponse(Call<NoticeBean> call, Response<NoticeBean> response) {
                noticeBean = response.body();

                // An empty page or null body posts nothing and keeps the previous notices, so the
                // ticker is not cleared.
                if (noticeBean!=null && noticeBean.getData()!=null && noticeBean.getData().getRecords().size() > 0) {
                    noticeRecords.clear();
                    for (NoticeBean.DataBean.RecordsBean recordsBean : noticeBean.getData().getRecords()) {
                        noticeRecords.add(recordsBean);
                    }
                    // Posted after the list is refilled, so case 3 reads the updated records.
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onFailure(Call<NoticeBean> call, Throwable t) {
                handler.sendEmptyMessage(1);
            }
        });
    }

    public final void getTodayKaoQin( int year, int month, String day) {

        // num carries the username and personName the stored xingming value; day arrives already
        // padded from onCreateView.
        map.put("num",sp.getString("username",""));
        map.put("year",year+ "");
        map.put("month",month + "");
        map.put("day",day + "");
        map.put("company",sp.getString("company",""));
        map.put("personName",sp.getString("xingming",""));
        Call<TodayKaoQinBean> call = httpService.getTodayAttendance("Bearer " + sp.getString("token",""),map);

        call.enqueue(new Callback<TodayKaoQinBean>() {
            @Override
            public void onResponse(Call<TodayKaoQinBean> call, Response<TodayKaoQinBean> response) {
                todayKaoQinBean = response.body();

                // Only code 0 counts as success; any other code leaves the attendance card as it
                // was, without posting a message.
                if (todayKaoQinBean != null && todayKaoQinBean.getCode() == 0) {
                    handler.sendEmptyMessage(4);
                }
            }

            @Override
            public void onFailure(Call<TodayKaoQinBean> call, Throwable t) {
                // String.valueOf turns a null message into "null" so contains cannot throw;
                // failures whose message holds that exception name post nothing, and others post
                // code 1, which the handler ignores.
                if (!String.valueOf(t.getMessage()).contains("java.lang.IllegalStateException")) {
                    handler.sendEmptyMessage(1);
                }
            }
        });


    }


    /**
     * Binds every view and tile, wires the tiles to onClick, fills the name fields from
     * preferences and then starts the first log request.
     */
    public final void initView() {
        jscLayout = rootView.findViewById(R.id.jsc);
        jscLayout.setOnClickListener(MobileOfficeFragment.this);
        kqdkLayout = rootView.findViewById(R.id.kqdk);
        kqdkLayout.setOnClickListener(MobileOfficeFragment.this);
        gzrzLayout = rootView.findViewById(R.id.gzrz);
        gzrzLayout.setOnClickListener(MobileOfficeFragment.this);
        llLogLayout = rootView.findViewById(R.id.ll_log);
        llLogLayout.setOnClickListener(MobileOfficeFragment.this);
        sjcjLayout = rootView.findViewById(R.id.ll_sjcj);
        sjcjLayout.setOnClickListener(MobileOfficeFragment.this);
        tagsLayout = rootView.findViewById(R.id.ll_tags);
        tagsLayout.setOnClickListener(MobileOfficeFragment.this);
        gwcLayout = rootView.findViewById(R.id.ll_gwc);
        gwcLayout.setOnClickListener(MobileOfficeFragment.this);
        lzjdLayout = rootView.findViewById(R.id.ll_lzjd);
        lzjdLayout.setOnClickListener(MobileOfficeFragment.this);
        logTipView = rootView.findViewById(R.id.log_tip);
        phoneLayout = rootView.findViewById(R.id.ll_phone);
        phoneLayout.setOnClickListener(MobileOfficeFragment.this);

        dcwjLayout = rootView.findViewById(R.id.ll_dcwj);
        // From here the listener is passed as this, the same object as MobileOfficeFragment.this
        // above.
        dcwjLayout.setOnClickListener(this);
        gonggaoLayout = rootView.findViewById(R.id.ll_gonggao);
        gonggaoLayout.setOnClickListener(this);

        rollTextView = rootView.findViewById(R.id.rolltextview);
        noticeLayout = rootView.findViewById(R.id.ll_notice);
        noticeLayout.setOnClickListener(this);

        kaoqinTimeView = rootView.findViewById(R.id.kaoqin_time);
        kaoqinLocationView = rootView.findViewById(R.id.kaoqin_location);
        kaoqinDateView = rootView.findViewById(R.id.kaoqin_date);

        toKaoqinLayout = rootView.findViewById(R.id.to_kaoqin);
        toKaoqinLayout.setOnClickListener(this);

        kaoqinTipView = rootView.findViewById(R.id.kaoqin_tip);

        logNameView = rootView.findViewById(R.id.log_name);
        logDateView = rootView.findViewById(R.id.log_date);
        logTimeView = rootView.findViewById(R.id.log_time);
        logWorkView = rootView.findViewById(R.id.log_work);
        logAllNameView = rootView.findViewById(R.id.log_all_name);
        logPlanView = rootView.findViewById(R.id.log_plan);

        kaoqinLayout = rootView.findViewById(R.id.kaoqin);

        logLayout = rootView.findViewById(R.id.log);
        logLayout.setOnClickListener(this);

        logRecords = new ArrayList<>();
        // The avatar text is the last two characters of the stored name: a three-character name
        // shows its last two, a one-character name shows whole, and an empty name shows "" because
        // Math.max keeps the start index at zero.
        int nameLength = sp.getString("xingming","").length();

        logNameView.setText(sp.getString("xingming","").substring(Math.max(0, nameLength-2)));
        logAllNameView.setText(sp.getString("xingming","") + "的工作日志");

        // Needs sp and httpService already set, which onCreateView does before calling initView.
        getLog();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Several ids share a branch: gzrz and ll_log both open the work log list, kqdk and
        // to_kaoqin both open attendance, ll_gonggao and ll_notice both open the notice list.
        switch (v.getId()) {

            case R.id.gzrz:
            case R.id.ll_log:
                intent = new Intent(getActivity(), WorkLogActivity.class);
                startActivity(intent);
                break;
            case R.id.kqdk:
                intent = new Intent(getContext(), KaoQinActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_tags:
                intent = new Intent(getContext(), AdviceActivity.class);
                startActivity(intent);
                break;
            case R.id.jsc:
                intent = new Intent(getContext(), JiaShiCangActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_lzjd:
                intent = new Intent(getContext(), LianZhengActivity.class);
                startActivity(intent);
                break;
            case R.id.to_kaoqin:
                intent = new Intent(getActivity(), KaoQinActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_gwc:
                intent = new Intent(getContext(), ApplyForCarActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_sjcj:
                intent = new Intent(getActivity(), ShuCaiActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_phone:
                intent = new Intent(getActivity(), PhoneActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_dcwj:
                intent = new Intent(getActivity(), QuestionnaireActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_gonggao:
            case R.id.ll_notice:
                intent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.log:
                // Does nothing until a log has loaded; then it passes the first record's date,
                // work, plan, name, code and department as extras to the detail screen.
                if (logRecords.size() > 0) {
                    logTipView.setVisibility(View.GONE);
                    intent = new Intent(getContext(),MyLogDetailActivity.class);
                    intent.putExtra("date",logRecords.get(0).getRecordDate());
                    intent.putExtra("work",logRecords.get(0).getWork());
                    intent.putExtra("plan",logRecords.get(0).getPlan());
                    intent.putExtra("name",logRecords.get(0).getName());
                    intent.putExtra("code",logRecords.get(0).getCode());
                    intent.putExtra("department",logRecords.get(0).getDeptName());
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Every network result reaches the views through this handler; the no-argument Handler uses
     * the looper of the thread that creates the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                //工作日志   正常
                case 0:
                    logTipView.setVisibility(View.GONE);
                    logLayout.setVisibility(View.VISIBLE);
                    // substring(5) drops the first five characters, so a "yyyy-MM-dd" date shows
                    // as "MM-dd"; a shorter string would throw.
                    logDateView.setText(logRecords.get(0).getRecordDate().substring(5));
                    logTimeView.setText(logRecords.get(0).getRecordTime());
                    logWorkView.setText(logRecords.get(0).getWork());
                    logPlanView.setText(logRecords.get(0).getPlan());
                    break;
                //失败
                case 1:
                    break;
                //无工作日志
                case 2:
                    logLayout.setVisibility(View.GONE);
                    logTipView.setVisibility(View.VISIBLE);
                    break;
                //打开rolltextview
                case 3:
                    // The first four titles, or fewer when the page holds fewer notices.
                    List<String> titles = new ArrayList<>();
                    // Math.min caps the titles at four and avoids an index error when the page
                    // holds fewer notices.
                    for (int i = 0; i < Math.min(4, noticeRecords.size()); i++) titles.add(noticeRecords.get(i).getTitle());
                    // The ticker is configured with an appear count of 3 and an interval of 3000,
                    // then given the titles and started.
                    rollTextView.setAppearCount(3)
                            .setInterval(3000)
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent(getActivity(), NoticePdfActivity.class);
                                    // position indexes noticeRecords directly, which holds because
                                    // the titles were taken from its head in order.
                                    intent.putExtra("id",noticeRecords.get(position).getId());
                                    intent.putExtra("fileName",noticeRecords.get(position).getFilename());
                                    startActivity(intent);
                                }
                            })
                            // 添加多个数据
                            .refreshData(titles);
                    rollTextView.startAnimation();
                    break;
                case 4:
                    // getData() is expected to be non-null when code is 0; an empty list shows the
                    // no-punch tip instead of the card.
                    if (todayKaoQinBean.getData().size() > 0) {
                        kaoqinTipView.setVisibility(View.GONE);
                        kaoqinLayout.setVisibility(View.VISIBLE);
                        // The last entry is used as the day's newest punch; for a "yyyy-MM-dd
                        // HH:mm:ss" string, substring(11) gives the time, while substring(5,7) and
                        // substring(8,10) below give month and day.
                        kaoqinTimeView.setText(todayKaoQinBean.getData().get(todayKaoQinBean.getData().size() - 1).getDate().substring(11) + "  打卡时间");
                        kaoqinLocationView.setText("打卡设备 : " +todayKaoQinBean.getData().get(todayKaoQinBean.getData().size() - 1).getLocaltion());
                        kaoqinDateView.setText(todayKaoQinBean.getData().get(todayKaoQinBean.getData().size() - 1).getDate().substring(5,7) + "月"  + todayKaoQinBean.getData().get(todayKaoQinBean.getData().size() - 1).getDate().substring(8,10) + "日");

                    }else {
                        kaoqinTipView.setVisibility(View.VISIBLE);
                        kaoqinLayout.setVisibility(View.GONE);
                    }



                    break;

            }
        }
    };
}
