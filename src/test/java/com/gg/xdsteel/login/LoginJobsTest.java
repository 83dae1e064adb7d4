/*
 * Robolectric tests of the start, login, first-login, privacy and forgotten-password jobs. Each
 * test drives screens by view id and checks the shared preferences and BackendServer's data,
 * tokens and smsCodes. Answers produced on background threads are awaited with waitFor, while
 * idleFor advances the main looper for timed steps such as the splash delay and the Back-twice
 * window. The static helpers logIn, set, passCaptcha and waitForStart are also used by other test
 * classes. logIn always ticks the agreement and solves the slider captcha, then checks that the
 * stored token maps to the same user on the server.
 */
package com.gg.xdsteel.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gg.xdsteel.AppTestBase;
import com.gg.xdsteel.MainActivity;
import com.gg.xdsteel.MyApplication;
import com.gg.xdsteel.R;
import com.gg.xdsteel.login.custom.HuaKuaiWindow;
import com.gg.xdsteel.util.DateUtils;
import com.gg.xdsteel.main.menu.change_password.ChangePasswordLoginActivity;
import com.gg.xdsteel.main.menu.change_password.CodeActivity;
import com.gg.xdsteel.main.menu.change_password.ForgetPwdActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Date;

import backend.BackendServer;

/** The start, login and first-login jobs, from the app's own start against the backend stand-in. */
public class LoginJobsTest extends AppTestBase {

