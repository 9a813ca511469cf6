/*
 * Drives MainActivity under Robolectric through its web host. It covers the page URL and query
 * parameters, the welcome view, load errors and timeouts, the D2 AgentWeb path and the back key.
 * It also covers network callbacks, the version_key date, the JavaScript interface and the boot
 * receiver. Page events are simulated by calling the captured WebViewClient directly. Time moves
 * through the main looper's clock, except for the back-key window, which is measured across a real
 * sleep. Every test runs against a ShopServer reporting version 9, which opens no update dialog.
 */
package com.fentalio.hybrid.activity;

import static com.fentalio.hybrid.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.blankj.utilcode.util.NetworkUtils;
import com.fentalio.dialog.DialogCommon;
import com.fentalio.hybrid.R;
import com.fentalio.utils.NetUtils;
import com.fentalio.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityWebTest {
    /**
     * The base URL expected when no test_url preference is stored.
     */
    private static final String DEF = "https://web.example";
    /**
     * Every controller a test launches, destroyed in tearDown so that no activity or its network
     * callback outlives the test.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Version 9 with a 16-byte APK answers the launch's update check without opening
        // DialogUpdate, as UpdateCheckTest's same-version case shows.
        server = new ShopServer("9", 16).start();
        NetUtils.SERVER_URL = server.getUrl();
        NetUtils.setUrl();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> c : started) c.pause().stop().destroy();
        server.stop();
    }

    private MainActivity start() {
        // visible() attaches the window as for a shown activity; idle(0) then runs posted work
        // without moving the clock.
        ActivityController<MainActivity> c = launch().visible();
        started.add(c);
        idle(0);
        return c.get();
    }

    private static PreferencesUtils prefs() {
        return PreferencesUtils.getInstance();
    }

    private static String url(MainActivity a) {
        return shadowWeb(a).getLastLoadedUrl();
    }

    private void assertParams(String url, String base) {
        Uri u = Uri.parse(url);
        assertTrue(url, url.startsWith(base + "?v="));
        assertEquals(prefs().getString("key_uuid"), u.getQueryParameter("uuid"));
        assertEquals(JPushInterface.getRegistrationID(app), u.getQueryParameter("pushToken"));
        assertEquals(Build.MODEL, u.getQueryParameter("devType"));
        assertNotNull(u.getQueryParameter("deviceId"));
    }

    // Start: default URL with its parameters, uuid kept, test_url used, page-finished hides the welcome view.
    @Test
    public void launchLoadsWebUrlAndPageFinishedHidesWelcome() {
        MainActivity a = start();
        String first = url(a);
        assertParams(first, DEF);
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertNotNull(js(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_welcome).getVisibility());
        // Robolectric loads no page, so the test fires the finish on the client the activity
        // installed.
        shadowWeb(a).getWebViewClient().onPageFinished(webView(a), first);
        assertEquals(View.GONE, a.findViewById(R.id.rl_welcome).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());

        // The trailing slash stays part of the base, and the uuid must survive the second launch
        // because it is stored under key_uuid.
        prefs().commitString("test_url", server.getUrl() + "/");
        String second = url(start());
        assertParams(second, server.getUrl() + "/");
        assertEquals(Uri.parse(first).getQueryParameter("uuid"), Uri.parse(second).getQueryParameter("uuid"));
    }

    // Load error and timeout show the refresh button; refresh loads a new URL.
    @Test
    public void loadErrorAndTimeoutOfferRefresh() {
        MainActivity a = start();
        WebView w = webView(a);
        String first = url(a);
        shadowWeb(a).getWebViewClient().onReceivedError(w, -2, "net::ERR_NAME_NOT_RESOLVED", first);
        // The toast joins the code and the description as "code - description".
        assertTrue(toasts().contains("加载网页错误！-2 - net::ERR_NAME_NOT_RESOLVED"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_refresh).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_hint).getVisibility());

        // Starting a page arms the timeout: there is none at 29 s of looper time and one by 30.5
        // s, so the limit lies in between.
        shadowWeb(a).getWebViewClient().onPageStarted(w, first, null);
        idle(29_000);
        assertFalse(toasts().contains("加载网页超时！请检查网络状态。"));
        idle(1_500);
        assertTrue(toasts().contains("加载网页超时！请检查网络状态。"));

        // Changes the last loaded URL, so the refresh below is seen to load the default URL again.
        w.loadUrl("about:blank");
        a.findViewById(R.id.btn_refresh).performClick();
        assertParams(url(a), DEF);
    }

    // D2 devices show the page in AgentWeb instead of the X5 view.
    @Test
    public void d2ModelUsesAgentWeb() {
        // With this model the X5 view is hidden, and the page goes into the first child of the
        // frame that the container holds.
        ShadowBuild.setModel("D2s");
        MainActivity a = start();
        assertEquals(View.GONE, a.findViewById(R.id.showWV).getVisibility());
        ViewGroup frame = (ViewGroup) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
        WebView w = (WebView) frame.getChildAt(0);
        assertParams(shadowOf(w).getLastLoadedUrl(), DEF);
        assertEquals("D2s", Uri.parse(shadowOf(w).getLastLoadedUrl()).getQueryParameter("devType"));
        assertTrue(shadowOf(w).getJavascriptInterface("androidInterface") instanceof MainActivity.JsInterface);
    }

    // Back twice within 2 s goes home; otherwise it only asks again.
    @Test
    public void backTwiceWithinTwoSecondsGoesHome() throws Exception {
        MainActivity a = start();
        while (shadowOf(a).getNextStartedActivity() != null) ;
        String ask = "再按一次退出" + a.getString(R.string.app_name);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed and starts nothing; it only shows the exit prompt toast.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(ask, toasts().get(toasts().size() - 1));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // A real sleep, not a looper idle, so the 2 s window must be measured on a clock that
        // Thread.sleep moves; after 2.05 s the third back only prompts again.
        Thread.sleep(2_050);
        int asked = toasts().size();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(asked + 1, toasts().size());
        assertEquals(ask, toasts().get(asked));
    }

    // Network lost (on the system's thread) / back: dialog, JS callbacks and checkNetWork; the callback ends with the activity.
    @Test
    public void networkLostAndAvailable() throws Exception {
        MainActivity a = start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
        final ConnectivityManager.NetworkCallback cb = shadowOf(cm).getNetworkCallbacks().iterator().next();
        // onLost comes from a background thread, as the system would send it; join and then
        // idle(0) run the UI work it posts.
        Thread lost = new Thread(new Runnable() {
            @Override
            public void run() {
                cb.onLost(ShadowNetwork.newInstance(1));
            }
        });
        lost.start();
        lost.join();
        idle(0);
        DialogCommon d = (DialogCommon) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("网络连接失败，请检查网络", ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("onNetworkLost()", shadowWeb(a).getLastEvaluatedJavascript());
        // checkNetWork answers "0" after a loss and "1" after onAvailable.
        assertEquals("0", js(a).checkNetWork());

        cb.onAvailable(ShadowNetwork.newInstance(1));
        idle(0);
        assertEquals("onNetworkAvailable()", shadowWeb(a).getLastEvaluatedJavascript());
        assertEquals("1", js(a).checkNetWork());
        // Whether the dialog closes depends on a real DNS check, so the expected state follows
        // isAvailableByDns on this machine.
        assertEquals(!NetworkUtils.isAvailableByDns(), d.isShowing());

        DialogCommon early = new DialogCommon(a);
        early.setMessage("请稍候");
        early.show();
        assertEquals("请稍候", ((TextView) early.findViewById(R.id.tv_message)).getText().toString());
        // Removed from started so that tearDown does not destroy it twice; afterwards no network
        // callback remains registered.
        started.remove(0).pause().stop().destroy();
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    // getUrl's version_key date: set when absent or 7+ days old, kept otherwise.
    @Test
    public void versionKeyRefreshedAfterSevenDays() {
        String today = LocalDate.now().toString();
        MainActivity a = start();
        assertEquals(today, prefs().getString("version_key"));
        String six = LocalDate.now().minusDays(6).toString();
        prefs().commitString("version_key", six);
        // A 6-day-old date is kept and a 7-day-old one is replaced by today's ISO date, so the
        // refresh happens at 7 days or more.
        js(a).reload();
        assertEquals(six, prefs().getString("version_key"));
        prefs().commitString("version_key", LocalDate.now().minusDays(7).toString());
        js(a).reload();
        assertEquals(today, prefs().getString("version_key"));
    }

    // saveData / getData store and read preferences; an unknown key reads "" and is stored as "".
    @Test
    public void saveAndGetData() {
        MainActivity.JsInterface js = js(start());
        assertEquals("shop", js.saveData("shop", "A12"));
        assertEquals("A12", js.getData("shop"));
        assertEquals("A12", prefs().getString("shop"));
        // Read directly to show that getData of an unknown key writes "" into this file.
        SharedPreferences sp = app.getSharedPreferences("lavipeditum", 0);
        assertFalse(sp.contains("nokey"));
        assertEquals("", js.getData("nokey"));
        assertEquals("", sp.getString("nokey", null));
    }

    // setTestUrl from the shop's page stores test_url and reloads the page from it; a page of another host is refused.
    @Test
    public void setTestUrlReloads() {
        MainActivity a = start();
        String test = server.getUrl() + "/test/";
        // The page is on the server's host, so the URL is stored and the page reloaded from it;
        // idle(0) runs the posted reload.
        js(a).setTestUrl(test);
        assertEquals(test, prefs().getString("test_url"));
        idle(0);
        assertParams(url(a), test);
        // With a page of another host current, setTestUrl changes neither the stored URL nor the
        // page.
        webView(a).loadUrl("https://other.example/");
        js(a).setTestUrl("https://other.example/");
        idle(0);
        assertEquals(test, prefs().getString("test_url"));
        assertEquals("https://other.example/", url(a));
    }

    // getPushToken is the push registration id; getOsVersion names Android's release.
    @Test
    public void pushTokenAndOsVersion() {
        MainActivity a = start();
        String token = js(a).getPushToken();
        assertFalse(token.isEmpty());
        assertEquals(JPushInterface.getRegistrationID(app), token);
        assertEquals(token, Uri.parse(url(a)).getQueryParameter("pushToken"));
        assertEquals("Android " + Build.VERSION.RELEASE, js(a).getOsVersion());
    }

    // Boot completed starts MainActivity in a new task.
    @Test
    public void bootCompletedStartsMain() {
        // A start from a receiver has no activity task, so Android requires
        // FLAG_ACTIVITY_NEW_TASK, which the last assertion checks.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
