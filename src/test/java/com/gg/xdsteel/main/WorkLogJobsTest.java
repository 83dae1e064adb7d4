/*
 * Drives the work-log screens against the test backend. It covers the hub with its four tabs and
 * first-visit guide, the personal and team daily, weekly and monthly lists with paging, refresh
 * and detail screens, and recovery after failed pages and reloads. It also covers posting new
 * entries from the add screen and the search screen with its date pickers and three modes. Rows
 * are seeded with addRows from the ROW template, whose code decides whether they belong to the
 * signed-in user or to another member. The helpers wrap navigation and the checks that repeat,
 * such as a list's paging and a failed load-more.
 */
package com.gg.xdsteel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.worklog.AddLogActivity;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyLogDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyMonthDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.LogDetail.MyWeekDetailActivity;
import com.gg.xdsteel.main.mobile_office.worklog.SelectLogActivity;
import com.gg.xdsteel.main.mobile_office.worklog.WorkLogActivity;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyMonthAdapter;
import com.gg.xdsteel.main.mobile_office.worklog.adapter.MyWeekAdapter;
import com.gg.xdsteel.util.HttpURL;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;


public class WorkLogJobsTest extends MobileOfficeTestBase {

    /**
     * A template for one log row. The "#" is where each added row's index goes, so the eleven rows
     * differ in work, plan and date. Code 10001 is the signed-in user, as the posting test expects
     * on new entries; the team tests swap in another code.
     */
    private static final String ROW = "{\"deptId\": 11, \"deptName\": \"软件开发室\", \"code\": \"10001\", \"name\": \"张伟\", "
            + "\"work\": \"工作#\", \"plan\": \"计划#\", \"recordDate\": \"2026-11-0#\", \"recordTime\": \"09:00:00\", \"recordWeek\": \"1\"}";

    /**
     * Kept so that repeated hub() calls within a test open the hub from the same office screen.
     */
    private MainActivity main;

    /** The work-log hub as the office tab's tile opens it. */
    private WorkLogActivity hub() {
        if (main == null) main = office();
        main.findViewById(R.id.gzrz).performClick();
        return next(main, WorkLogActivity.class);
    }

    /**
     * Dialogs and guide overlays are added to the window's root view, so the newest one is its
     * last child.
     */
    private static ViewGroup decor(Activity a) {
        return (ViewGroup) a.getWindow().getDecorView();
    }

    /**
     * Clicks the tab's own view and then waits until the ViewPager has actually moved, because the
     * switch is not immediate.
     */
    private static void tab(WorkLogActivity hub, int index) {
        hub.tabLayout.getTabAt(index).view.performClick();
        waitFor(() -> hub.viewPager.getCurrentItem() == index);
    }

    /** A list loads its first page of 10, loads 2 more, refreshes back to 10; row 0 (newest) opens its detail. */
    private <T extends Activity> T pages(Activity screen, int listId, int refreshId, int all, Class<T> detail) {
        // The list view may not exist yet while its fragment is still being added, hence this wait
        // before the lookup.
        waitFor(() -> screen.findViewById(listId) != null);
        ListView list = screen.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // all is the count after one pull-up, which is 11 added rows plus the seeded ones of that
        // kind. For example, it is 13 for the user's daily logs.
        pullUp(screen.findViewById(refreshId), list, all);
        pullDown(screen.findViewById(refreshId), list, 10);
        tap(list, 0);
        return next(screen, detail);
    }

