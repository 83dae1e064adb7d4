/*
 * Walks the employee-services tab of MainActivity through salary-password dialogs, the salary year
 * list and month detail, the labour-protection tables and the commuter-bus search, against the
 * base class's test backend. Tests sign in, tap a tile, take the started activity with next() and
 * then poll with waitFor, because answers arrive off the main thread. settle() advances the paused
 * main looper by 100 ms so that posted UI work runs. Some tests edit backend.data before opening a
 * screen, so the edit must come before the fetch it is meant to affect.
 */
package com.gg.xdsteel.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.AppTestBase;
import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.custom.CustomHScrollView;
import com.gg.xdsteel.main.employee_services.gongzi.GongZiActivity;
import com.gg.xdsteel.main.employee_services.gongzi.GongZiDetailActivity;
import com.gg.xdsteel.main.employee_services.laobao.LaoBaoActivity;
import com.gg.xdsteel.main.employee_services.reset.ResetActivity;
import com.gg.xdsteel.main.employee_services.tongqinche.TongQinCheActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;

/** Employee services (MainActivity's tab 3): salary password, salary, labour protection, commuter buses. */
public class EmployeeJobsTest extends AppTestBase {
    /**
     * Set by openEmployeeServices or signIn. tap() and started() both read it, so one of those
     * must run first.
     */
    private MainActivity main;

    private void openEmployeeServices(String user, String pwd) {
        main = signIn(user, pwd);
        main.findViewById(R.id.ll_navigation_employeeServices).performClick();
        settle();
    }

    private static void settle() {
        // Runs the main-looper tasks that fall due within 100 ms of virtual time. Clicks, dialog
        // updates and layouts posted by the app only take effect after this.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        settle();
    }

    /** Types the code into the salary password dialog's code boxes and confirms. */
    private static void typeCode(String code) {
        // The most recently shown dialog is the one the last tap opened. Its focused view is taken
        // to be the code box.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.getCurrentFocus()).setText(code); // the code view takes the digits typed
        d.findViewById(R.id.tv_yes).performClick();
        settle();
    }

