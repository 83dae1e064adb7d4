/*
 * Drives the data-acquisition menu, reached from the office screen's ll_sjcj tile, against the
 * test backend held by the base class. Each test opens the menu with menu(), taps a tile, takes
 * the started activity with next() and waits for asynchronous answers before asserting. The
 * live-reading test changes and then stops the backend, so the new value must be seen before the
 * backend goes away.
 */
package com.gg.xdsteel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.mobile_office.shucai.DataAcquisitionActivity;
import com.gg.xdsteel.main.mobile_office.shucai.ShuCaiActivity;
import com.gg.xdsteel.main.mobile_office.shucai.ShuCaiSSActivity;
import com.gg.xdsteel.main.mobile_office.shucai.WarningActivity;

import org.junit.Test;

public class DataAcquisitionJobsTest extends MobileOfficeTestBase {

    private ShuCaiActivity menu() {
        MainActivity main = office();
        main.findViewById(R.id.ll_sjcj).performClick();
        return next(main, ShuCaiActivity.class);
    }

    /** A row of a RecyclerView as its adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static View item(RecyclerView list, int position) {
        // Creating and binding a new holder gives a row's views even if the list was never laid
        // out. Each call binds again, so polling item() inside waitFor sees data the adapter got
        // since the last call. The unchecked cast is needed because getAdapter() returns a
        // wildcard type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void linesOfEachSystemOpenTheirLiveReadingsRefreshedEveryTenSeconds() throws Exception {
        ShuCaiActivity menu = menu();
        menu.findViewById(R.id.ll_sssj).performClick();
        DataAcquisitionActivity systems = next(menu, DataAcquisitionActivity.class);
        waitFor(() -> find(systems.indicatorView, "轧钢厂") != null);
        assertNotNull(find(systems.indicatorView, "炼钢厂"));
        find(systems.indicatorView, "轧钢厂").performClick();
        // The pager moves to the tapped tab asynchronously, so its index is awaited before its
        // pages are read.
        waitFor(() -> systems.viewPager.getCurrentItem() == 1);
        RecyclerView lines = systems.viewPager.getChildAt(1).findViewById(R.id.viewpager_recyclerView);
        assertEquals(1, lines.getAdapter().getItemCount());
        // Page 0 holds the other system's two lines, and position 1 is the one opened below.
        RecyclerView steel = systems.viewPager.getChildAt(0).findViewById(R.id.viewpager_recyclerView);
        assertEquals(2, steel.getAdapter().getItemCount());
        View second = item(steel, 1);
        assertEquals("2号转炉", text(second, R.id.item_name));
        second.findViewById(R.id.item_ll).performClick();

        ShuCaiSSActivity live = next(systems, ShuCaiSSActivity.class);
        assertEquals("2号转炉", text(live, R.id.head_title));
        RecyclerView readings = live.findViewById(R.id.recyclerView_sssj);
        // The adapter is only set once the first readings answer has been handled.
        waitFor(() -> readings.getAdapter() != null);
        assertEquals(1, readings.getAdapter().getItemCount());
        assertEquals("钢水温度", text(item(readings, 0), R.id.tv_ms));
        assertEquals("1648.9", text(item(readings, 0), R.id.tv_sz));
        assertEquals("℃", text(item(readings, 0), R.id.tv_dw));

        // the next reading arrives within the 10 s
        backend.data.getAsJsonArray("readings").get(2).getAsJsonObject().addProperty("value", "1650.0");
        // The screen refetches on its own, so the row shows the changed value once a later refresh
        // has returned it.
        waitFor(() -> "1650.0".equals(text(item(readings, 0), R.id.tv_sz)));
        // a refresh that fails says so and leaves the time of the readings shown
        String time = text(live, R.id.tv_gxsj);
        // With the backend stopped, the next periodic refresh fails, and the update time it would
        // have set must stay as it was.
        backend.stop();
        waitForToast("网络异常");
        assertEquals(time, text(live, R.id.tv_gxsj));
        live.findViewById(R.id.head_back).performClick();
        assertEquals(true, live.isFinishing());
    }

    @Test
    public void systemsThatCannotBeFetchedSaySo() {
        ShuCaiActivity menu = menu();
        // Stopping before the tap makes the very first fetch of the systems fail.
        backend.stop();
        menu.findViewById(R.id.ll_sssj).performClick();
        next(menu, DataAcquisitionActivity.class);
        waitForToast("网络异常");
    }

    @Test
    public void warningPageAndTilesNotYetAvailable() {
        ShuCaiActivity menu = menu();
        for (int tile : new int[] {R.id.ll_ykz, R.id.ll_bbgl, R.id.ll_lssj}) {
            menu.findViewById(tile).performClick();
            assertEquals("暂未开通", lastToast());
        }
        // None of the three tiles may have started an activity.
        assertEquals(null, shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.ll_sjyj).performClick();
        WarningActivity warning = next(menu, WarningActivity.class);
        assertEquals("http://portal.example:8888/home/views/html/DataCollection.html",
                shadowOf((android.webkit.WebView) warning.webView.getView()).getLastLoadedUrl());
    }
}