    @Test
    public void hubHasItsFourTabsAndGuidesTheFirstVisit() {
        // Opens the hub from ll_log, but builds it by hand from the started intent. The test then
        // holds the controller to stop it, and can build a second hub from the same intent.
        main = office();
        main.findViewById(R.id.ll_log).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<WorkLogActivity> first = Robolectric.buildActivity(WorkLogActivity.class, intent).setup();
        WorkLogActivity hub = first.get();
        assertEquals(4, hub.tabLayout.getTabCount());
        String[] titles = {"我发出的", "团队日志", "周计划", "月计划"};
        for (int i = 0; i < 4; i++) assertEquals(titles[i], hub.tabLayout.getTabAt(i).getText().toString());
        tab(hub, 3);
        assertTrue(hub.findViewById(R.id.teammonth_list).isShown());

        // On the first visit a guide overlay is the root view's last child. Clicking it brings a
        // second guide, and clicking that one leaves only the content child.
        View guide = decor(hub).getChildAt(decor(hub).getChildCount() - 1);
        assertEquals("写日志", text(guide, R.id.tip));
        guide.performClick();
        View second = decor(hub).getChildAt(decor(hub).getChildCount() - 1);
        assertEquals("筛选日志", text(second, R.id.tip));
        second.performClick();
        assertEquals(1, decor(hub).getChildCount());
        first.pause().stop();

        // A second hub built after the first was stopped must show no guide, so the guide appears
        // only on the first visit.
        WorkLogActivity again = Robolectric.buildActivity(WorkLogActivity.class, intent).setup().get();
        assertEquals(1, decor(again).getChildCount());
        // The left arrow must finish the hub.
        again.findViewById(R.id.worklog_left_arrow).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void myDailyWeeklyAndMonthlyListsPageAndOpenTheirDetails() {
        // Eleven rows of each kind are added under the signed-in user's code.
        addRows("workdaily", 11, ROW);
        addRows("workweekly", 11, ROW);
        addRows("workmonthly", 11, ROW);
        WorkLogActivity hub = hub();
        // Daily logs reach 13 after one pull-up, and weekly and monthly 12. So the seed holds two
        // daily rows and one weekly and one monthly row for this user, and the newest seeded one
        // is row 0.
        MyLogDetailActivity daily = pages(hub, R.id.mylog_list, R.id.mylog_refresh, 13, MyLogDetailActivity.class);
        assertEquals("完成考勤模块联调。", text(daily, R.id.mylog_detail_work));
        assertEquals("修复登录问题。", text(daily, R.id.mylog_detail_tomorrow_plan));
        assertEquals("日期: 2026-12-10", text(daily, R.id.mylog_detail_date));

        // person_week_plan swaps the first tab's list to the weekly one in the same container.
        hub.findViewById(R.id.person_week_plan).performClick();
        MyWeekDetailActivity week = pages(hub, R.id.mylog_week_list, R.id.mylog_week_refresh, 12, MyWeekDetailActivity.class);
        assertEquals("本周完成考勤与工资模块。", text(week, R.id.week_detail_plan));
        hub.viewPager.setCurrentItem(3, false); // tab 月计划 without the slide (no frames here), so this page's view goes
        // Back on tab 0, the container must hold exactly one list, the weekly one chosen before,
        // and not a daily list stacked with it.
        tab(hub, 0);
        ViewGroup lists = hub.findViewById(R.id.fragment_container);
        assertEquals(1, lists.getChildCount());
        assertTrue(lists.findViewById(R.id.mylog_week_list).isShown());

        hub.findViewById(R.id.person_month_plan).performClick();
        MyMonthDetailActivity month = pages(hub, R.id.mylog_month_list, R.id.mylog_month_refresh, 12, MyMonthDetailActivity.class);
        assertEquals("12月完成移动办公二期。", text(month, R.id.month_detail_plan));
        // The detail lines carry a label in front of the value.
        assertEquals("隶属部门: 软件开发室", text(month, R.id.month_detail_department));
    }

    @Test
    public void teamDailyWeeklyAndMonthlyListsPageAndOpenTheirDetails() {
        // All three kinds are added under another member's code and read through the team tabs.
        addRows("workdaily", 11, ROW.replace("10001", "10004").replace("张伟", "刘洋"));
        addRows("workweekly", 11, ROW.replace("10001", "10004").replace("张伟", "刘洋"));
        addRows("workmonthly", 11, ROW.replace("10001", "10004").replace("张伟", "刘洋"));
        WorkLogActivity hub = hub();
        tab(hub, 1);
        // The team daily list reaches 14 after one pull-up, which is 11 added plus 3 seeded. The
        // weekly and monthly lists reach 12.
        MyLogDetailActivity daily = pages(hub, R.id.teamlog_list, R.id.teamlog_refresh, 14, MyLogDetailActivity.class);
        assertEquals("编写考勤模块测试用例。", text(daily, R.id.mylog_detail_work));
        assertEquals("姓名: 刘洋", text(daily, R.id.mylog_detail_xingming));
        tab(hub, 2);
        MyWeekDetailActivity week = pages(hub, R.id.teamweek_list, R.id.teamweek_refresh, 12, MyWeekDetailActivity.class);
        assertEquals("本周完成考勤与工资模块。", text(week, R.id.week_detail_plan));
        tab(hub, 3);
        MyMonthDetailActivity month = pages(hub, R.id.teammonth_list, R.id.teammonth_refresh, 12, MyMonthDetailActivity.class);
        assertEquals("12月完成移动办公二期。", text(month, R.id.month_detail_plan));
    }

    /** The hub as the office tab's tile opens it, with its controller (pause, resume, recreate). */
    private ActivityController<WorkLogActivity> hubController() {
        main = office();
        main.findViewById(R.id.gzrz).performClick();
        return Robolectric.buildActivity(WorkLogActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Pulls up while answers fail: the error toast shows and the indicator stops. */
    private static void failedLoadMore(RefreshLayout refresh) {
        // Resetting first keeps an earlier 网络异常 toast from satisfying the wait below.
        ShadowToast.reset();
        refresh.autoLoadMore();
        // Both the toast and the idle indicator must hold at once before the helper returns.
        animateUntil(() -> "网络异常".equals(lastToast()) && refresh.getState() == RefreshState.None);
    }

    @Test
    public void myListsAskAFailedPageAgainAndAFailedReloadEmptiesThem() {
        addRows("workdaily", 11, ROW);
        addRows("workweekly", 11, ROW);
        ActivityController<WorkLogActivity> controller = hubController();
        WorkLogActivity hub = controller.get();
        ListView daily = hub.findViewById(R.id.mylog_list);
        waitFor(() -> daily.getAdapter() != null && daily.getAdapter().getCount() == 10);
        // A copy of the tokens, so they can be put back once the failing request is done.
        Map<String, String> tokens = new HashMap<>(backend.tokens);
        backend.tokens.clear(); // the sign-in expired: 401 with no body
        // The failed page must not count as loaded. After the tokens are back, one pull-up still
        // reaches 13, which is page 2 asked again and not page 3.
        failedLoadMore(hub.findViewById(R.id.mylog_refresh));
        backend.tokens.putAll(tokens);
        pullUp(hub.findViewById(R.id.mylog_refresh), daily, 13);

        hub.findViewById(R.id.person_week_plan).performClick();
        waitFor(() -> hub.findViewById(R.id.mylog_week_list) != null);
        ListView weeks = hub.findViewById(R.id.mylog_week_list);
        waitFor(() -> weeks.getAdapter() != null && weeks.getAdapter().getCount() == 10);
        HttpURL.baseUrl = "http://127.0.0.1:1/"; // no server there
        failedLoadMore(hub.findViewById(R.id.mylog_week_refresh));
        HttpURL.baseUrl = backend.baseUrl();
        // The weekly list reaches 12 after one pull-up, so the page lost to the connection failure
        // is asked again.
        pullUp(hub.findViewById(R.id.mylog_week_refresh), weeks, 12);

        // With no tokens, the reload that pause and resume trigger fails. The list must then empty
        // to 0 rows and show no_weeklog.
        backend.tokens.clear();
        controller.pause().resume();
        waitFor(() -> hub.findViewById(R.id.no_weeklog).isShown());
        assertEquals(0, weeks.getCount());
    }

    @Test
    public void myListIsShownOnceAfterTheHubIsRecreated() {
        ActivityController<WorkLogActivity> controller = hubController();
        // Waits until the first list is shown so that the recreate happens after it was added.
        waitFor(() -> controller.get().findViewById(R.id.mylog_list) != null);
        controller.recreate();
        ViewGroup lists = controller.get().findViewById(R.id.fragment_container);
        waitFor(() -> lists.getChildCount() > 0);
        // After the recreate the container must hold one list and not a second copy.
        assertEquals(1, lists.getChildCount());
    }

    @Test
    public void teamListsAskAFailedPageAgainAndEmptyOnResume() throws Exception {
        String row = ROW.replace("10001", "10004").replace("张伟", "刘洋");
        addRows("workdaily", 11, row);
        addRows("workweekly", 11, row);
        addRows("workmonthly", 11, row);
        ActivityController<WorkLogActivity> c = hubController();
        WorkLogActivity hub = c.get();
        // For each team tab there is a list id, a refresh id and the count after one pull-up (11
        // added plus the seeded team rows).
        int[][] ids = {{R.id.teamlog_list, R.id.teamlog_refresh, 14}, {R.id.teamweek_list, R.id.teamweek_refresh, 12},
                {R.id.teammonth_list, R.id.teammonth_refresh, 12}};
        for (int i = 0; i < 3; i++) {
            tab(hub, i + 1);
            ListView list = hub.findViewById(ids[i][0]);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
            Thread.sleep(1000); // page 1 is asked twice (see pullUp)
            RefreshLayout refresh = hub.findViewById(ids[i][1]);
            // The load-more run inside whileDown is expected to fail and end at None. The pull-up
            // after it then asks page 2 again, as the counts in ids show.
            whileDown(() -> {
                refresh.autoLoadMore();
                animateUntil(() -> refresh.getState() == RefreshState.None);
            });
            pullUp(hub.findViewById(ids[i][1]), list, ids[i][2]); // page 2 again, not page 3
        }

        // The loop ended on tab 3, so the month list is the current one.
        ListView months = hub.findViewById(R.id.teammonth_list);
        whileDown(() -> {
            c.pause().resume(); // the list empties itself: no stale rows stay to be tapped
            settle(() -> months.getChildCount() == 0);
        });
        backend.tokens.clear(); // answers without a body from here on
        // Back on the team daily tab, a load-more answered without a body must still bring the
        // indicator back to None.
        tab(hub, 1);
        RefreshLayout refresh = hub.findViewById(R.id.teamlog_refresh);
        refresh.autoLoadMore();
        animateUntil(() -> refresh.getState() == RefreshState.None);
    }

    /** Submits a tab of the add screen: first empty (its toast), then with the texts; returns the stored entry. */
    private JsonObject post(AddLogActivity add, int tab, int submit, String table, int[] inputs, String... texts) {
        // Tab 0 is daily, 1 weekly and 2 monthly, as the calls below use them.
        add.tabLayout.getTabAt(tab).view.performClick();
        waitFor(() -> add.viewPager.getCurrentItem() == tab);
        // An empty submit is refused with a toast before any text is entered.
        add.findViewById(submit).performClick();
        assertEquals("您输入的内容为空", lastToast());
        for (int i = 0; i < inputs.length; i++) ((EditText) add.findViewById(inputs[i])).setText(texts[i]);
        // before is read after the empty submit, so the +1 check counts only the real one. The new
        // entry is then expected at index before, the end of the table.
        int before = backend.data.getAsJsonArray(table).size();
        add.findViewById(submit).performClick();
        waitForToast("提交成功");
        assertTrue(add.isFinishing());
        assertEquals(before + 1, backend.data.getAsJsonArray(table).size());
        return backend.data.getAsJsonArray(table).get(before).getAsJsonObject();
    }

    @Test
    public void dailyWeeklyAndMonthlyEntriesArePostedAndListed() {
        WorkLogActivity hub = hub();
        hub.findViewById(R.id.add_log).performClick();
        JsonObject daily = post(next(hub, AddLogActivity.class), 0, R.id.daily_submit, "workdaily",
                new int[] {R.id.daily_work, R.id.daily_tomorrow_plan}, "完成日志模块", "联调");
        // The stored entry carries the signed-in user's code and name, which nobody typed in.
        assertEquals("10001", daily.get("code").getAsString());
        assertEquals("张伟", daily.get("name").getAsString());
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting one gives 0 to 6. For
        // example, Monday, which is 2, becomes 1.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, daily.get("recordWeek").getAsInt()); // 0 is Sunday, in any language
        ListView mine = hub.findViewById(R.id.mylog_list);
        // After a pull-down there are three rows, the two seeded daily logs plus the new one. The
        // new one is the newest, so it is row 0.
        pullDown(hub.findViewById(R.id.mylog_refresh), mine, 3);
        assertEquals("完成日志模块", text(row(mine, 0), R.id.mylog_today_work));

        // from a detail screen's "+"
        tap(mine, 0);
        // The detail screen's add button opens the add screen too, and this time the weekly tab is
        // posted.
        MyLogDetailActivity detail = next(hub, MyLogDetailActivity.class);
        detail.findViewById(R.id.mylog_detail_add).performClick();
        post(next(detail, AddLogActivity.class), 1, R.id.week_submit, "workweekly", new int[] {R.id.weekplan}, "下周计划");
        hub.findViewById(R.id.person_week_plan).performClick();
        waitFor(() -> hub.findViewById(R.id.mylog_week_list) != null);
        ListView weeks = hub.findViewById(R.id.mylog_week_list);
        // There are two weekly rows, the seeded one plus the new one, and the new one is first.
        waitFor(() -> weeks.getAdapter() != null && weeks.getAdapter().getCount() == 2);
        assertEquals("下周计划", text(row(weeks, 0), R.id.myweek_plan));

        tap(weeks, 0);
        MyWeekDetailActivity week = next(hub, MyWeekDetailActivity.class);
        week.findViewById(R.id.week_detail_add).performClick();
        // Likewise the week detail's add button opens the add screen, and the monthly tab is
        // posted.
        post(next(week, AddLogActivity.class), 2, R.id.month_submit, "workmonthly", new int[] {R.id.monthplan}, "下月计划");
        hub.findViewById(R.id.person_month_plan).performClick();
        waitFor(() -> hub.findViewById(R.id.mylog_month_list) != null);
        ListView months = hub.findViewById(R.id.mylog_month_list);
        // There are two monthly rows, the seeded one plus the new one.
        waitFor(() -> months.getAdapter() != null && months.getAdapter().getCount() == 2);
        assertEquals("下月计划", text(row(months, 0), R.id.mymonth_plan));
    }

    private static void pick(SelectLogActivity search, int field, int year, int month, int day) {
        // Clicking the field opens the date dialog as the root view's newest child. Its three
        // pickers are set and tv_finish confirms.
        search.findViewById(field).performClick();
        View picker = decor(search).getChildAt(decor(search).getChildCount() - 1);
        ((NumberPicker) picker.findViewById(R.id.year)).setValue(year);
        ((NumberPicker) picker.findViewById(R.id.month)).setValue(month);
        ((NumberPicker) picker.findViewById(R.id.day)).setValue(day);
        picker.findViewById(R.id.tv_finish).performClick();
    }

    @Test
    public void logsAndPlansAreSearchedByNameDatesAndType() {
        // Eleven daily rows fall inside the searched range and one falls on the day before it,
        // which the begin date must leave out.
        addRows("workdaily", 11, ROW.replace("2026-11-0#", "2026-12-05"));
        addRows("workdaily", 1, ROW.replace("2026-11-0#", "2026-11-30"));
        WorkLogActivity hub = hub();
        hub.findViewById(R.id.select_log).performClick();
        SelectLogActivity search = next(hub, SelectLogActivity.class);
        ((EditText) search.findViewById(R.id.select_name)).setText("张伟");
        pick(search, R.id.select_begin_time, 2026, 12, 1);
        pick(search, R.id.select_end_time, 2026, 12, 10);
        // The picked dates are written back into the fields as yyyy-MM-dd, with the month as it
        // was passed.
        assertEquals("2026-12-01", text(search, R.id.select_begin_time));
        assertEquals("2026-12-10", text(search, R.id.select_end_time));
        search.findViewById(R.id.select).performClick();
        ListView list = search.findViewById(R.id.select_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // There are 10 rows on the first page and 13 after a pull-up: the 11 added rows in range
        // plus 2 seeded ones. The row outside the range is not counted.
        pullUp(search.findViewById(R.id.select_refresh), list, 13);
        assertEquals("完成考勤模块联调。", text(row(list, 0), R.id.mylog_today_work));
        tap(list, 0);
        // The tapped row's work text goes to the detail screen in the "work" extra.
        assertEquals("完成考勤模块联调。", next(search, MyLogDetailActivity.class).getIntent().getStringExtra("work"));

        // Switching to week mode and searching again must swap in a MyWeekAdapter, which matches
        // one seeded plan.
        search.findViewById(R.id.select_week_plan).performClick();
        search.findViewById(R.id.select).performClick();
        waitFor(() -> list.getAdapter() instanceof MyWeekAdapter);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("本周完成考勤与工资模块。", text(row(list, 0), R.id.myweek_plan));
        search.findViewById(R.id.select_month_plan).performClick();
        search.findViewById(R.id.select).performClick();
        waitFor(() -> list.getAdapter() instanceof MyMonthAdapter);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("12月完成移动办公二期。", text(row(list, 0), R.id.mymonth_plan));
        tap(list, 0);
        assertEquals("12月完成移动办公二期。", next(search, MyMonthDetailActivity.class).getIntent().getStringExtra("monthPlan"));

        // Clear resets the name, puts the hint texts back in the date fields and removes the
        // adapter.
        search.findViewById(R.id.select_clear).performClick();
        assertEquals("", text(search, R.id.select_name));
        assertEquals("开始时间", text(search, R.id.select_begin_time));
        assertEquals("结束时间", text(search, R.id.select_end_time));
        assertNull(list.getAdapter());

        // select_log returns to daily mode, and a name that matches nobody gives the empty-result
        // toast.
        search.findViewById(R.id.select_log).performClick();
        ((EditText) search.findViewById(R.id.select_name)).setText("无此人");
        search.findViewById(R.id.select).performClick();
        waitForToast("查询不到任何信息！");
    }

    @Test
    public void searchLoadMoreEndsInEveryModeAndAnEmptyPlanSearchClearsTheList() {
        // Eleven weekly rows are added, so a week search has rows to show before the failing one
        // below.
        addRows("workweekly", 11, ROW);
        WorkLogActivity hub = hub();
        hub.findViewById(R.id.select_log).performClick();
        SelectLogActivity search = next(hub, SelectLogActivity.class);
        RefreshLayout refresh = search.findViewById(R.id.select_refresh);
        ListView list = search.findViewById(R.id.select_list);
        refresh.autoLoadMore(); // before any search: the request fails
        animateUntil(() -> refresh.getState() == RefreshState.None);
        // A daily search with no filters must set an adapter.
        search.findViewById(R.id.select).performClick();
        waitFor(() -> list.getAdapter() != null);
        search.findViewById(R.id.select_week_plan).performClick();
        refresh.autoLoadMore(); // no week search yet
        animateUntil(() -> refresh.getState() == RefreshState.None);

        search.findViewById(R.id.select).performClick();
        // The week search with no filters sets a MyWeekAdapter with rows in it.
        waitFor(() -> list.getAdapter() instanceof MyWeekAdapter);
        ((EditText) search.findViewById(R.id.select_name)).setText("无此人");
        search.findViewById(R.id.select).performClick();
        waitForToast("查询不到任何信息！");
        // A week search with no match must clear the list instead of keeping the weekly rows found
        // before.
        assertNull(list.getAdapter());
    }
}
