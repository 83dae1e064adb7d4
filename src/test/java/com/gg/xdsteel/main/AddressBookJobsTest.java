/*
 * Robolectric tests of the address book tab. They cover the drill-down through departments with a
 * breadcrumb, a retry after a failed load, searching by name on each keystroke, a search row with
 * missing fields, and the contact card with copy and dial and with the number hidden for some
 * posts. Most tests sign in as 10001 and work against BackendServer's data, some first editing a
 * record so the screen reads the changed values. rows waits for a RecyclerView to show an exact
 * row count before reading the texts, and breadcrumb reads every other child of the navigation
 * bar.
 */
package com.gg.xdsteel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gg.xdsteel.AppTestBase;
import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.address_book.PersonalDetailsActivity;
import com.gg.xdsteel.main.address_book.adapter.SearchUserAdapter;
import com.gg.xdsteel.main.address_book.bean.TXLUserBean;
import com.gg.xdsteel.util.HttpURL;
import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The address book tab (MainActivity tab 0): directory, search by name, contact card. */
public class AddressBookJobsTest extends AppTestBase {
    private MainActivity addressBook() {
        MainActivity main = signIn("10001", "Passw0rd!");
        main.findViewById(R.id.ll_navigation_addressBook).performClick();
        waitFor(() -> true);
        return main;
    }

