/*
 * Robolectric tests that sign a user in, switch MainActivity to the home page and check the
 * banner, the three sub-tabs, the tiles, the paged lists, the detail screens that download a PDF
 * and the two badge overlays. The tests edit backend.data and backend.tokens before or during a
 * test, and the screens read that state through their requests. twelveRows makes a table long
 * enough to need two pages. failuresShown_pageAskedAgain then runs refresh and load-more against
 * it with the backend unreachable and checks that a later load-more still asks for page 2. The
 * small helpers sign in, wait for lists of an exact size and tap rows.
 */
package com.gg.xdsteel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gg.xdsteel.AppTestBase;
import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.employee_services.tongqinche.TongQinCheActivity;
import com.gg.xdsteel.main.home_page.HomePageFragment;
import com.gg.xdsteel.main.home_page.appoint.AppointDetailActivity;
import com.gg.xdsteel.main.home_page.institution.DetailActivity;
import com.gg.xdsteel.main.home_page.news.NewsContentActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Function;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;


/** The home page tab (MainActivity tab 2): banner, sub-tabs, tiles, news, rules, appointments, badges. */
public class HomeJobsTest extends AppTestBase {
    /**
     * Signs in with the given account and taps the home-page entry of the bottom navigation. The
     * waitFor call has a condition that is already true, so it is kept only for the helper's own
     * idling before callers look up the tab's views.
     */
    private MainActivity home(String user, String password) {
        MainActivity main = signIn(user, password);
        main.findViewById(R.id.ll_navigation_homePage).performClick();
        waitFor(() -> true);
        return main;
    }

