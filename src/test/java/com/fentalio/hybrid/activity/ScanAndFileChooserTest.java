/*
 * Exercises MainActivity's results from other activities. Page calls and web file-chooser
 * callbacks are made to start activities for result, then a result is delivered back to the
 * activity through its shadow. Assertions cover what reaches the page or the chooser callback, and
 * the toasts shown for empty results. Each test launches a fresh activity in setUp and tears it
 * down afterwards.
 */
package com.fentalio.hybrid.activity;

import static com.fentalio.hybrid.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanAndFileChooserTest {
    private ActivityController<MainActivity> c;
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        noServer();
        c = launch();
        a = c.get();
    }

    @After
    public void tearDown() {
        c.pause().stop().destroy();
    }

    /**
     * Takes started-for-result intents off the queue, skipping those aimed at other classes, until
     * one targets cls. The queue is consumed, so a second call finds the next start. If the queue
     * runs out, r is null and the assertion fails.
     */
    private ShadowActivity.IntentForResult started(Class<?> cls) {
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(a).getNextStartedActivityForResult();
        } while (r != null && !cls.getName().equals(r.intent.getComponent().getClassName()));
        assertNotNull(r);
        return r;
    }

    // qrCodeScan starts the scanner for 8001 and hands its JSON-quoted text to onQrCodeReturn
    @Test
    public void qrCodeScanReturnsToPage() {
        js(a).qrCodeScan();
        ShadowActivity.IntentForResult r = started(ScanKitActivity.class);
        assertEquals(8001, r.requestCode);
        // The scanned text contains a double quote. The page call must escape it: T-1"x arrives as
        // "T-1\"x" inside onQrCodeReturn(...).
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("T-1\"x")));
        assertEquals("onQrCodeReturn(\"T-1\\\"x\")", shadowWeb(a).getLastEvaluatedJavascript());
        js(a).qrCodeScan();
        r = started(ScanKitActivity.class);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", new HmsScan("")));
        // idle(0) runs posted work so that the empty-scan toast has been shown before it is
        // checked.
        idle(0);
        assertTrue(toasts().contains("扫码失败，数据为空"));
    }

    // the page's file chooser opens the image selector for 2 and gets the picked file's Uri
    @Test
    public void fileChooserReturnsPickedImage() {
        List<Uri> got = new ArrayList<>();
        shadowWeb(a).getWebChromeClient().onShowFileChooser(webView(a), new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] v) {
                got.addAll(Arrays.asList(v));
            }
        }, null);
        ShadowActivity.IntentForResult r = started(MyMultiImageSelectorActivity.class);
        assertEquals(2, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", new ArrayList<>()));
        assertTrue(toasts().contains("所选照片无效，请重新选择"));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList("/sdcard/DCIM/p1.jpg"))));
        assertEquals(Arrays.asList(Uri.parse("file:///sdcard/DCIM/p1.jpg")), got);
    }
}
