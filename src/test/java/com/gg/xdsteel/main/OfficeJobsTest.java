/*
 * Robolectric tests for the mobile-office tab and the screens its tiles start. They sign the same
 * account in, seed or edit backend.data, and follow each screen through forms, lists, dialogs,
 * calendar taps and PDF downloads. Started activities are read from the shadow's queue of
 * next-started intents or brought up with next. Submitted forms are then checked against the rows
 * the backend stored.
 */
package com.gg.xdsteel.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.AppTestBase;
import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.MobileOfficeFragment;
import com.gg.xdsteel.main.mobile_office.advice.AdviceActivity;
import com.gg.xdsteel.main.mobile_office.advice.AdviceRecordActivity;
import com.gg.xdsteel.main.mobile_office.gongwuche.ApplyForCarActivity;
import com.gg.xdsteel.main.mobile_office.gongwuche.ApplyRecordActivity;
import com.gg.xdsteel.main.mobile_office.jiashicang.JiaShiCangActivity;
import com.gg.xdsteel.main.mobile_office.jiashicang.JiaShiCangListActivity;
import com.gg.xdsteel.main.mobile_office.kaoqin.KaoQinActivity;
import com.gg.xdsteel.main.mobile_office.lianzheng.LianZhengActivity;
import com.gg.xdsteel.main.mobile_office.notice.NoticeActivity;
import com.gg.xdsteel.main.mobile_office.notice.NoticePdfActivity;
import com.gg.xdsteel.main.mobile_office.phone.PhoneActivity;
import com.gg.xdsteel.main.mobile_office.phone.PhoneDetailActivity;
import com.gg.xdsteel.main.mobile_office.questionnaire.QuestionnaireActivity;
import com.gg.xdsteel.main.mobile_office.shucai.ShuCaiActivity;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyLogDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.WorkLogActivity;
import com.gg.xdsteel.util.CustomMonthView;
import com.gg.xdsteel.util.WebViewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The mobile office tab (MainActivity tab 1) and the screens its tiles open, against the backend stand-in. */
public class OfficeJobsTest extends AppTestBase {

    private MobileOfficeFragment office() {
        // Signs the account in, taps the office entry and idles the main looper once, so the
        // fragment is attached and its rootView exists before it is returned.
        MainActivity main = signIn("10001", "Passw0rd!");
        main.findViewById(R.id.ll_navigation_mobileOffice).performClick();
        shadowOf(getMainLooper()).idle();
        return main.mobileOfficeFragment;
    }

    /** Signs in, shows tab 1, taps the tile and brings up the screen it started. */
    private <T extends Activity> T tile(int id, Class<T> type) {
        // Signs in and shows tab 1, taps the tile, then brings up the activity of the given type
        // that the tile started.
        MobileOfficeFragment office = office();
        office.rootView.findViewById(id).performClick();
        return next(office.getActivity(), type);
    }

