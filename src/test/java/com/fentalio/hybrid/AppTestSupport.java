package com.fentalio.hybrid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.Toast;

import com.fentalio.hybrid.activity.MainActivity;
import com.fentalio.utils.NetUtils;
import com.fentalio.widget.LJWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What the tests share: the app launched as Android would, its JS object, the host's looper and the toasts. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Points the version check at a closed port of this machine, so that a launch asks no outside server. */
    public static void noServer() throws IOException {
        // Port 0 picks a free port. The socket closes at once, so connections to that port are
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            NetUtils.SERVER_URL = "http://127.0.0.1:" + s.getLocalPort();
        }
        NetUtils.setUrl();
    }

    public static ActivityController<MainActivity> launch() {
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    /** The system WebView inside the X5 view, which Robolectric shadows. */
    public static WebView webView(MainActivity activity) {
        LJWebView x5 = activity.findViewById(R.id.showWV);
        return (WebView) x5.getView();
    }

    public static ShadowWebView shadowWeb(MainActivity activity) {
        return shadowOf(webView(activity));
    }

    /** The object the page reaches as window.androidInterface. */
    public static MainActivity.JsInterface js(MainActivity activity) {
        return (MainActivity.JsInterface) shadowWeb(activity).getJavascriptInterface("androidInterface");
    }

    /** Runs the main looper, moving its clock on by ms. */
    public static void idle(long ms) {
        // idleFor advances the looper clock, so postDelayed tasks such as the page timeout run
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, or fails after the time limit. */
    public static void idleUntil(long limitMs, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + limitMs;
        // The limit is measured in wall time. The sleep gives other threads, such as network
        // replies, time to post back to the main looper.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + limitMs + " ms");
            }
            idle(50);
            Thread.sleep(20);
        }
    }

    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The text is read from the shadow by reflection. String.valueOf turns a toast without
            // text into "null".
            texts.add(String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(toast), "text")));
        }
        return texts;
    }
}