    /**
     * Waits until the adapter exists and holds exactly rows items. A list that overshoots, for
     * example 12 rows when 10 are asked for, keeps it waiting, so callers must pass the exact
     * expected size.
     */
    private static ListView list(Activity a, int id, int rows) {
        ListView list = a.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static void clickRow(ListView list, int position) {
        // The position is passed as the row id too, so a listener that reads the id sees the
        // position and not the adapter's getItemId.
        list.performItemClick(row(list, position), position, position);
    }

    private static int resId(Drawable d) {
        // Robolectric's shadow records the resource a drawable was inflated from. Tests compare
        // that id with mipmap ids to tell which picture a view shows.
        return shadowOf(d).getCreatedFromResId();
    }

    /** Copies of the table's second row, older than the seed's, up to 12 rows in all. */
    private void twelveRows(String table) {
        // Each added row is a deep copy of row 1, so setting its id and datetime leaves the seed
        // row untouched. Ids run on from size()+1, so a 4-row seed gains rows 5 to 12, eight
        // copies in all. A table that already holds 12 or more rows gets nothing, and a table with
        // fewer than 2 rows cannot supply row 1.
        JsonArray rows = backend.data.getAsJsonArray(table);
        for (int i = rows.size() + 1; i <= 12; i++) {
            JsonObject r = rows.get(1).getAsJsonObject().deepCopy();
            r.addProperty("id", i);
            // The day of the month follows the id, so every copy gets its own timestamp and sorts
            // after the seed rows.
            r.addProperty("datetime", String.format("2026-01-%02d 08:00:00", i));
            rows.add(r);
        }
    }

    /**
     * A paged home tab of 12 rows with the network down: the failed refresh and load-more say so and the
     * load-more finishes. With the backend back (after a refresh it refused, when lastRefresh is given)
     * load-more asks page 2 again.
     */
    private SmartRefreshLayout failuresShown_pageAskedAgain(int tab, int listId, int refreshId, Function<HomePageFragment, Object> lastRefresh) {
        // The list must first show 10 of the 12 rows, so that only a load-more can bring in the
        // other 2.
        MainActivity main = home("10001", "Passw0rd!");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        waitFor(() -> true);
        ListView list = list(main, listId, 10);
        SmartRefreshLayout refresh = main.findViewById(refreshId);
        // Both steps run inside whileDown. Each must raise the toast and return the layout to
        // RefreshState.None, so a failed request cannot leave the header or footer spinning.
        whileDown(() -> {
            refresh.autoRefresh();
            waitForToast("网络异常");
            // The toast is cleared before the load-more, so the second waitForToast needs a new
            // toast and is not met by the refresh's toast.
            ShadowToast.reset();
            settle(() -> refresh.getState() == RefreshState.None);
            refresh.autoLoadMore();
            waitForToast("网络异常");
            settle(() -> refresh.getState() == RefreshState.None);
        });
        // Removing the session token from backend.tokens makes the backend refuse the next
        // refresh. The test waits until the field picked by lastRefresh turns null, then puts the
        // same token and user back so the following load-more is accepted. Restoring the token
        // before that field is seen null would let the refresh succeed.
        if (lastRefresh != null) {
            String token = prefs().getString("token", "");
            String user = backend.tokens.remove(token);
            refresh.autoRefresh();
            waitFor(() -> lastRefresh.apply(main.homePageFragment) == null);
            backend.tokens.put(token, user);
            settle(() -> refresh.getState() == RefreshState.None);
        }
        // After the failures the load-more must fetch page 2 again, and the list grows from 10 to
        // 10 + 2 = 12 rows.
        refresh.autoLoadMore();
        settle(() -> list.getAdapter().getCount() == 12 && refresh.getState() == RefreshState.None);
        return refresh;
    }

    @Test
    public void homeTab_bannerShowsFourPictures_threeSubTabs_busTileOpensTongQinChe() {
        MainActivity main = home("10001", "Passw0rd!");
        // findView digs the ViewPager out of the banner widget, and its adapter holds one page per
        // banner picture.
        ViewPager pages = findView(main.findViewById(R.id.banner), ViewPager.class);
        assertEquals(4, pages.getAdapter().getCount());
        // each page made shows its picture
        settle(() -> pages.getChildCount() > 1 && IntStream.range(0, pages.getChildCount())
                .allMatch(i -> ((ImageView) pages.getChildAt(i).findViewById(R.id.banner_image)).getDrawable() != null));

        // The tab titles are compared in order, so reordering the sub-tabs breaks this check.
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("集团新闻", tabs.getTabAt(0).getText().toString());
        assertEquals("公司制度", tabs.getTabAt(1).getText().toString());
        assertEquals("任命(公司)", tabs.getTabAt(2).getText().toString());

        main.findViewById(R.id.ll_tongqin).performClick();
        next(main, TongQinCheActivity.class);
    }

    @Test
    public void homeTab_viewMadeAgain_showsItsPages() {
        MainActivity main = home("10001", "Passw0rd!");
        list(main, R.id.newsList, 4);
        // the home page's view destroyed and made again
        FragmentManager fm = main.getSupportFragmentManager();
        // Detaching and re-attaching with commitNow destroys and rebuilds the fragment's view at
        // once. Both the news list and the appointments list must fill again, which shows that the
        // rebuilt views are bound to data again.
        fm.beginTransaction().detach(fm.findFragmentByTag("homePageFragment")).commitNow();
        fm.beginTransaction().attach(fm.findFragmentByTag("homePageFragment")).commitNow();
        waitFor(() -> true);
        list(main, R.id.newsList, 4);
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitFor(() -> true);
        list(main, R.id.appoint_list, 2);
    }

    @Test
    public void news_failuresShown_pageAskedAgain() {
        twelveRows("news");
        // News passes no lastRefresh, so only the down-network failures are checked before the
        // refused load-more below.
        SmartRefreshLayout refresh = failuresShown_pageAskedAgain(0, R.id.newsList, R.id.news_refresh, null);
        // a load-more that the backend refuses (the sign-in expired) finishes and says so too
        backend.tokens.clear();
        ShadowToast.reset();
        refresh.autoLoadMore();
        waitForToast("网络异常");
        settle(() -> refresh.getState() == RefreshState.None);
    }

    @Test
    public void companyRules_failuresShown_pageAskedAgain() {
        twelveRows("regime");
        // The lambda reads the rules fragment's refreshResult. The helper waits for it to be null
        // after the refused refresh.
        failuresShown_pageAskedAgain(1, R.id.institution_list, R.id.institution_refresh, h -> h.institutionFragment.refreshResult);
    }

    @Test
    public void appointments_failuresShown_pageAskedAgain() {
        twelveRows("appoint");
        // The same check for appointments, through the appointments fragment's refreshResponse
        // field.
        failuresShown_pageAskedAgain(2, R.id.appoint_list, R.id.appoint_refresh, h -> h.appointFragment.refreshResponse);
    }

    @Test
    public void news_pagedLoadMoreAndRefresh_rowOpensArticle() {
        // 12 articles: a first page of 10 and a second of 2 (the added ones are the oldest)
        JsonArray news = backend.data.getAsJsonArray("news");
        // The loop mirrors twelveRows for a 4-row seed: ids 5 to 12 give 8 copies and 12 articles
        // in all.
        for (int i = 5; i <= 12; i++) {
            JsonObject n = news.get(1).getAsJsonObject().deepCopy();
            n.addProperty("id", i);
            n.addProperty("datetime", String.format("2026-01-%02d 08:00:00", i));
            news.add(n);
        }
        MainActivity main = home("10001", "Passw0rd!");
        ListView list = list(main, R.id.newsList, 10);
        SmartRefreshLayout refresh = main.findViewById(R.id.news_refresh);

        // The load-more grows the list to 12. The refresh that follows must bring it back to the
        // first page of 10 rather than add to it.
        refresh.autoLoadMore();
        settle(() -> list.getAdapter().getCount() == 12 && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        settle(() -> list.getAdapter().getCount() == 10);
        // After two seconds of idle clock the layout must still read None, so the refresh
        // animation has ended and not restarted.
        idleFor(2000);
        assertEquals(RefreshState.None, refresh.getState());

        clickRow(list, 0);
        NewsContentActivity article = next(main, NewsContentActivity.class);
        waitFor(() -> text(article, R.id.news_title).equals("公司召开年度安全生产工作会议"));
        assertEquals("办公室", text(article, R.id.news_office));
        assertEquals("宣传科", text(article, R.id.news_author));
        assertEquals("2026-12-10 09:30:00", text(article, R.id.news_date));
        WebView web = article.findViewById(R.id.webView);
        // The article body reaches the WebView through loadDataWithBaseURL, and the shadow keeps
        // its last arguments for this check.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("年度安全生产工作会议"));
    }

    @Test
    public void companyRules_rowOpensItsPdf() throws Exception {
        MainActivity main = home("10001", "Passw0rd!");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> true);
        ListView list = list(main, R.id.institution_list, 3);
        assertEquals("员工考勤管理制度", text(row(list, 0), R.id.institution_title));

        // the download fails: the error view, whose tap tries again
        JsonElement rule = backend.data.getAsJsonArray("regime").remove(0);
        clickRow(list, 0);
        DetailActivity detail = next(main, DetailActivity.class);
        // find returns the text view of the error message, and its parent is the view that holds
        // the retry click.
        View error = (View) find(detail.getWindow().getDecorView(), "加载失败，点击重试").getParent();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        backend.data.getAsJsonArray("regime").add(rule);
        error.performClick();
        settle(() -> detail.pdfView.getPageCount() == 1);
        File pdf = new File(Environment.getExternalStorageDirectory(), "hbgg/pdf/regime-1.pdf");
        // The downloaded file is checked on disk. ISO-8859-1 maps every byte to one char, so the
        // ASCII marker is found whatever binary data surrounds it.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("R2026001"));
        assertEquals(View.VISIBLE, detail.pdfView.getVisibility());
    }

    @Test
    public void appointments_rowOpensItsPdf() throws Exception {
        MainActivity main = home("10001", "Passw0rd!");
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitFor(() -> true);
        ListView list = list(main, R.id.appoint_list, 2);
        assertEquals("关于刘洋同志任职的通知", text(row(list, 0), R.id.appoint_title));

        // The same fail-then-retry sequence as the rules test, against the appoint table.
        JsonElement appointment = backend.data.getAsJsonArray("appoint").remove(0);
        clickRow(list, 0);
        AppointDetailActivity detail = next(main, AppointDetailActivity.class);
        View error = (View) find(detail.getWindow().getDecorView(), "加载失败，点击重试").getParent();
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        backend.data.getAsJsonArray("appoint").add(appointment);
        error.performClick();
        PDFView pdfView = detail.findViewById(R.id.pdfView);
        settle(() -> pdfView.getPageCount() == 1);
        File pdf = new File(Environment.getExternalStorageDirectory(), "hbgg/pdf/appoint-1.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("A2026001"));
        assertEquals(View.VISIBLE, pdfView.getVisibility());
    }

    @Test
    public void badges_showTheStoredProfile_boardingBlinksGreenForCash() throws Exception {
        // a 7x5 photo, stored as the backend sends avatars (36 characters before the Base64)
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real PNG is encoded, so the badge can decode it into a bitmap. NO_WRAP keeps the
        // Base64 text free of line breaks.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        String avatar = "data:image/png;base64,0123456789abcd" + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        // The avatar is set on the first user before sign-in, so the profile taken at sign-in
        // carries it.
        backend.data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("avatar", avatar);
        MainActivity main = home("10001", "Passw0rd!");
        View decor = main.getWindow().getDecorView();

        // The badge opens as an overlay in the window's decor view, so its fields are looked up
        // there and not in the activity's content.
        main.findViewById(R.id.ll_shanggang).performClick();
        waitFor(() -> decor.findViewById(R.id.shanggang_name) != null);
        assertEquals("张伟", text(decor, R.id.shanggang_name));
        assertEquals("示例钢铁有限公司", text(decor, R.id.shanggang_company));
        assertEquals("软件开发室", text(decor, R.id.shanggang_department));
        assertEquals("软件工程师", text(decor, R.id.shanggang_post));
        assertEquals("10001", text(decor, R.id.shanggang_code));
        ImageView shangGangPhoto = decor.findViewById(R.id.shanggang_photo);
        // the photo, not the placeholder or error picture (default_photo)
        settle(() -> shangGangPhoto.getDrawable() instanceof BitmapDrawable
                && resId(shangGangPhoto.getDrawable()) != R.mipmap.default_photo);
        // After the exit tap the badge's name view no longer exists in the decor, which shows the
        // overlay was removed and not merely hidden.
        decor.findViewById(R.id.shanggang_exit).performClick();
        assertEquals(null, decor.findViewById(R.id.shanggang_name));

        main.findViewById(R.id.ll_chengche).performClick();
        waitFor(() -> decor.findViewById(R.id.chengche_name) != null);
        assertEquals("张伟", text(decor, R.id.chengche_name));
        assertEquals("示例钢铁有限公司", text(decor, R.id.chengche_company));
        assertEquals("软件开发室", text(decor, R.id.chengche_department));
        assertEquals("10001", text(decor, R.id.chengche_code));
        // The cash marker is shown for this account, and the background then alternates between
        // the two green mipmaps.
        assertEquals(View.VISIBLE, decor.findViewById(R.id.cash).getVisibility());
        View light = decor.findViewById(R.id.ll_chengchebg);
        // Waiting for chengchelv2 and then for chengchelv1 proves that the background changes over
        // time rather than staying on one picture.
        waitFor(() -> light.getBackground() != null && resId(light.getBackground()) == R.mipmap.chengchelv2);
        waitFor(() -> resId(light.getBackground()) == R.mipmap.chengchelv1);
        decor.findViewById(R.id.chengche_exit).performClick();
    }

    @Test
    public void boardingBadge_blinksRedWithoutCash() {
        // This account signs in with its own password. The test expects the cash marker hidden and
        // the red pair of backgrounds instead.
        MainActivity main = home("10004", "Colleague1");
        View decor = main.getWindow().getDecorView();
        main.findViewById(R.id.ll_chengche).performClick();
        waitFor(() -> decor.findViewById(R.id.chengche_name) != null);
        assertEquals("刘洋", text(decor, R.id.chengche_name));
        assertEquals(View.GONE, decor.findViewById(R.id.cash).getVisibility());
        View light = decor.findViewById(R.id.ll_chengchebg);
        waitFor(() -> resId(light.getBackground()) == R.mipmap.chengchehong2);
        waitFor(() -> resId(light.getBackground()) == R.mipmap.chengchehong1);
        decor.findViewById(R.id.chengche_exit).performClick();
    }
}
