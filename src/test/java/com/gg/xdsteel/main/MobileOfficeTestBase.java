/*
 * Base class for the tab-1 tests. It signs the same account in, seeds backend tables and drives
 * SmartRefreshLayout pulls. pullDown and pullUp start a refresh or a load-more, then use
 * animateUntil to move the clock until the list holds the expected rows and the layout is idle
 * again.
 */
package com.gg.xdsteel.main;

import android.view.View;
import android.widget.ListView;

import com.gg.xdsteel.AppTestBase;
import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.google.gson.JsonParser;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

/** Helpers for the questionnaire, data acquisition and work-log jobs (tab 1). */
public abstract class MobileOfficeTestBase extends AppTestBase {

    /** Signs 10001 in and opens MainActivity's tab 1 (MobileOfficeFragment). */
    protected MainActivity office() {
        MainActivity main = signIn("10001", "Passw0rd!");
        main.findViewById(R.id.ll_navigation_mobileOffice).performClick();
        waitFor(() -> true);
        return main;
    }

    /** Adds rows to a table of the backend's state, each a copy of the given row with its fields replaced. */
    protected void addRows(String table, int count, String json) {
        // Every "#" in the template becomes the row index, 0 to count-1, and each row is parsed on
        // its own, so count 3 adds rows 0, 1 and 2 as separate objects.
        for (int i = 0; i < count; i++) {
            backend.data.getAsJsonArray(table).add(JsonParser.parseString(json.replace("#", String.valueOf(i))));
        }
    }

    /** Pulls a refresh layout down (refresh) and waits for the list's rows to be the given count. */
    protected static void pullDown(View refresh, ListView list, int rows) {
        ((RefreshLayout) refresh).autoRefresh();
        // The wait covers the row count and then the idle state, so the next pull does not start
        // while this one is still animating.
        animateUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        animateUntil(() -> ((RefreshLayout) refresh).getState() == RefreshState.None);
    }

    /** Pulls a refresh layout up (load more) and waits for the list's rows to be the given count. */
    protected static void pullUp(View refresh, ListView list, int rows) {
        // a screen shown for the first time asks for page 1 twice (onCreateView and onResume); the later
        // answer replaces the list, so let answers still on their way land before loading more
        letRepliesLand(25);
        ((RefreshLayout) refresh).autoLoadMore();
        animateUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        animateUntil(() -> ((RefreshLayout) refresh).getState() == RefreshState.None);
    }

    /** Lets the pull animation run (the clock moves on) until the condition holds. */
    protected static void animateUntil(java.util.function.BooleanSupplier condition) {
        // The loop runs at most 100 rounds, each moving the clock 100 ms (10 s in all) and
        // sleeping 20 ms of real time for background threads. The final waitFor does the last
        // check, whatever the loop reached.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idleFor(100);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        waitFor(condition);
    }

    /** Taps a list row. */
    protected static void tap(ListView list, int position) {
        // Unlike passing the position twice, this passes the adapter's own item id, so listeners
        // that look rows up by id get the real id.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }
}