    /** The texts (view textId) of the rows a RecyclerView shows, once it shows the given count. */
    private static List<String> rows(RecyclerView list, int textId, int count) {
        // Both the adapter count and the laid-out child count must equal count, so texts are never
        // read from the previous level's rows while the list is still changing.
        settle(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        List<String> texts = new ArrayList<>();
        // Child order is taken as row order, which holds because these lists are never scrolled.
        for (int i = 0; i < count; i++) texts.add(text(list.getChildAt(i), textId));
        return texts;
    }

    private static List<String> breadcrumb(LinearLayout nav) {
        List<String> texts = new ArrayList<>();
        // Stepping by 2 skips the views placed between breadcrumb entries. For example, children
        // root, separator, department yield two entries.
        for (int i = 0; i < nav.getChildCount(); i += 2) texts.add(((TextView) nav.getChildAt(i)).getText().toString());
        return texts;
    }

    @Test
    public void directory_downByDepartmentAndBackUpTheBreadcrumb() {
        MainActivity main = addressBook();
        RecyclerView depts = main.findViewById(R.id.recyclerView_department);
        RecyclerView users = main.findViewById(R.id.recyclerView_user);
        LinearLayout nav = main.findViewById(R.id.ll_dept_nav);
        assertEquals(List.of("信息中心", "生产部", "人力资源部"), rows(depts, R.id.item_department_address, 3));

        // Each click on the first department goes one level down. After three levels the group's
        // users appear, and the breadcrumb has gained one entry per step.
        depts.getChildAt(0).performClick();
        assertEquals(List.of("软件开发室", "网络运维室"), rows(depts, R.id.item_department_address, 2));
        depts.getChildAt(0).performClick();
        assertEquals(List.of("应用开发组"), rows(depts, R.id.item_department_address, 1));
        depts.getChildAt(0).performClick();
        assertEquals(List.of("张伟", "刘洋"), rows(users, R.id.user_name, 2));
        assertEquals(List.of("组织", "信息中心", "软件开发室", "应用开发组"), breadcrumb(nav));

        // Child 2 is the second breadcrumb entry, after one separator. Clicking it returns to that
        // level and drops the entries after it, and child 0 returns to the root.
        nav.getChildAt(2).performClick();
        assertEquals(List.of("软件开发室", "网络运维室"), rows(depts, R.id.item_department_address, 2));
        assertEquals(List.of("组织", "信息中心"), breadcrumb(nav));
        nav.getChildAt(0).performClick();
        assertEquals(List.of("信息中心", "生产部", "人力资源部"), rows(depts, R.id.item_department_address, 3));
        assertEquals(List.of("组织"), breadcrumb(nav));

        // a colleague's row opens the card
        depts.getChildAt(0).performClick();
        // Here the rows calls only wait for each level to load before the next click.
        rows(depts, R.id.item_department_address, 2);
        depts.getChildAt(0).performClick();
        rows(depts, R.id.item_department_address, 1);
        depts.getChildAt(0).performClick();
        rows(users, R.id.user_name, 2);
        users.getChildAt(1).performClick();
        // The second user row opens the card with userID "4" in its intent.
        assertEquals("4", next(main, PersonalDetailsActivity.class).getIntent().getStringExtra("userID"));
    }

    @Test
    public void directory_retryLoadsTheFailedDepartment_aRecreatedViewStartsAtTheRoot() {
        MainActivity main = addressBook();
        RecyclerView depts = main.findViewById(R.id.recyclerView_department);
        LinearLayout nav = main.findViewById(R.id.ll_dept_nav);
        rows(depts, R.id.item_department_address, 3);
        // The base URL is saved, then pointed at port 1 on loopback so the department request
        // fails and the error view appears.
        String up = HttpURL.baseUrl;
        HttpURL.baseUrl = "http://127.0.0.1:1/";
        depts.getChildAt(0).performClick();
        // The error view is found by position, as the fourth child of the container that holds
        // ll_address_book.
        ViewGroup box = (ViewGroup) main.findViewById(R.id.ll_address_book).getParent();
        View errorView = box.getChildAt(3);
        waitFor(() -> errorView.getVisibility() == View.VISIBLE);
        // The address is restored before retry is clicked, so the retry reloads the same
        // department and succeeds.
        HttpURL.baseUrl = up;
        errorView.performClick();
        assertEquals(List.of("软件开发室", "网络运维室"), rows(depts, R.id.item_department_address, 2));
        assertEquals(List.of("组织", "信息中心"), breadcrumb(nav));

        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment tab = fragments.findFragmentByTag("addressBookFragment");
        // Detaching and attaching with commitNow rebuilds the fragment's view synchronously. The
        // test then expects the root level and a breadcrumb holding only the root.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        assertEquals(List.of("信息中心", "生产部", "人力资源部"), rows(depts, R.id.item_department_address, 3));
        assertEquals(List.of("组织"), breadcrumb(nav));
    }

    @Test
    public void searchByName_eachKeystrokeSearches_resultOpensCard() {
        MainActivity main = addressBook();
        EditText search = main.findViewById(R.id.search_edit);
        ListView results = main.findViewById(R.id.search_list);
        // append adds one character, as a keystroke does, and that alone starts a search.
        search.append("王");
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        assertEquals("王强", text(row(results, 0), R.id.item_user_name));
        // The row shows the person's department path with its levels joined by dashes.
        assertEquals("公司本部—生产部—炼钢车间—炼钢甲班", text(row(results, 0), R.id.item_user_post_address));
        search.append("x");
        ViewGroup box = (ViewGroup) results.getParent();
        // The empty view is found two children after the list in their shared parent. Appending x
        // leaves no match, so it becomes visible.
        View emptyView = box.getChildAt(box.indexOfChild(results) + 2);
        waitFor(() -> emptyView.getVisibility() == View.VISIBLE);

        search.setText("刘");
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 1
                && "刘洋".equals(text(row(results, 0), R.id.item_user_name)));
        // Choosing a result clears the search box and opens that person's card.
        results.performItemClick(row(results, 0), 0, 0);
        assertEquals("", search.getText().toString());
        assertEquals("4", next(main, PersonalDetailsActivity.class).getIntent().getStringExtra("userID"));

        // an answer for text no longer in the box is dropped
        search.append("王");
        // Clearing the box right after typing leaves an answer for the old text still pending.
        // After 1.5 s of real time the list must still be hidden, which shows that the late answer
        // was dropped.
        search.setText("");
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(View.GONE, results.getVisibility());
    }

    @Test
    public void searchResult_withoutAName_showsTheRestOfTheRow() {
        // The record has only userId and department1, with no name.
        TXLUserBean found = new Gson().fromJson("{\"data\":{\"records\":[{\"userId\":9,\"department1\":\"公司本部\"}]}}", TXLUserBean.class);
        // The adapter is built directly and given no convertView or parent, so getView has to
        // inflate the row itself.
        View row = new SearchUserAdapter(app(), found).getView(0, null, null);
        assertEquals("", text(row, R.id.item_user_name));
        assertEquals("公司本部", text(row, R.id.item_user_post_address));
    }

