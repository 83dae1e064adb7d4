/*
 * Robolectric tests of the menu tab's account screens: personal data and the phone change, the
 * password change, the paths taken with no stored phone, product feedback, and the web page
 * viewer. Each test signs in through AppTestBase helpers, clicks views by id, and follows started
 * intents into new activities. It waits for answers that arrive from background requests to
 * BackendServer, then checks what the screens show and what the server data or the shared
 * preferences hold afterwards. openMenu and open are entry helpers for these tests, while set and
 * logIn are shared from LoginJobsTest.
 */
package com.gg.xdsteel.login;

import static com.gg.xdsteel.login.LoginJobsTest.logIn;
import static com.gg.xdsteel.login.LoginJobsTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.gg.xdsteel.AppTestBase;
import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.R;
import com.gg.xdsteel.main.menu.change_password.ChangePasswordActivity;
import com.gg.xdsteel.main.menu.personal_data.PersonalDataActivity;
import com.gg.xdsteel.main.menu.personal_data.UpdatePhoneActivity;
import com.gg.xdsteel.main.menu.product_message.ProductMessageAcitvity;
import com.gg.xdsteel.util.WebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The menu tab's account screens and the web page viewer, against the backend stand-in. */
public class AccountJobsTest extends AppTestBase {

    /** Job 7: personal data from the stored profile; the phone changed with a code to the old phone, shown after. */
    @Test
    public void menuOpensPersonalDataAndChangesPhone() {
        MainActivity main = openMenu();
        main.findViewById(R.id.menu_personal_data).performClick();
        // open returns the controller rather than the activity, because the test later needs to
        // pause, stop and restart this screen.
        ActivityController<PersonalDataActivity> data = open(main, PersonalDataActivity.class);
        PersonalDataActivity page = data.get();
        assertEquals("张伟", text(page, R.id.user_name));
        assertEquals("10001", text(page, R.id.user_code));
        assertEquals("软件工程师", text(page, R.id.user_post));
        assertEquals("8年", text(page, R.id.user_age));
        assertEquals("13800000001", text(page, R.id.user_tel));

        page.findViewById(R.id.ll_tel).performClick();
        UpdatePhoneActivity update = next(page, UpdatePhoneActivity.class);
        // The data screen is paused and stopped while the update screen is in front, as in a real
        // device lifecycle, so the later restart().resume() runs the path taken when the user
        // returns from the update screen.
        data.pause().stop();
        assertEquals("13800000001", text(update, R.id.telphone));
        update.findViewById(R.id.btn_submitphone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the stored number masked, keeping the first three and last four digits:
        // 13800000001 becomes 138****0001.
        assertEquals("138****0001", text(dialog.findViewById(R.id.old_phone).getRootView(), R.id.old_phone));
        dialog.findViewById(R.id.tv_yzm).performClick();
        // The code is sent to the old number, so it is read from the server's smsCodes map under
        // the old number, not the new one.
        waitFor(() -> backend.smsCodes.containsKey("13800000001"));
        ((EditText) dialog.findViewById(R.id.et_newphone)).setText("13912340001");
        ((EditText) dialog.findViewById(R.id.et_yzm)).setText(backend.smsCodes.get("13800000001"));
        dialog.findViewById(R.id.edit_phone_yes).performClick();
        waitFor(() -> "修改成功！".equals(lastToast()));
        assertTrue(update.isFinishing());
        // A successful change writes the new number into the "phone" preference, and the data
        // screen reads it from there.
        assertEquals("13912340001", prefs().getString("phone", ""));
        // The data screen has to read the preference again on resume. If it filled its fields only
        // at creation, the next assertion would still find the old number.
        data.restart().resume();
        assertEquals("13912340001", text(page, R.id.user_tel));
    }

    /** Job 7: the login password changed with an SMS code and typed twice; then the new one logs in. */
    @Test
    public void menuChangesPasswordThenNewOneLogsIn() {
        MainActivity main = openMenu();
        main.findViewById(R.id.menu_change_password).performClick();
        ChangePasswordActivity change = next(main, ChangePasswordActivity.class);
        assertEquals("138****0001", text(change, R.id.et_phone));
        change.findViewById(R.id.tv_yzm).performClick();
        // The tip names the full number, even though the phone field shows the masked form.
        waitFor(() -> text(change, R.id.code_tip).equals("验证码已发送至13800000001"));
        set(change, R.id.et_yzm, backend.smsCodes.get("13800000001"));
        set(change, R.id.et_newpwd, "Changed#1");
        set(change, R.id.et_newpwd1, "Changed#2");
        change.findViewById(R.id.btn_updatepwd).performClick();
        // The mismatch is caught on the screen itself and the tip text changes synchronously, so
        // this assertion needs no wait.
        assertEquals("确认密码与新密码不一致", text(change, R.id.code_tip));
        set(change, R.id.et_newpwd1, "Changed#1");
        change.findViewById(R.id.btn_updatepwd).performClick();
        waitFor(() -> "修改成功,请退出重新登录！".equals(lastToast()));
        // After the change, the next screen started is the login screen. Logging in there with the
        // new password shows that the server kept it.
        logIn(backend, next(change, LoginActivity.class), "10001", "Changed#1");
    }

    /** Job 7: with no phone stored, the password and phone screens still open and say the phone is missing. */
    @Test
    public void phoneScreensOpenWithNoPhoneStored() {
        // The activity is built directly, with no sign-in, so the preferences hold no phone
        // number.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        change.findViewById(R.id.tv_yzm).performClick();
        assertEquals("您输入的手机号为空！", lastToast());
        UpdatePhoneActivity update = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        update.findViewById(R.id.btn_submitphone).performClick();
        // With no phone stored, the old-phone field in the dialog is empty rather than showing a
        // masked number.
        assertEquals("", text(ShadowDialog.getLatestDialog().findViewById(R.id.old_phone).getRootView(), R.id.old_phone));
    }

    /** Job 7: product feedback: a type and up to 200 characters, stored by the backend. */
    @Test
    public void menuSendsProductFeedback() {
        MainActivity main = openMenu();
        main.findViewById(R.id.menu_product_message).performClick();
        ProductMessageAcitvity feedback = next(main, ProductMessageAcitvity.class);
        // Submitting with nothing typed is refused with a toast before any request is made.
        feedback.findViewById(R.id.submit_message).performClick();
        assertEquals("您输入的内容为空！", lastToast());
        // btn3 selects the feedback type that the server later stores as "3".
        feedback.findViewById(R.id.btn3).performClick();
        set(feedback, R.id.id_editor_detail, "x".repeat(200));
        // Exactly 200 characters fills the counter to 200/200 and already triggers the limit
        // toast, so reaching the limit is enough, without going past it.
        assertEquals("200/200", text(feedback, R.id.id_editor_detail_font_count));
        assertEquals("上限了，亲", lastToast());
        set(feedback, R.id.id_editor_detail, "考勤页面希望增加月度汇总");
        feedback.findViewById(R.id.submit_message).performClick();
        waitFor(() -> "提交成功！".equals(lastToast()));
        // A successful submit empties the editor.
        assertEquals("", text(feedback, R.id.id_editor_detail));
        // The last stored entry is the one just sent. Its code and name come from the signed-in
        // profile, not from the form.
        JsonArray stored = backend.data.getAsJsonArray("productmessages");
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("3", last.get("type").getAsString());
        assertEquals("考勤页面希望增加月度汇总", last.get("description").getAsString());
        assertEquals("10001", last.get("code").getAsString());
        assertEquals("张伟", last.get("name").getAsString());
    }

    /** Job 8: the report viewer shows the title, loads the address with the loading view, keeps links in the view; no address shows the error view. */
    @Test
    public void webViewerLoadsReportAndKeepsLinks() {
        String address = "http://127.0.0.1/reports/daily-output.html";
        // The "jsc" extra carries the address to load and "jscname" carries the title.
        Intent intent = new Intent(app(), WebViewActivity.class).putExtra("jsc", address).putExtra("jscname", "日产量报表");
        WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("日产量报表", text(viewer, R.id.head_title));
        // viewer.webView wraps the view, and getView() returns the android WebView whose shadow
        // records the loaded URLs.
        android.webkit.WebView web = (android.webkit.WebView) viewer.webView.getView();
        assertEquals(address, shadowOf(web).getLastLoadedUrl());
        View loading = find(viewer.getWindow().getDecorView(), "加载中...");
        assertTrue(loading.isShown());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Robolectric does not load pages, so the test calls onPageFinished itself to drive the
        // path that hides the loading view and shows the page.
        client.onPageFinished(web, address);
        assertTrue(!loading.isShown() && viewer.webView.getVisibility() == View.VISIBLE);
        // A true return means the client handled the link by loading it in the same view, as the
        // last loaded URL then shows.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/reports/equipment.html"));
        assertEquals("http://127.0.0.1/reports/equipment.html", shadowOf(web).getLastLoadedUrl());

        // With no "jsc" extra there is no address to load, so the viewer shows its error view with
        // the retry text.
        WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class, new Intent(app(), WebViewActivity.class)).setup().get();
        assertTrue(find(empty.getWindow().getDecorView(), "加载失败，点击重试").isShown());
    }

    /**
     * Signs in as 10001, switches to the menu tab, and waits until the tab's entries exist,
     * because the fragment's views may be created after the click returns.
     */
    MainActivity openMenu() {
        MainActivity main = signIn("10001", "Passw0rd!");
        main.findViewById(R.id.ll_navigation_menu).performClick();
        waitFor(() -> main.findViewById(R.id.menu_personal_data) != null);
        return main;
    }

    /**
     * Consumes the next started intent of from, checks that it targets type, and builds and sets
     * up that activity with the same intent. If nothing was started, the intent is null and the
     * getComponent call throws.
     */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
