/*
 * Base class for the app's Robolectric tests; it also adds an external storage dir before each
 * test and stops the server after it. Helpers sign a seed user in over real HTTP, pump the main
 * looper until answers from network threads have been handled, read toasts and texts, search view
 * trees, and open the activity the app started next.
 */
package com.gg.xdsteel;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gg.xdsteel.login.bean.TokenBean;
import com.gg.xdsteel.util.AESUtils;
import com.gg.xdsteel.util.HttpURL;
import com.google.gson.Gson;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend stand-in on a free loopback port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Replaced by whileDown, so read this field again afterwards rather than keeping an earlier
     * reference.
     */
    protected BackendServer backend;

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        // Must be set before any activity is built, because activities read baseUrl when they
        // create their Retrofit service in onCreate.
        HttpURL.baseUrl = backend.baseUrl();
        // a device with external storage (LoginActivity checks all-files access on it)
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @After
    public void stopBackend() {
        backend.stop();
        // replies still on their way fail now: let them land in this test, not in the next one's start
        letRepliesLand(5);
    }

    /** Runs the main looper the given number of times, 40 ms apart, so answers on their way arrive. */
    protected static void letRepliesLand(int rounds) {
        // Five rounds, as stopBackend uses, give about 200 ms of sleep between looper runs.
        for (int i = 0; i < rounds; i++) {
            shadowOf(getMainLooper()).idle();
            try { Thread.sleep(40); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Runs the steps while the backend stand-in is down (a network failure), then brings it back on its port with its state. */
    protected void whileDown(Runnable steps) {
        BackendServer down = backend;
        int port = down.port();
        // Requests made inside steps now fail to connect and reach the app's onFailure callbacks.
        down.stop();
        steps.run();
        // Reusing the port keeps HttpURL.baseUrl and every built Retrofit service valid. Copying
        // the data and tokens keeps the signed-in token accepted.
        backend = BackendServer.start(port);
        down.data.entrySet().forEach(e -> backend.data.add(e.getKey(), e.getValue()));
        backend.tokens.putAll(down.tokens);
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * This is the same preferences file the app reads its "token" from.
     */
    protected static SharedPreferences prefs() {
        return app().getSharedPreferences("message", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // 15 s limit. Each round handles posted tasks, then sleeps so network threads can reply.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(getMainLooper()).idle();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        // One more pass, so tasks posted along with the change also run before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /** Like waitFor, but lets time pass too (animations, layout passes, delayed posts). */
    protected static void settle(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            // idleFor moves the looper clock ahead 50 ms, firing delayed posts that idle() alone
            // would leave waiting.
            idleFor(50);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast left earlier in the same test
        // passes at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view under root showing exactly this text, or null. */
    protected static TextView find(View root, String text) {
        // Searches depth-first, checking a parent before its children, and matches the whole text
        // exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view under root of this type, or null. */
    protected static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view of a list row, as the adapter makes it. */
    protected static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row. This works before the list is
        // laid out, but it is not the row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Signs a seed user in as LoginActivity does (its token request, the token stored under "token"), then
     * opens MainActivity, which loads the profile into the preferences as the app does after a login.
     */
    protected MainActivity signIn(String username, String password) {
        try {
            // Encrypted the way AESUtils.encrypt is used for login, then URL-encoded because
            // Base64 can contain +, / and =.
            String pwd = URLEncoder.encode(AESUtils.encrypt("AES_KEY_16_BYTES", password, "AES_KEY_16_BYTES"), "UTF-8");
            Request request = new Request.Builder().url(HttpURL.baseUrl + "auth/oauth/token?username=" + username
                    + "&password=" + pwd + "&grant_type=password&scope=server")
                    .addHeader("Authorization", "Basic dGVzdDp0ZXN0").build();
            // A blocking call on the test thread. Any I/O or parse failure is rethrown below as an
            // AssertionError.
            String body = new OkHttpClient().newCall(request).execute().body().string();
            TokenBean token = new Gson().fromJson(body, TokenBean.class);
            // apply() writes to disk later, but the in-memory values are already visible to the
            // activity created next.
            prefs().edit().putString("token", token.getAccess_token()).putString("username", username).apply();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // setup() runs create, start and resume, and makes the activity visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> prefs().contains("xingming"));
        return main;
    }

    /** The next activity the app started, brought up from its intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes started intents in order, skipping any without a component, such as implicit ones.
        // A missing or different class fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        // Built from that intent, so the activity sees the same extras the app sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