    /**
     * Signs in, opens the card for userId directly, and waits until the server's answer has filled
     * in the name.
     */
    private PersonalDetailsActivity card(String userId) {
        signIn("10001", "Passw0rd!");
        Intent intent = new Intent(app(), PersonalDetailsActivity.class).putExtra("userID", userId);
        PersonalDetailsActivity card = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().get();
        waitFor(() -> !text(card, R.id.user_name).isEmpty());
        return card;
    }

    @Test
    public void contactCard_showsTheColleague_copiesOrDialsTheNumber() {
        PersonalDetailsActivity card = card("4");
        assertEquals("刘洋", text(card, R.id.user_name));
        assertEquals("10004", text(card, R.id.user_code));
        assertEquals("测试工程师", text(card, R.id.user_post));
        assertEquals("示例钢铁有限公司", text(card, R.id.user_organization));
        assertEquals("公司本部—信息中心—软件开发室—应用开发组", text(card, R.id.user_departmentlist));
        assertEquals("13800000004", text(card, R.id.user_tel));

        card.findViewById(R.id.ll_copytelphone).performClick();
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000004", clipboard.getText().toString());
        assertEquals("复制成功，可以发给朋友们了。", lastToast());

        card.findViewById(R.id.ll_totelphone).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView dial = sheet.findViewById(R.id.tv_take_pic);
        // The dial option shows the number grouped 3-4-4, so 13800000004 becomes "138 0000 0004",
        // while the dial intent carries the raw digits in a tel: URI.
        assertEquals("138 0000 0004", dial.getText().toString());
        dial.performClick();
        Intent dialer = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dialer.getAction());
        assertEquals("tel:13800000004", dialer.getDataString());
    }

    @Test
    public void contactCard_hidesTheNumberOfAManager() {
        // Users element 3 is the record the card loads as userID "4". Its post is changed before
        // the card opens.
        backend.data.getAsJsonArray("users").get(3).getAsJsonObject().addProperty("post", "部门经理");
        PersonalDetailsActivity card = card("4");
        assertEquals("", text(card, R.id.user_tel));
        // The toast and dialog present before the clicks are kept. assertSame afterwards shows
        // that neither click produced a new toast or a new dialog.
        String toast = lastToast();
        Dialog dialog = ShadowDialog.getLatestDialog();
        card.findViewById(R.id.ll_copytelphone).performClick();
        card.findViewById(R.id.ll_totelphone).performClick();
        assertSame(toast, lastToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // so is a director's
        backend.data.getAsJsonArray("users").get(3).getAsJsonObject().addProperty("post", "车间主任");
        // A second card is opened after the post changes again, so it reads the new value.
        PersonalDetailsActivity director = card("4");
        assertEquals("", text(director, R.id.user_tel));
        director.findViewById(R.id.ll_copytelphone).performClick();
        director.findViewById(R.id.ll_totelphone).performClick();
        assertSame(toast, lastToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void contactCard_ofAColleagueWithNoNameOrPost_showsTheNumber() {
        JsonObject colleague = backend.data.getAsJsonArray("users").get(3).getAsJsonObject();
        // Name and post are set to JSON null, so the test waits on user_code instead, since the
        // name field stays empty.
        colleague.add("xingming", JsonNull.INSTANCE);
        colleague.add("post", JsonNull.INSTANCE);
        signIn("10001", "Passw0rd!");
        Intent intent = new Intent(app(), PersonalDetailsActivity.class).putExtra("userID", "4");
        PersonalDetailsActivity card = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().get();
        waitFor(() -> !text(card, R.id.user_code).isEmpty());
        // With a null post the number is not hidden, and copying it works.
        assertEquals("13800000004", text(card, R.id.user_tel));
        card.findViewById(R.id.ll_copytelphone).performClick();
        assertEquals("复制成功，可以发给朋友们了。", lastToast());
    }
}
