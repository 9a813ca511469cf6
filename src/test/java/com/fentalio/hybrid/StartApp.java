package com.fentalio.hybrid;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.fentalio.dialog.DialogUpdate;

import com.fentalio.hybrid.activity.MainActivity;
import com.fentalio.utils.NetUtils;
import com.fentalio.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import shop.ShopServer;

/**
 * The start command (see README): runs App and MainActivity under Robolectric, the app's host here, against the
 * shop server stand-in, and prints what the app did. -Dversion=N sets the version code that the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The default is version "9", the app's own code, so no update dialog is expected unless
        // -Dversion sets a higher one.
        ShopServer server = new ShopServer(System.getProperty("version", "9"), 64 * 1024).start();
        try {
            // the app's own settings point it at this machine
            PreferencesUtils.getInstance().commitString("test_url", server.getUrl() + "/");
            NetUtils.SERVER_URL = server.getUrl();
            NetUtils.setUrl();

            ActivityController<MainActivity> controller = AppTestSupport.launch();
            MainActivity activity = controller.get();
            WebView inner = AppTestSupport.webView(activity);
            ShadowWebView web = shadowOf(inner);
            // the web engine's part: the page has finished loading
            web.getWebViewClient().onPageFinished(inner, web.getLastLoadedUrl());

            // the host's main looper and clock run for a few seconds while the version check and download answer
            for (int i = 0; i < 60; i++) {
                AppTestSupport.idle(100);
                Thread.sleep(50);
            }

            System.out.println("loaded url:      " + web.getLastLoadedUrl());
            System.out.println("js objects:      " + web.getJavascriptInterface("androidInterface"));
            System.out.println("version query:   " + server.lastVersionQuery);
            // A dialog is only reported while it is still showing.
            System.out.println("update dialog:   " + (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    ? ShadowDialog.getLatestDialog().getClass().getSimpleName() : "none (no update)"));
            if (ShadowDialog.getLatestDialog() instanceof DialogUpdate) {
                TextView progress = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress);
                System.out.println("download:        " + progress.getText());
            }
            for (String toast : AppTestSupport.toasts()) {
                System.out.println("toast:           " + toast);
            }
            // The activity is destroyed before the finally block stops the server. The server is
            // stopped even if the launch throws.
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