    /** Job 1: splash fades out, then the login screen asks its permissions, fills the saved user, shows the guide and updates. */
    @Test
    public void startOpensLoginWhichFillsUserShowsGuideAndDownloadsNewerVersion() {
        // Raising the server's advertised version above the installed one makes the login screen
        // fetch and download an update.
        backend.data.getAsJsonObject("appVersion").addProperty("appversion", "1.0.1");
        // The saved username should appear in the login screen's user field.
        prefs().edit().putString("username", "10003").apply();
        assertTrue(app() instanceof MyApplication);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After 1 s of looper time the splash has not yet moved on. After 5 s more it has finished
        // and started the login screen.
        idleFor(1000);
        assertTrue(shadowOf(start).getNextStartedActivity() == null);
        idleFor(5000);
        assertTrue(start.isFinishing());
        LoginActivity login = next(start, LoginActivity.class);

        // The login screen requests its permissions under code 100, and fine location must be
        // among them.
        ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals("10003", text(login, R.id.user));
        assertNotNull(find(login.getWindow().getDecorView(), "可通过手机验证码重新设置密码"));

        // The download runs in the background, so the test waits for the completion toast and then
        // reads the progress dialog: its info text carries the release notes and its bar stands at
        // 100.
        waitFor(() -> "下载完成".equals(lastToast()));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(text(progress.findViewById(R.id.tvDialogInfo).getRootView(), R.id.tvDialogInfo).contains("首页新闻改版"));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progressBar)).getProgress());
        // The downloaded file lands in the cache directory with a non-empty length, and the login
        // screen finishes after it.
        assertTrue(new File(login.getCacheDir(), "xdsteel-1.0.0.apk").length() > 0);
        assertTrue(login.isFinishing());
    }

    /** Job 2: empty fields and the agreement give toasts; the first login passes the slider captcha, a wrong pair is refused, the right one stores the token and opens MainActivity. */
    @Test
    public void loginChecksFieldsPassesCaptchaRefusesWrongPairAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View button = login.findViewById(R.id.login_btn);
        // With both fields empty, the click stops at the empty-field toast.
        button.performClick();
        assertEquals("账号或密码为空", lastToast());
        ((EditText) login.findViewById(R.id.user)).setText("10001");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        // With the fields filled but the agreement unticked, the agreement toast is shown and no
        // captcha opens yet.
        button.performClick();
        assertEquals("请阅读并勾选用户协议", lastToast());

        // Clicking the checkbox ticks it. The next click opens the captcha, and after it is solved
        // the wrong password gets the server's refusal toast.
        login.findViewById(R.id.xieyi).performClick();
        button.performClick();
        passCaptcha(login);
        waitFor(() -> "账号或密码有误".equals(lastToast()));

        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd!");
        // The captcha is asked for again on the second attempt, because no login on this device
        // has succeeded yet.
        button.performClick();
        passCaptcha(login);
        waitFor(() -> prefs().contains("token"));
        // The stored token must resolve to 10001 in the server's tokens map.
        assertEquals("10001", backend.tokens.get(prefs().getString("token", "")));
        assertEquals("10001", prefs().getString("username", ""));
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
    }

    /** Job 2's rule: after a login on this device, the captcha comes back only once 7 days have passed since the saved login time. */
    @Test
    public void captchaReturnsAfterSevenDays() {
        // The L makes the last multiplication long: 24 * 3600 = 86400, then 86400 * 1000L gives
        // 86,400,000 ms. 7 * day later gives 604,800,000 ms.
        long day = 24 * 3600 * 1000L;
        // Records a successful login on this device one day ago.
        prefs().edit().putBoolean("isFirstLogin", true).putString("loginTime", DateUtils.formatDateTime(new Date(System.currentTimeMillis() - day))).apply();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        set(login, R.id.user, "10001");
        set(login, R.id.password, "Passw0rd!");
        ((CheckBox) login.findViewById(R.id.xieyi)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        // With the last login only a day old, no HuaKuaiWindow is added and the login goes
        // straight through to finishing the screen.
        assertNull(findView(login.getWindow().getDecorView(), HuaKuaiWindow.class));
        waitFor(login::isFinishing);

        // Moving the saved time back exactly 7 days brings the captcha back, so a full 7 days
        // already counts as expired.
        prefs().edit().putString("loginTime", DateUtils.formatDateTime(new Date(System.currentTimeMillis() - 7 * day))).apply();
        LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) later.findViewById(R.id.xieyi)).setChecked(true);
        set(later, R.id.password, "Passw0rd!");
        // The user field is left unset: the successful login above saved 10001 as the username,
        // and the screen fills it in from there.
        later.findViewById(R.id.login_btn).performClick();
        assertNotNull(findView(later.getWindow().getDecorView(), HuaKuaiWindow.class));
    }

    /** Job 3: MainActivity stores the profile, shows the home tab, switches tabs, and exits on Back twice. */
    @Test
    public void mainStoresProfileSwitchesTabsAndExitsOnBackTwice() {
        MainActivity main = signIn("10001", "Passw0rd!");
        assertEquals("张伟", prefs().getString("xingming", ""));
        assertEquals("13800000001", prefs().getString("phone", ""));
        assertEquals("软件工程师", prefs().getString("post", ""));
        assertTrue(prefs().getBoolean("isCash", false));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("homePageFragment").isVisible());
        // Tabs are clicked in this order. After click i, every tag up to i is checked and only the
        // i-th fragment may be visible, which shows that earlier fragments stay added but hidden.
        // Tags after i are not checked, because their fragments may not exist yet and
        // findFragmentByTag would return null.
        int[] tabs = {R.id.ll_navigation_addressBook, R.id.ll_navigation_mobileOffice, R.id.ll_navigation_employeeServices,
                R.id.ll_navigation_menu, R.id.ll_navigation_homePage};
        String[] tags = {"addressBookFragment", "mobileOfficeFragment", "employeeServicesFragment", "menuFragment", "homePageFragment"};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Running the looper applies any pending fragment transactions before visibility is
            // checked.
            shadowOf(getMainLooper()).idle();
            for (int j = 0; j <= i; j++) {
                assertEquals(tags[j], i == j, main.getSupportFragmentManager().findFragmentByTag(tags[j]).isVisible());
            }
        }
        // The first Back is consumed and only shows a toast, leaving the activity open.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u7a0b\u5e8f", lastToast());
        assertFalse(main.isFinishing());
        // The second press comes one second of looper time later, and that press finishes the
        // activity.
        idleFor(1000);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** Job 3: after a recreation (a rotation), choosing a tab hides the tab fragments the manager restored. */
    @Test
    public void recreatedMainHidesItsRestoredTabs() {
        signIn("10001", "Passw0rd!");
        // This second MainActivity is built through a controller so the test can recreate it,
        // which makes the fragment manager restore its tab fragments from saved state.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.recreate();
        main.get().findViewById(R.id.ll_navigation_menu).performClick();
        shadowOf(getMainLooper()).idle();
        // The restored home fragment must end up hidden when another tab is chosen. Otherwise two
        // tabs would be visible at once.
        assertFalse(main.get().getSupportFragmentManager().findFragmentByTag("homePageFragment").isVisible());
        assertTrue(main.get().getSupportFragmentManager().findFragmentByTag("menuFragment").isVisible());
    }

    /** Job 4: a first login changes the password and binds a phone with its SMS code, then logs in with the new password. */
    @Test
    public void firstLoginChangesPasswordAndPhoneThenNewPasswordLogsIn() {
        MainActivity main = signIn("10002", "Init@2024");
        // User 10002 is sent through the first-login flow: MainActivity finishes and starts
        // ChangePasswordLoginActivity.
        waitFor(main::isFinishing);
        ChangePasswordLoginActivity change = next(main, ChangePasswordLoginActivity.class);
        set(change, R.id.et_phone, "13912345678");
        change.findViewById(R.id.tv_yzm).performClick();
        waitFor(() -> text(change, R.id.code_tip).equals("验证码已发送至13912345678"));
        set(change, R.id.et_yzm, backend.smsCodes.get("13912345678"));
        set(change, R.id.et_newpwd, "NewPass1");
        set(change, R.id.et_newpwd1, "NewPass2");
        change.findViewById(R.id.btn_updatepwd).performClick();
        assertEquals("确认密码与新密码不一致", text(change, R.id.code_tip));
        set(change, R.id.et_newpwd1, "NewPass1");
        set(change, R.id.et_phone, "12912345678");
        // A number starting with 12 is refused with the invalid-phone toast, while the 139 number
        // above is accepted.
        change.findViewById(R.id.btn_updatepwd).performClick();
        assertEquals("请输入有效的手机号！", lastToast());
        set(change, R.id.et_phone, "13912345678");
        change.findViewById(R.id.btn_updatepwd).performClick();
        waitFor(() -> "修改成功,请退出重新登录！".equals(lastToast()));
        assertTrue(change.isFinishing());
        // The server's stored record for 10002 now holds the bound phone.
        assertEquals("13912345678", user("10002").get("phone").getAsString());
        MainActivity after = logIn(next(change, LoginActivity.class), "10002", "NewPass1");
        // After logging in with the new password, the isFirst preference turns false and
        // MainActivity stays open.
        waitFor(() -> !prefs().getBoolean("isFirst", true));
        assertFalse(after.isFinishing());
    }

    /** Job 5: the login screen's privacy link ticks the agreement and shows the "隐私保护指引" entry. */
    @Test
    public void privacyLinkShowsPolicy() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy link ticks the agreement checkbox and also starts SoftWare2Activity.
        login.findViewById(R.id.yszc).performClick();
        assertTrue(((CheckBox) login.findViewById(R.id.xieyi)).isChecked());
        SoftWare2Activity policy = next(login, SoftWare2Activity.class);
        waitFor(() -> text(policy, R.id.tv_software).contains("本应用仅收集工号、手机号等办公所需信息"));
        // The text must contain no '<', so the policy's markup is rendered rather than shown raw.
        assertFalse(text(policy, R.id.tv_software).contains("<"));
    }

    /** Job 6: forgot password: work ID, phone lookup, SMS code, new password twice; then the new password logs in. */
    @Test
    public void forgotPasswordResetsWithSmsCodeThenNewPasswordLogsIn() {
        prefs().edit().putString("username", "10005").putString("token", "t5").apply(); // 10005 logged in last; token stale
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget).performClick();
        CodeActivity code = next(login, CodeActivity.class);
        // An empty work ID is refused with a toast before any request is made.
        code.findViewById(R.id.next).performClick();
        assertEquals("您输入的工号为空！", lastToast());
        set(code, R.id.et_code, "99999");
        // An ID the server does not know gets the account-error toast.
        code.findViewById(R.id.next).performClick();
        waitFor(() -> "账号错误！".equals(lastToast()));
        set(code, R.id.et_code, "10006");
        code.findViewById(R.id.next).performClick();
        // The lookup answer arrives on another thread, so this waits until the code screen has
        // started an app screen before next reads it.
        waitForStart(code);
        ForgetPwdActivity forget = next(code, ForgetPwdActivity.class);
        // The phone is shown masked, and the full number appears only in the code tip.
        assertEquals("138****0006", text(forget, R.id.et_phone));
        forget.findViewById(R.id.tv_yzm).performClick();
        waitFor(() -> text(forget, R.id.code_tip).equals("验证码已发送至13800000006"));
        set(forget, R.id.et_yzm, backend.smsCodes.get("13800000006"));
        backend.tokens.put("t5", "10005"); // a live token of 10005 does not take the change either
        set(forget, R.id.et_newpwd, "Reset#99");
        set(forget, R.id.et_newpwd1, "Reset#98");
        forget.findViewById(R.id.btn_updatepwd).performClick();
        assertEquals("确认密码与新密码不一致", text(forget, R.id.code_tip));
        set(forget, R.id.et_newpwd1, "Reset#99");
        forget.findViewById(R.id.btn_updatepwd).performClick();
        waitFor(() -> "修改成功,请退出重新登录！".equals(lastToast()));
        logIn(next(forget, LoginActivity.class), "10006", "Reset#99");
        // 10005's password is unchanged: the reset applied only to 10006, the ID entered on the
        // code screen, even though 10005's token was live.
        assertEquals("Colleague1", user("10005").get("password").getAsString());
    }

    /** Logs in through the login screen as a user does (agreement, captcha) and returns the MainActivity it opens. */
    MainActivity logIn(LoginActivity login, String user, String password) {
        // Passes this test's backend to the static form.
        return logIn(backend, login, user, password);
    }

    /**
     * The backend is passed in, so test classes with their own server instance can use this helper
     * too.
     */
    static MainActivity logIn(BackendServer backend, LoginActivity login, String user, String password) {
        set(login, R.id.user, user);
        set(login, R.id.password, password);
        ((CheckBox) login.findViewById(R.id.xieyi)).setChecked(true);
        login.findViewById(R.id.login_btn).performClick();
        passCaptcha(login);
        waitFor(login::isFinishing);
        // The token that the login screen stored must map to the same user in the server's tokens
        // map.
        assertEquals(user, backend.tokens.get(prefs().getString("token", "")));
        MainActivity main = next(login, MainActivity.class);
        // MainActivity fetches the profile in the background, so the test waits until the username
        // and xingming preferences are written before returning.
        waitFor(() -> user.equals(prefs().getString("username", "")) && prefs().contains("xingming"));
        return main;
    }

    /**
     * Scans the server's users array for a matching username and returns that record, or null if
     * none matches.
     */
    JsonObject user(String username) {
        for (JsonElement u : backend.data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("username").getAsString().equals(username)) return u.getAsJsonObject();
        }
        return null;
    }

    /** Waits until the activity has started a screen of the app (the answer comes from another thread). */
    static void waitForStart(Activity from) {
        waitFor(() -> {
            // peek leaves the intent queued. Intents with no component, which are system screens,
            // are consumed and skipped, so only an app screen ends the wait, and it stays queued
            // for next().
            Intent intent = shadowOf(from).peekNextStartedActivity();
            for (; intent != null && intent.getComponent() == null; intent = shadowOf(from).peekNextStartedActivity()) {
                shadowOf(from).getNextStartedActivity();
            }
            return intent != null;
        });
    }

    /**
     * The id must name an EditText, or the cast throws ClassCastException.
     */
    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Slides the captcha piece onto its gap, as a finger would, and waits for the popup to close. */
    static void passCaptcha(Activity host) {
        // The popup is added to the window's view tree after the click, possibly later, so the
        // test waits until it can be found.
        waitFor(() -> findView(host.getWindow().getDecorView(), HuaKuaiWindow.class) != null);
        HuaKuaiWindow window = findView(host.getWindow().getDecorView(), HuaKuaiWindow.class);
        // pieceSize stays 0 until the captcha image is prepared, and only then is gapX meaningful.
        waitFor(() -> window.authView.pieceSize > 0);
        SeekBar bar = window.seekBar;
        // Turns the gap's x position into seek bar progress by dividing it by the distance one
        // progress unit covers, as getUnitDistance reports for the bar's max.
        float progress = window.authView.gapX / window.authView.getUnitDistance(bar.getMax());
        float from = xOf(bar, bar.getProgress()), to = xOf(bar, progress), y = bar.getHeight() / 2f;
        // Down, move and up events at 0, 5 and 10 ms form one drag. The SeekBar sets its progress
        // from the touch x just as it would for a finger.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, to, y, 0));
        // A solved captcha detaches the popup from the view tree.
        waitFor(() -> window.getParent() == null);
        assertTrue(ShadowToast.showedToast("验证成功"));
    }

    static float xOf(SeekBar bar, float progress) {
        // Maps a progress value to an x position on the track between the paddings. For example,
        // width 500, padding 25 on each side, max 100 and progress 40 give 25 + 0.4 * 450 = 205.
        return bar.getPaddingLeft() + progress / bar.getMax() * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
    }
}