    /** Clicks the view or, if it has no listener, the nearest parent that has one (a row's layout). */
    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static Intent started(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next started
        // activity. A tap that starts nothing makes the following call return a later intent or
        // null.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String today() {
        // Uses the default time zone and the yyyy-MM-dd form, which the stored rows and the date
        // labels are compared against.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void officeTabShowsLogAttendanceNoticesAndOpensEveryTile() {
        MobileOfficeFragment office = office();
        View root = office.rootView;
        // The three fields are filled by separate requests, so the wait holds until all of them
        // have arrived.
        waitFor(() -> text(root, R.id.log_date).length() > 0 && text(root, R.id.kaoqin_time).length() > 0
                && find(root, "关于元旦放假安排的通知") != null);
        // latest own work log
        assertEquals("张伟", text(root, R.id.log_name));
        assertEquals("张伟的工作日志", text(root, R.id.log_all_name));
        assertEquals("12-10", text(root, R.id.log_date));
        assertEquals("17:20:00", text(root, R.id.log_time));
        assertEquals("完成考勤模块联调。", text(root, R.id.log_work));
        // today's attendance
        assertEquals("12:01:05  打卡时间", text(root, R.id.kaoqin_time));
        assertEquals("打卡设备 : 食堂考勤机", text(root, R.id.kaoqin_location));
        // Month and day are cut from today's string. For a day formatted yyyy-03-07, substring(5,
        // 7) gives 03 and substring(8) gives 07.
        assertEquals(today().substring(5, 7) + "月" + today().substring(8) + "日", text(root, R.id.kaoqin_date));
        // the ticker rolls to the fourth title; tapping it opens that notice's PDF
        View roll = root.findViewById(R.id.rolltextview);
        String fourth = office.noticeRecords.get(3).getTitle();
        // The fourth title is absent at first and present after three seconds of idle clock, which
        // shows that the ticker rolls on by itself.
        assertNull(find(roll, fourth));
        idleFor(3000);
        find(roll, fourth).performClick();
        // The intent must carry the notice's id and file name, taken from the fragment's own
        // noticeRecords, so the PDF screen can fetch that file.
        Intent pdf = started(office.getActivity());
        assertEquals(NoticePdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals((int) office.noticeRecords.get(3).getId(), pdf.getIntExtra("id", 0));
        assertEquals(office.noticeRecords.get(3).getFilename(), pdf.getStringExtra("fileName"));
        // every tile, and the log card
        Object[][] tiles = {{R.id.jsc, JiaShiCangActivity.class}, {R.id.kqdk, KaoQinActivity.class}, {R.id.to_kaoqin, KaoQinActivity.class},
                {R.id.ll_tags, AdviceActivity.class}, {R.id.ll_gwc, ApplyForCarActivity.class}, {R.id.ll_phone, PhoneActivity.class},
                {R.id.ll_gonggao, NoticeActivity.class}, {R.id.ll_notice, NoticeActivity.class}, {R.id.ll_lzjd, LianZhengActivity.class},
                {R.id.gzrz, WorkLogActivity.class}, {R.id.ll_log, WorkLogActivity.class}, {R.id.ll_sjcj, ShuCaiActivity.class},
                {R.id.ll_dcwj, QuestionnaireActivity.class}, {R.id.log, MyLogDetailActivity.class}};
        // Each click must start exactly the listed activity. started consumes one intent per tile,
        // so a tile that starts two activities would make the next check fail.
        for (Object[] t : tiles) {
            root.findViewById((Integer) t[0]).performClick();
            assertEquals(((Class<?>) t[1]).getName(), started(office.getActivity()).getComponent().getClassName());
        }
    }

    @Test
    public void officeTickerTakesFewerThanFourNotices() {
        com.google.gson.JsonArray notices = backend.data.getAsJsonArray("notice");
        while (notices.size() > 2) notices.remove(2);
        MobileOfficeFragment office = office();
        View roll = office.rootView.findViewById(R.id.rolltextview);
        waitFor(() -> office.noticeRecords.size() == 2 && find(roll, office.noticeRecords.get(1).getTitle()) != null);
        find(roll, office.noticeRecords.get(1).getTitle()).performClick();
        assertEquals((int) office.noticeRecords.get(1).getId(), started(office.getActivity()).getIntExtra("id", 0));
    }

    @Test
    public void submitProposal() {
        AdviceActivity advice = tile(R.id.ll_tags, AdviceActivity.class);
        // first visit: the guide points at the records icon
        assertNotNull(find(decor(advice), "提案改善记录"));
        assertEquals("张伟", text(advice, R.id.advice_xingming));
        assertEquals("应用开发组", text(advice, R.id.advice_office));
        advice.findViewById(R.id.advice_submit).performClick();
        // An empty submit is refused with a toast and stores nothing.
        assertEquals("您输入的内容为空！", lastToast());
        ((EditText) advice.findViewById(R.id.advice_content)).setText("食堂增加夜宵窗口");
        TextView button = advice.findViewById(R.id.advice_submit);
        button.performClick();
        waitForToast("提交成功！");
        // After a successful submit the button shows a countdown and ignores taps. Sixty seconds
        // of idle clock below restore its label and clickability.
        assertEquals("60秒后可再次提交", button.getText().toString());
        assertFalse(button.isClickable());
        // The row the backend stored last is the one just submitted. The code and date come from
        // the signed-in account and today, not from the form.
        JsonObject stored = last(backend.data.getAsJsonArray("proposals"));
        assertEquals("食堂增加夜宵窗口", stored.get("content").getAsString());
        assertEquals("10001", stored.get("code").getAsString());
        assertEquals(today(), stored.get("time").getAsString());
        assertFalse(stored.has("remark")); // none yet: the history shows 无
        // The content field is cleared after the submit succeeds.
        assertEquals("", text(advice, R.id.advice_content));
        next(advice, AdviceRecordActivity.class);
        idleFor(60000);
        assertEquals("确认", button.getText().toString());
        assertTrue(button.isClickable());
    }

    private static JsonObject last(com.google.gson.JsonArray a) {
        // Returns the newest row, and fails on an empty array.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    @Test
    public void proposalHistoryShowsStatusLabels() {
        // A second proposal with status "0" and no remark is added before sign-in. It shows as row
        // 0 with the other status label and the default remark.
        backend.data.getAsJsonArray("proposals").add(JsonParser.parseString("{\"id\":2,\"deptId\":11,\"code\":\"10001\",\"name\":\"张伟\","
                + "\"content\":\"增设班车\",\"time\":\"2026-12-01\",\"status\":\"0\"}"));
        AdviceActivity advice = tile(R.id.ll_tags, AdviceActivity.class);
        advice.findViewById(R.id.record).performClick();
        AdviceRecordActivity records = next(advice, AdviceRecordActivity.class);
        ListView list = records.findViewById(R.id.advice_record_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("应用开发组", text(records, R.id.advice_record_office));
        assertEquals("增设班车", text(row(list, 0), R.id.advice_record_content));
        assertEquals("未受理", text(row(list, 0), R.id.reply));
        assertEquals("无", text(row(list, 0), R.id.remark));
        assertEquals("建议增加电动车充电桩。", text(row(list, 1), R.id.advice_record_content));
        assertEquals("2026-11-30", text(row(list, 1), R.id.advice_record_time));
        assertEquals("已受理", text(row(list, 1), R.id.reply));
        assertEquals("已采纳，年内安装", text(row(list, 1), R.id.remark));
    }

    @Test
    public void applyForOfficialCar() {
        ApplyForCarActivity car = tile(R.id.ll_gwc, ApplyForCarActivity.class);
        // An empty form is refused. The type and mileage are then picked from dialogs, and idling
        // the looper lets each dialog show before its option is looked up.
        car.findViewById(R.id.apply_submit).performClick();
        assertEquals("您还有未填选项！", lastToast());
        car.findViewById(R.id.ll_car_type).performClick();
        shadowOf(getMainLooper()).idle();
        find(decor(car), "轿车").performClick();
        car.findViewById(R.id.ll_apply_mile).performClick();
        shadowOf(getMainLooper()).idle();
        find(decor(car), "大于400公里小于1000公里").performClick();
        assertEquals("轿车", text(car, R.id.apply_car_type));
        assertEquals("大于400公里小于1000公里", text(car, R.id.apply_mile));
        car.findViewById(R.id.ll_apply_time).performClick();
        shadowOf(getMainLooper()).idle();
        // The date picker is looked up in the activity's decor view. Its finish button writes
        // today's date, and the same reference is reused for the return date.
        View picker = decor(car); // the date picker over the form
        assertEquals(today().replace('-', '.'), text(picker, R.id.select_date));
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals(today(), text(car, R.id.apply_use_time));
        car.findViewById(R.id.ll_ni_apply_time).performClick();
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals(today(), text(car, R.id.apply_ni_use_time));
        ((EditText) car.findViewById(R.id.apply_num)).setText("3");
        ((EditText) car.findViewById(R.id.apply_reason)).setText("客户接待");
        ((EditText) car.findViewById(R.id.apply_destination)).setText("济南西站");
        ((EditText) car.findViewById(R.id.apply_phone)).setText("13800000001");
        car.findViewById(R.id.apply_submit).performClick();
        waitForToast("申请成功");
        JsonObject stored = last(backend.data.getAsJsonArray("officialcars"));
        assertEquals("10001", stored.get("code").getAsString());
        // The backend stores codes for the picked type and mileage, not their labels, and useNum
        // takes the typed count.
        assertEquals("3", stored.get("carMode").getAsString());
        assertEquals("1", stored.get("mileage").getAsString());
        assertEquals(today(), stored.get("useDate").getAsString());
        assertTrue(stored.has("simulateDate"));
        assertEquals("客户接待", stored.get("reason").getAsString());
        assertEquals("济南西站", stored.get("destination").getAsString());
        assertEquals("3", stored.get("useNum").getAsString());
        assertEquals("应用开发组", stored.get("unit").getAsString());
        // A successful submit clears the picked and typed fields.
        assertEquals("", text(car, R.id.apply_car_type));
        assertEquals("", text(car, R.id.apply_reason));
        car.findViewById(R.id.apply_dots).performClick();
        next(car, ApplyRecordActivity.class);
    }

    @Test
    public void cockpitReports() {
        JiaShiCangActivity cockpit = tile(R.id.jsc, JiaShiCangActivity.class);
        // The system tiles load asynchronously, so the test waits for systemNames before tapping.
        waitFor(() -> cockpit.systemNames.size() > 0);
        RecyclerView tiles = cockpit.findViewById(R.id.recyclerView_jiashicang);
        tap(find(tiles, "ERP"));
        shadowOf(getMainLooper()).idle();
        // A system without permission only shows a toast. A permitted one opens its report list
        // below.
        assertEquals("您没有ERP报表的权限，如有需要，请联系5550100", lastToast());
        tap(find(tiles, "MES"));
        JiaShiCangListActivity list = next(cockpit, JiaShiCangListActivity.class);
        RecyclerView reports = list.findViewById(R.id.recyclerView_jiashicang);
        waitFor(() -> reports.getChildCount() == 2);
        assertNotNull(find(reports, "设备运行报表"));
        tap(find(reports, "日产量报表"));
        WebViewActivity web = next(list, WebViewActivity.class);
        assertEquals("日产量报表", text(web, R.id.head_title));
        // The report row passes its title and URL to WebViewActivity, which shows the title in its
        // header and keeps the URL.
        assertEquals("http://127.0.0.1/reports/daily-output.html", web.url);
    }

    @Test
    public void attendanceCalendar() {
        // an abnormal first of the month
        for (JsonElement p : backend.data.getAsJsonArray("punches")) {
            if (p.getAsJsonObject().get("date").getAsString().endsWith("-01")) p.getAsJsonObject().addProperty("status", "缺卡");
        }
        KaoQinActivity kaoqin = tile(R.id.kqdk, KaoQinActivity.class);
        assertEquals("张伟", text(kaoqin, R.id.kaoqin_xingming));
        assertEquals(prefs().getString("department", "?"), text(kaoqin, R.id.kaoqin_department));
        assertNotNull(find(decor(kaoqin), "点击这里"));
        CalendarView calendar = kaoqin.findViewById(R.id.calendarView);
        waitFor(() -> kaoqin.schemeMap.size() > 0 && kaoqin.todayList.getAdapter() != null);
        Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, day = now.get(Calendar.DAY_OF_MONTH);
        // Scheme keys come from getSchemeCalendar(...).toString(). The 1st must carry the abnormal
        // colour, and today, when it is not the 1st, the normal one.
        assertEquals(0xFFFF3A3A, kaoqin.schemeMap.get(kaoqin.getSchemeCalendar(y, m, 1, 0, "").toString()).getSchemeColor());
        if (day > 1) assertEquals(0xFF1481FF, kaoqin.schemeMap.get(kaoqin.getSchemeCalendar(y, m, day, 0, "").toString()).getSchemeColor());
        // The expected row count for today depends only on whether today is the 1st: 4 rows then,
        // 2 otherwise.
        assertEquals(day == 1 ? 4 : 2, kaoqin.todayList.getAdapter().getCount());
        // tap the first of the month, in the weeks shown from Sunday
        now.set(Calendar.DAY_OF_MONTH, 1);
        // index is the 1st's column with Sunday as 0, and weeks rounds (index + days in month) up
        // to whole weeks. A 31-day month starting on a Wednesday gives index 3 and (3 + 31 + 6) /
        // 7 = 5 weeks.
        int index = now.get(Calendar.DAY_OF_WEEK) - 1, weeks = (index + now.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;
        View month = findView(calendar, CustomMonthView.class);
        // The tap goes to the centre of the 1st's cell: column index, first row, each cell width/7
        // by height/weeks.
        float px = (index + 0.5f) * month.getWidth() / 7, py = 0.5f * month.getHeight() / weeks;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make one tap on the month view.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, px, py, 0));
        assertEquals("1日", text(kaoqin, R.id.kaoqin_date));
        // The list reloads for the tapped day, so the wait is for a time that contains this
        // month's "yyyy-MM-" prefix followed by 01.
        waitFor(() -> text(row(kaoqin.todayList, 0), R.id.today_kaoqin_time).contains(today().substring(0, 8) + "01"));
        assertEquals(day == 1 ? 4 : 2, kaoqin.todayList.getAdapter().getCount());
        assertEquals("北门1号考勤机", text(row(kaoqin.todayList, 0), R.id.today_kaoqin_location));
        // a recycled end row bound at the other end shows its inner line again
        android.widget.ListAdapter rows = kaoqin.todayList.getAdapter();
        // Binding row 0 into the view made for the last row, and the last row back into that view,
        // checks that each binding shows its inner connector line again when a view is recycled
        // across the ends.
        View first = rows.getView(0, rows.getView(rows.getCount() - 1, null, kaoqin.todayList), kaoqin.todayList);
        assertEquals(View.VISIBLE, first.findViewById(R.id.line_down).getVisibility());
        assertEquals(View.VISIBLE, rows.getView(rows.getCount() - 1, first, kaoqin.todayList).findViewById(R.id.line_up).getVisibility());
    }

    @Test
    public void noticesListAndPdf() {
        // Eight more notices, ids 5 to 12, are added, so the list shows 10 rows and reaches 12
        // after a load-more.
        for (int i = 5; i <= 12; i++) {
            backend.data.getAsJsonArray("notice").add(JsonParser.parseString("{\"id\":" + i + ",\"oaId\":\"T" + i + "\",\"title\":\"通知" + i
                    + "\",\"dept\":\"办公室\",\"user\":\"行政科\",\"datetime\":\"2026-01-" + (10 + i) + " 09:00:00\",\"filename\":\"notice-" + i + ".pdf\"}"));
        }
        NoticeActivity notices = tile(R.id.ll_notice, NoticeActivity.class);
        RecyclerView list = notices.findViewById(R.id.notice_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        notices.refreshLayout.autoLoadMore();
        // idleFor runs inside the condition, so each check moves the load-more animation on.
        waitFor(() -> {
            idleFor(100); // the load-more animation
            return list.getAdapter().getItemCount() == 12;
        });
        View first = list.getChildAt(0);
        assertEquals("关于元旦放假安排的通知", text(first, R.id.notice_title));
        assertEquals("2026-12-12", text(first, R.id.notice_date));
        // The title has no listener of its own, so tap climbs to the row's clickable layout.
        tap(first.findViewById(R.id.notice_title));
        NoticePdfActivity pdf = next(notices, NoticePdfActivity.class);
        View pdfView = pdf.findViewById(R.id.pdfView);
        waitFor(() -> pdfView.getVisibility() == View.VISIBLE);
        assertEquals(1, pdf.pdfView.getPageCount());
        // Opening the PDF also saves it under external storage, named by the notice's file name.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "hbgg/pdf/notice-1.pdf").exists());
        // a notice whose file the server lacks shows the error view
        NoticePdfActivity missing = Robolectric.buildActivity(NoticePdfActivity.class, new Intent(app(), NoticePdfActivity.class)
                .putExtra("id", 99).putExtra("fileName", "notice-99.pdf")).setup().get();
        waitFor(() -> find(decor(missing), "加载失败，点击重试").isShown());
    }

    @Test
    public void officePhones() {
        PhoneActivity phones = tile(R.id.ll_phone, PhoneActivity.class);
        ListView list = phones.findViewById(R.id.department_list);
        waitFor(() -> list.getAdapter() != null);
        // There are four departments, and row 1 opens its own numbers. The second number's call
        // button opens a dialog whose button starts the dialler.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("信息中心", text(row(list, 1), R.id.department_name));
        list.performItemClick(row(list, 1), 1, 1);
        PhoneDetailActivity detail = next(phones, PhoneDetailActivity.class);
        ListView numbers = detail.findViewById(R.id.phone_list);
        waitFor(() -> numbers.getAdapter() != null);
        assertEquals(2, numbers.getAdapter().getCount());
        View network = row(numbers, 1);
        assertEquals("网络运维室", text(network, R.id.depart_2));
        assertEquals("0531-8800102", text(network, R.id.tele_phone));
        network.findViewById(R.id.ll_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_pic).performClick();
        Intent dial = started(detail);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0531-8800102", dial.getDataString());
        // search while typing; the match is highlighted and its row opens its own department
        ((EditText) phones.findViewById(R.id.search_depart)).setText("运维");
        // Search runs as the text changes. One department matches, and the test waits for that
        // single row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View found = row(list, 0);
        Spanned dept2 = (Spanned) ((TextView) found.findViewById(R.id.search_depart_2)).getText();
        assertEquals("网络运维室", dept2.toString());
        ForegroundColorSpan[] spans = dept2.getSpans(0, dept2.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // The highlight span starts at index 2 of the five-character name, where the typed text
        // sits.
        assertEquals(2, dept2.getSpanStart(spans[0]));
        list.performItemClick(found, 0, 0);
        // The found row starts the detail screen for its parent department, the same department
        // row 1 opened earlier.
        assertEquals("信息中心", started(phones).getStringExtra("dept1"));
    }
}
