package com.just.agentweb;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

/**
 * Stand-in for AgentWeb's AgentWebConfig (no registry serves the real library): debugging switch and the WebView
 * disk cache.
 */
public class AgentWebConfig {
    static boolean debug;

    public static void debug() {
        debug = true;
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /** Deletes the WebView's disk cache of this app and its old cache databases. */
    public static void clearDiskCache(Context context) {
        delete(new File(context.getCacheDir(), "WebView"));
        delete(new File(context.getCacheDir(), "org.chromium.android_webview"));
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
