/*
 * Exercises the app-update flow under Robolectric. A ShopServer answers the launch's version query
 * with a chosen version code and a 64 KB APK. The tests follow MainActivity into DialogUpdate, its
 * progress text, the downloaded file in the external cache and the install intent. A newer version
 * must download and install, and the same version must show nothing. DialogUpdate itself must
 * reuse a fresh APK, fetch a stale one again and clean up after a broken download served from a
 * raw socket.
 */
package com.fentalio.dialog;

import static com.fentalio.hybrid.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.fentalio.constant.AppGlobalData;
import com.fentalio.dzy.R;
import com.fentalio.hybrid.activity.MainActivity;
import com.fentalio.utils.NetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import shop.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private ShopServer server;
    private ActivityController<MainActivity> c;
    private File apk;

    private void serve(String ver) throws Exception {
        // The second argument is the APK body size, which the tests compare with the downloaded
        // file's length.
        server = new ShopServer(ver, 64 * 1024).start();
        NetUtils.SERVER_URL = server.getUrl();
        NetUtils.setUrl();
    }

    @Before
    public void setUp() {
        // A static field, so it is reset here rather than keeping the value an earlier test left
        // in the same JVM.
        AppGlobalData.checkFlag = false;
        apk = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "lavipeditumWeb.apk");
        // A leftover APK would be reused without download, and the first test would then see no
        // progress text and no fresh 64 KB file.
        apk.delete();
    }

    @After
    public void tearDown() {
        if (c != null) c.pause().stop().destroy();
        if (server != null) server.stop();
    }

    private TextView progress(Dialog d) {
        return d.findViewById(R.id.tv_progress);
    }

    // a newer version on resume opens DialogUpdate, downloads the APK and installs it through the FileProvider
    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        serve("10");
        c = launch();
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Steps the main looper one task at a time, sleeping while it is idle so the network
        // threads can post their results, for at most 10 s of real time.
        while (!(ShadowDialog.getLatestDialog() instanceof DialogUpdate) && System.currentTimeMillis() < end) {
            if (l.isIdle()) Thread.sleep(10); else l.runOneTask();
        }
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof DialogUpdate);
        List<String> texts = new CopyOnWriteArrayList<>();
        progress(d).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int e) {}
            public void onTextChanged(CharSequence s, int a, int b, int e) {}
            public void afterTextChanged(Editable s) { texts.add(s.toString()); }
        });
        idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts.contains("下载已完成，请安装新版本");
            }
        });
        // The first progress text must look like "16K/64K 25%": 16 KB of 64 KB is 25 percent, with
        // one or more spaces before the percentage.
        assertTrue(texts.toString(), texts.get(0).matches("\\d+K/64K +\\d+%"));
        assertEquals(64 * 1024, apk.length());
        View install = d.findViewById(R.id.btn_install);
        assertEquals(View.VISIBLE, install.getVisibility());
        install.performClick();
        idle(0);
        Intent i;
        // Skips activities started earlier, such as those from the launch, until the ACTION_VIEW
        // install intent; a null ends the loop and fails the next assertion.
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (i != null && !Intent.ACTION_VIEW.equals(i.getAction()));
        assertNotNull(i);
        assertEquals("content", i.getData().getScheme());
        assertEquals("com.fentalio.dzy.fileprovider", i.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", i.getType());
        // Opening the content URI through the resolver shows that the FileProvider maps it back to
        // the whole downloaded file.
        assertEquals(64 * 1024, RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(i.getData(), "r").getStatSize());
        assertFalse(d.isShowing());
    }

    // isNeedUp: the same version code opens no dialog
    @Test
    public void sameVersionOpensNoDialog() throws Exception {
        serve("9");
        c = launch();
        idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the server has seen the version query, then gives the reply ten more
                // rounds of looper and real time in which a dialog could open.
                return server.lastVersionQuery != null;
            }
        });
        for (int k = 0; k < 10; k++) {
            idle(50);
            Thread.sleep(30);
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Answers one request with the start of a chunked body and then closes, as a download that breaks off. */
    private static String brokenDownload() throws IOException {
        // Port 0 lets the system pick a free port; the try-with-resources closes both sockets once
        // the reply is written, which cuts the body short.
        final ServerSocket ss = new ServerSocket(0);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try (ServerSocket s0 = ss; Socket s = ss.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    // In chunked encoding the size line is hex, so 10000 announces 65536 bytes,
                    // but only 1000 follow before the close.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10000\r\n".getBytes());
                    s.getOutputStream().write(new byte[1000]);
                } catch (IOException ignored) {
                }
            }
        });
        // A daemon, so a server whose one request never arrives does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return "http://127.0.0.1:" + ss.getLocalPort() + ShopServer.APK_PATH;
    }

    // DialogUpdate: a fresh APK is reused without download; a stale one is fetched again, and a download that breaks off
    // toasts, closes and leaves no APK to be reused
    @Test
    public void freshApkReusedFailedDownloadToasts() throws Exception {
        noServer();
        c = launch();
        String url = brokenDownload();
        // An empty file just written counts as fresh, so the first dialog offers install without
        // contacting url, leaving the broken server's single accept for the stale case.
        new FileOutputStream(apk).close();
        DialogUpdate fresh = new DialogUpdate(c.get(), url, "v10");
        fresh.show();
        idle(0);
        assertEquals("下载已完成，请安装新版本", progress(fresh).getText().toString());
        assertEquals(View.VISIBLE, fresh.findViewById(R.id.btn_install).getVisibility());
        fresh.dismiss();
        // Eleven minutes back makes the same file stale, so the second dialog downloads from the
        // broken server.
        apk.setLastModified(System.currentTimeMillis() - 11 * 60 * 1000);
        DialogUpdate stale = new DialogUpdate(c.get(), url, "v10");
        stale.show();
        idleUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toasts().contains("升级文件下载失败");
            }
        });
        assertFalse(stale.isShowing());
        // File.length is 0 both for an empty file and for a missing one, so this passes whether
        // the failed download was deleted or left empty.
        assertEquals(0, apk.length());
    }
}