    private boolean started(Class<?> type) {
        // peek leaves the intent queued, so a later next() call can still find the same started
        // activity.
        Intent i = shadowOf(main).peekNextStartedActivity();
        return i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName());
    }

    /**
     * Reads the stored password straight from the backend data. It returns null when the user is
     * absent or the value is JSON null.
     */
    private String salaryPassword(String user) {
        for (JsonElement u : backend.data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("username").getAsString().equals(user)) {
                JsonElement p = u.getAsJsonObject().get("salaryPassword");
                return p.isJsonNull() ? null : p.getAsString();
            }
        }
        return null;
    }

    /** Signs 10001 in and enters the salary screen with its salary password. */
    private GongZiActivity salaryScreen() {
        // User 10001's backend record already has a salary password, so the tap opens the verify
        // dialog, not the set one.
        openEmployeeServices("10001", "Passw0rd!");
        tap(R.id.layout_gongzi);
        typeCode("123456");
        waitFor(() -> started(GongZiActivity.class));
        GongZiActivity gz = next(main, GongZiActivity.class);
        // The list adapter is only set once the salary answer has been handled.
        waitFor(() -> ((ListView) gz.findViewById(R.id.gongzi_list)).getAdapter() != null);
        return gz;
    }

    @Test
    public void setSalaryPassword_firstTime_opensSalaryScreen() {
        openEmployeeServices("10003", "Welcome1");
        // A salaryState of 0 for 10003 marks a user with no salary password yet. The -1 default
        // tells a missing key apart from that.
        assertEquals(0, prefs().getInt("salaryState", -1));
        tap(R.id.layout_gongzi);
        // Only the verify dialog has a reset link, so its absence shows that the set dialog
        // opened.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset)); // the set dialog
        // Five digits are refused with a toast. The dialog stays, so the next typeCode reuses it.
        typeCode("12345");
        assertEquals("您输入的密码有误", lastToast());
        typeCode("654321");
        waitForToast("密码设置成功！");
        assertEquals("654321", salaryPassword("10003"));
        next(main, GongZiActivity.class);
    }

    @Test
    public void enterWithSalaryPassword_rightOpensSalary_wrongSaysSo() {
        openEmployeeServices("10001", "Passw0rd!");
        tap(R.id.layout_gongzi);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset) != null); // the verify dialog
        typeCode("111111");
        waitForToast("验证失败！");
        // A wrong code may start nothing. Peek keeps the queue as it is for the retry below.
        assertNull(shadowOf(main).peekNextStartedActivity());
        tap(R.id.layout_gongzi);
        typeCode("123456");
        waitFor(() -> started(GongZiActivity.class));
        next(main, GongZiActivity.class);
    }

    @Test
    public void resetSalaryPassword_loginPasswordThenSetsNewOne() {
        openEmployeeServices("10001", "Passw0rd!");
        tap(R.id.layout_gongzi);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset).performClick();
        ResetActivity reset = next(main, ResetActivity.class);
        EditText pwd = reset.findViewById(R.id.et_login_pwd);
        // Submitting with the field empty is refused with a toast before anything is sent.
        reset.findViewById(R.id.btn_submit_pwd).performClick();
        assertEquals("您输入的内容为空！", lastToast());
        pwd.setText("wrong");
        reset.findViewById(R.id.btn_submit_pwd).performClick();
        waitForToast("验证失败！");
        pwd.setText("Passw0rd!");
        reset.findViewById(R.id.btn_submit_pwd).performClick();
        waitForToast("验证成功！");
        // A verified login password closes the reset screen. The next tap then shows the set
        // dialog, not the verify one.
        assertTrue(reset.isFinishing());
        tap(R.id.layout_gongzi);
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset)); // the set dialog
        typeCode("222222");
        waitForToast("密码设置成功！");
        assertEquals("222222", salaryPassword("10001"));
        next(main, GongZiActivity.class);
    }

    @Test
    public void salaryForAYear_listsMonthsAndTotal_arrowsChangeYear() {
        GongZiActivity gz = salaryScreen();
        // The screen opens on the current calendar year, so the expected year texts are derived
        // from it rather than fixed.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("张伟", text(gz, R.id.gongzi_xingming));
        assertEquals("10001", text(gz, R.id.gongzi_code));
        assertEquals("软件工程师", text(gz, R.id.gongzi_post));
        assertEquals("示例钢铁有限公司", text(gz, R.id.gongzi_company));
        assertEquals(String.valueOf(year), text(gz, R.id.search_year));
        ListView list = gz.findViewById(R.id.gongzi_list);
        // The year cell of each row shows the year followed by " - ".
        assertEquals(year + " - ", text(row(list, 0), R.id.gongzi_year));
        assertEquals("01", text(row(list, 0), R.id.gongzi_month));
        assertEquals("8650.50", text(row(list, 0), R.id.gongzi_salary));

        gz.findViewById(R.id.left).performClick();
        // The previous year's answer arrives asynchronously. Its total is awaited before its count
        // and rows are checked.
        waitFor(() -> text(gz, R.id.total_money).equals("17400.00"));
        assertEquals(String.valueOf(year - 1), text(gz, R.id.search_year));
        assertEquals("2", text(gz, R.id.count));
        assertEquals((year - 1) + " - ", text(row(list, 1), R.id.gongzi_year));
        assertEquals("12", text(row(list, 1), R.id.gongzi_month));
        assertEquals("9100.00", text(row(list, 1), R.id.gongzi_salary));

        gz.findViewById(R.id.right).performClick();
        // Waiting for both the year and a changed total makes sure the current year's answer has
        // replaced the previous one.
        waitFor(() -> text(gz, R.id.search_year).equals(String.valueOf(year)) && !text(gz, R.id.total_money).equals("17400.00"));
        // A second right tap would pass the current year. It is refused with a toast, and the year
        // stays.
        gz.findViewById(R.id.right).performClick();
        assertEquals("无法查询", lastToast());
        assertEquals(String.valueOf(year), text(gz, R.id.search_year));
    }

    @Test
    public void yearArrowsTappedQuickly_showTheLastYearAndItsOwnTotal() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // One extra record two years back gives that year a count of 1 and a total of 100.00.
        // These values cannot come from the year before it, which has two rows and 17400.00.
        JsonObject r = new JsonObject();
        r.addProperty("CODE", "10001");
        r.addProperty("CYEAR", String.valueOf(year - 2));
        r.addProperty("CPERIOD", "06");
        r.addProperty("F_3", "100.00");
        backend.data.getAsJsonArray("salary").add(r);
        GongZiActivity gz = salaryScreen();
        gz.findViewById(R.id.left).performClick();
        gz.findViewById(R.id.left).performClick();
        // After two quick left taps, the sleep lets both answers come back while the paused main
        // looper handles neither. The screen must then end on year - 2 with its own count and
        // total, not the answer for year - 1.
        try { Thread.sleep(2000); } catch (InterruptedException e) { throw new RuntimeException(e); } // both answers in, neither shown
        waitFor(() -> text(gz, R.id.count).equals("1"));
        assertEquals(String.valueOf(year - 2), text(gz, R.id.search_year));
        assertEquals("100.00", text(gz, R.id.total_money));
    }

    @Test
    public void oneMonthsBreakdown_everyFieldAndNetPay() {
        String[] fields = {"F_1", "F_5", "F_15", "F_21", "F_25", "F_27", "F_29", "F_31", "F_33", "F_34", "F_38", "F_39",
                "F_63", "F_64", "F_68", "F_69", "F_70", "F_71", "F_72", "F_73", "F_94"};
        for (JsonElement e : backend.data.getAsJsonArray("salary")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("CODE").getAsString().equals("10001") && r.get("CPERIOD").getAsString().equals("01")) {
                // Each field's value is built from its own number, so a field shown in the wrong
                // view fails. For example, "F_15" becomes "15.00".
                for (String f : fields) r.addProperty(f, f.substring(2) + ".00");
            }
        }
        GongZiActivity gz = salaryScreen();
        ListView list = gz.findViewById(R.id.gongzi_list);
        // Clicking row 0 opens the detail for January of the current year.
        list.performItemClick(row(list, 0), 0, 0);
        GongZiDetailActivity d = next(gz, GongZiDetailActivity.class);
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), text(d, R.id.gongzi_detail_year));
        assertEquals("01", text(d, R.id.gongzi_detail_month));
        assertEquals("张伟", text(d, R.id.gongzi_detail_xingming));
        assertEquals("10001", text(d, R.id.gongzi_detail_code));
        assertEquals("软件工程师", text(d, R.id.gongzi_detail_post));
        assertEquals("软件开发室", text(d, R.id.gongzi_detail_department));
        assertEquals("应用开发组", text(d, R.id.gongzi_detail_office));
        // The breakdown is fetched after the detail opens, and net pay is the last value awaited
        // before the fields are compared.
        waitFor(() -> text(d, R.id.shi_fa_he_ji).equals("8650.50"));
        // views[i] is the view expected to show fields[i], so both arrays must keep the same order
        // and length.
        int[] views = {R.id.ying_fa_he_ji, R.id.ben_ci_kou_shui, R.id.gong_zi_zong_e, R.id.chu_qin_tian_shu, R.id.chu_qin_gong_zi,
                R.id.xue_li_jin_tie, R.id.gong_ling_gong_zi, R.id.ye_ban_gong_zi, R.id.xiao_yi_jiang_jin, R.id.ji_xiao_jiang_li,
                R.id.chun_jie_jia_ban_gong_zi, R.id.an_quan_jiang, R.id.bu_tie_he_ji, R.id.can_bu, R.id.che_jian_jiang_li,
                R.id.jiang_li_he_ji, R.id.qi_ta, R.id.yang_lao_bao_xian, R.id.yi_liao_bao_xian, R.id.shi_ye_bao_xian, R.id.fa_kuan_he_ji};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(fields[i], fields[i].substring(2) + ".00", text(d, views[i]));
        }
        // The header salary is only checked after two seconds of main-looper time have passed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("8650.50", text(d, R.id.gongzi_detail_salary));
    }

    private LaoBaoActivity laobao(String user, String pwd) {
        openEmployeeServices(user, pwd);
        tap(R.id.layout_laobao);
        LaoBaoActivity lb = next(main, LaoBaoActivity.class);
        settle();
        return lb;
    }

    @Test
    public void labourToCollect_tableWhoseRowsScrollWithTheHeader() {
        LaoBaoActivity lb = laobao("10001", "Passw0rd!");
        // yetFragment holds the items still to collect, and alreadyFragment holds the history on
        // the second tab.
        ListView list = lb.yetFragment.list;
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // getChildAt only returns rows after a layout pass, so the looper is settled before
        // reading them.
        settle();
        View r = list.getChildAt(0);
        assertEquals("工作服", text(r, R.id.laobao_thing));
        assertEquals("套", text(r, R.id.laobao_dawei));
        assertEquals("L码", text(r, R.id.laobao_guige));
        assertEquals("2", text(r, R.id.laobao_num));
        assertEquals("2026-10-01", text(r, R.id.laobao_start_time));
        assertEquals("是", text(r, R.id.laobao_weather));
        assertEquals("安全帽", text(row(list, 1), R.id.laobao_thing));
        // The header and the row each have their own horizontal scroll view, and scrolling the
        // header must move the row by the same amount.
        assertRowScrollsWithHeader(lb.yetFragment.headLayout.findViewById(R.id.h_scrollview),
                r.findViewById(R.id.h_scrollview));
    }

    @Test
    public void collectionHistory_secondTab() {
        LaoBaoActivity lb = laobao("10001", "Passw0rd!");
        ((TabLayout) lb.findViewById(R.id.laobao_tabLayout)).getTabAt(1).select();
        settle();
        assertEquals(1, lb.viewPager.getCurrentItem());
        ListView list = lb.alreadyFragment.historyList;
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        settle();
        View r = list.getChildAt(0);
        assertEquals("劳保手套", text(r, R.id.laobao_history_thing));
        assertEquals("副", text(r, R.id.laobao_history_danwei));
        assertEquals("棉线", text(r, R.id.laobao_history_guige));
        assertEquals("12", text(r, R.id.laobao_history_num));
        assertEquals("2025-06-01", text(r, R.id.laobao_history_start_time));
        assertEquals("否", text(r, R.id.laobao_history_weather));
        assertRowScrollsWithHeader(lb.alreadyFragment.headLayout.findViewById(R.id.history_scrollview),
                r.findViewById(R.id.history_scrollview));
    }

    /** Scrolls a table's header sideways; the row follows it (CustomHScrollView tells its listeners). */
    private static void assertRowScrollsWithHeader(CustomHScrollView head, CustomHScrollView rowScroll) {
        // Scrolling the header by 40 px makes it tell its listeners, which start the row
        // scrolling. One second of looper time lets that run.
        head.scrollTo(40, 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        rowScroll.computeScroll(); // the frame that draws the row moves it to where its scroller ended
        // Checking that the header moved keeps a pair of unmoved views, both at 0, from passing
        // the equality below.
        assertTrue(head.getScrollX() > 0);
        assertEquals(head.getScrollX(), rowScroll.getScrollX());
    }

    @Test
    public void labour_noneShowsTheEmptyView() {
        // User 10004 has no labour records, so both tabs are expected to show the empty text and
        // hide the list.
        LaoBaoActivity lb = laobao("10004", "Colleague1");
        waitFor(() -> find(lb.yetFragment.rootView, "暂无劳保信息").getVisibility() == View.VISIBLE
                && find(lb.alreadyFragment.rootView, "暂无劳保信息").getVisibility() == View.VISIBLE);
        assertNotEquals(View.VISIBLE, lb.yetFragment.list.getVisibility());
    }

    private TongQinCheActivity buses() {
        openEmployeeServices("10001", "Passw0rd!");
        tap(R.id.layout_tongqinche);
        TongQinCheActivity t = next(main, TongQinCheActivity.class);
        settle();
        return t;
    }

    private static RecyclerView.ViewHolder bus(TongQinCheActivity t, int i) {
        // findViewHolderForAdapterPosition returns null until the list has been laid out, so the
        // looper is settled first.
        RecyclerView rv = t.findViewById(R.id.center_reclycleview);
        settle();
        return rv.findViewHolderForAdapterPosition(i);
    }

    /** Waits until the bus list shows these cars (the list is laid out anew while waiting). */
    private static void waitForBuses(TongQinCheActivity t, String... titles) {
        RecyclerView rv = t.findViewById(R.id.center_reclycleview);
        waitFor(() -> {
            settle();
            // Only laid-out children are read, so the titles compared are the ones on screen, in
            // order. Settling on every poll lays out data that arrived since the last check.
            String[] shown = new String[rv.getChildCount()];
            for (int i = 0; i < shown.length; i++) shown[i] = text(rv.getChildAt(i), R.id.tv_title);
            return rv.getVisibility() == View.VISIBLE && Arrays.equals(titles, shown);
        });
    }

    @Test
    public void allBuses_shiftsStopsDialSheetAndFirstVisitGuide() {
        main = signIn("10001", "Passw0rd!");
        tap(R.id.ll_tongqin); // the home tile opens the same screen
        // getNextStartedActivity removes this intent from the queue, so the next() call below
        // finds the one started from the employee-services tile.
        assertEquals(TongQinCheActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.ll_navigation_employeeServices).performClick();
        settle();
        tap(R.id.layout_tongqinche);
        TongQinCheActivity t = next(main, TongQinCheActivity.class);
        settle();
        ViewGroup decor = (ViewGroup) t.getWindow().getDecorView();
        ((View) find(decor, "可切换站点和车号").getParent().getParent()).performClick(); // the first-visit guide, then the search one
        // Dismissing the first guide makes the search guide appear, and that one is dismissed the
        // same way.
        settle();
        assertNull(find(decor, "可切换站点和车号"));
        ((View) find(decor, "可进行搜索").getParent().getParent()).performClick();
        settle();
        assertNull(find(decor, "可进行搜索"));

        waitForBuses(t, "1号", "2号", "12号");
        View car = bus(t, 0).itemView;
        assertEquals("1号", text(car, R.id.tv_title));
        assertEquals("孙师傅", text(car, R.id.carusername));
        assertEquals("2号", text(bus(t, 1).itemView, R.id.tv_title));
        assertEquals("12号", text(bus(t, 2).itemView, R.id.tv_title));
        car.findViewById(R.id.ll_linearLayout).performClick();
        settle();
        // The row is looked up again after the tap and settle rather than reusing the old view.
        car = bus(t, 0).itemView;
        assertEquals(View.VISIBLE, car.findViewById(R.id.ll_carlist).getVisibility());
        assertEquals("北门", text(car, R.id.tv_stationstart1));
        assertEquals("06:30:00", text(car, R.id.tv_cartime1));
        assertEquals("厂区", text(car, R.id.tv_stationend1));
        // Choosing the first shift opens its stop list. Position 1 is the middle of its three
        // stops.
        car.findViewById(R.id.ll_select1).performClick();
        settle();
        car = bus(t, 0).itemView;
        RecyclerView stops = car.findViewById(R.id.rv_item1);
        assertEquals(View.VISIBLE, stops.getVisibility());
        assertEquals(3, stops.getAdapter().getItemCount());
        View stop = stops.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("人民广场", text(stop, R.id.tv_station));
        assertEquals("2", text(stop, R.id.tv_state));
        assertEquals("06:45", text(stop, R.id.station_time));

        car.findViewById(R.id.carusertel).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet shows the number with spaces. Tapping it must start a dial intent whose tel:
        // URI has the digits only.
        assertEquals("139 0000 0001", text(sheet.findViewById(android.R.id.content), R.id.tv_take_pic));
        sheet.findViewById(R.id.tv_take_pic).performClick();
        Intent dial = shadowOf(t).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());
    }

    @Test
    public void busesByStation_matchesWithTheStationHighlighted() {
        TongQinCheActivity t = buses();
        waitForBuses(t, "1号", "2号", "12号");
        ((EditText) t.findViewById(R.id.search_edit)).setText("人民");
        ((EditText) t.findViewById(R.id.search_edit)).setText("人民广场");
        // Only cars 1 and 12 pass that station. The match sits in the first stop group of car 1
        // and the third of car 12, and car 12's first group is hidden.
        waitForBuses(t, "1号", "12号");
        View car1 = bus(t, 0).itemView;
        assertEquals("1号", text(car1, R.id.tv_title));
        assertEquals(View.VISIBLE, car1.findViewById(R.id.ll_tujing1).getVisibility());
        assertEquals("人民广场", text(car1, R.id.tv_station1));
        View car12 = bus(t, 1).itemView;
        assertEquals("12号", text(car12, R.id.tv_title));
        assertEquals(View.GONE, car12.findViewById(R.id.ll_item1).getVisibility());
        assertEquals(View.VISIBLE, car12.findViewById(R.id.ll_tujing3).getVisibility());
        assertEquals("人民广场", text(car12, R.id.tv_station3));
        ((EditText) t.findViewById(R.id.search_edit)).setText(""); // emptied (all buses asked for), then typed at once
        ((EditText) t.findViewById(R.id.search_edit)).setText("北门");
        // The result must belong to the last text typed, so the all-buses answer for the emptied
        // box must not end up shown.
        waitForBuses(t, "1号");
    }

    @Test
    public void busesByCarNumber_choosingCarNumberInTheDropDown() {
        TongQinCheActivity t = buses();
        waitForBuses(t, "1号", "2号", "12号");
        // The drop-down switches the search between station and car number. Item 1 picks car
        // number, shown in chooseText.
        t.findViewById(R.id.linearLayout).performClick();
        settle();
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        assertEquals("车号", text(t, R.id.chooseText));
        ((EditText) t.findViewById(R.id.search_edit)).setText("1"); // typed a digit at a time
        ((EditText) t.findViewById(R.id.search_edit)).setText("12");
        // Only car 12 may remain, so the screen must show the answer for the final text "12", not
        // the one for "1".
        waitForBuses(t, "12号");
        View car = bus(t, 0).itemView;
        assertEquals("12号", text(car, R.id.tv_title));
        assertEquals("吴师傅", text(car, R.id.carusername));
    }

    @Test
    public void buses_refusedAnswerShowsTheEmptyView() {
        openEmployeeServices("10001", "Passw0rd!");
        backend.tokens.clear(); // the session has run out: the all-buses call is refused with an error body
        tap(R.id.layout_tongqinche);
        TongQinCheActivity t = next(main, TongQinCheActivity.class);
        // A refused answer shows the empty view instead of the list.
        waitFor(() -> find(t.getWindow().getDecorView(), "暂无车辆信息").getVisibility() == View.VISIBLE);
    }
}
