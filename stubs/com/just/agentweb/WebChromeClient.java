package com.just.agentweb;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb's WebChromeClient (no registry serves the real library): drives the default progress
 * indicator and asks the PermissionInterceptor before a page gets the location.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {
    ProgressBar indicator;
    PermissionInterceptor permissionInterceptor;
    Context context;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        if (permissionInterceptor != null && permissionInterceptor.intercept(origin, permissions, "Location")) {
            callback.invoke(origin, false, false);
            return;
        }
        boolean granted = context != null && context.checkPermission(permissions[1], Process.myPid(),
                Process.myUid()) == PackageManager.PERMISSION_GRANTED;
        callback.invoke(origin, granted, false);
    }

    /** The file chooser of old WebViews; not overridden, it picks nothing. */
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        valueCallback.onReceiveValue(null);
    }
}
