/*
 * Wraps the X5 WebView so page loading is reported through one PageListener. The WebViewClient set
 * in init arms a main-looper timeout when a page starts, and cancels it when the page finishes or
 * the main frame fails. It forwards finish, network error, HTTP error and timeout to the listener.
 * mainFrameError ties these together, so a failed load is reported as an error and not also as
 * finished. The WebChromeClient hands file inputs to an OpenFileChooserCallBack when one is set,
 * and the remaining setters pass single options to getSettings().
 */
package com.fentalio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.fentalio.utils.Constant;
import com.fentalio.utils.LogUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * X5 WebView：页面加载完成、出错、超时和选择文件都交给监听者处理
 * <p>
 * Both clients are set through the X5 API in the constructor, so they also reach the system
 * WebView that X5 wraps when it has no core of its own.
 */
public class LJWebView extends WebView {

    private static final String TAG = "LJWebView";

    /**
     * Null until setOpenFileChooserCallBack is called; while null, both file-chooser callbacks
     * fall back to the default WebChromeClient behaviour.
     */
    private OpenFileChooserCallBack openFileChooserCallBack;
    /**
     * May be null: every callback checks it, so events arriving while no listener is set are
     * dropped, apart from the log lines.
     */
    private PageListener pageListener;
    private boolean shouldOverrideUrlFlag = false;
    /**
     * Set by a main-frame error, so the onPageFinished that follows the error page is not
     * reported as a loaded page. Cleared when a new load starts.
     */
    private boolean mainFrameError = false;

    /**
     * Bound to the main looper, so timeoutRunnable runs on the UI thread; removeCallbacks only
     * cancels what was posted through this same instance.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Only reports: it neither stops the load nor sets mainFrameError, so an onPageFinished that
     * still arrives afterwards is reported too.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.e(TAG, "页面加载超时：" + getUrl());
            if (pageListener != null) {
                pageListener.onWebViewLoadTimeout();
            }
        }
    };

    public LJWebView(Context context) {
        super(context);
        init();
    }

    public LJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With the flag set, http(s) links open in this view instead of a browser.
                if (shouldOverrideUrlFlag && url != null
                        && (url.startsWith("http://") || url.startsWith("https://"))) {
                    // Returning true after loading here tells the engine the navigation is
                    // handled, so it does not also follow the link itself.
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load starts error-free; an error reported later in this load sets
                // the flag again.
                mainFrameError = false;
                // Removing first keeps at most one timeout pending, so when onPageStarted fires
                // twice for a redirect, the clock restarts from the latest start.
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, Constant.NET_TIME_OUT);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                handler.removeCallbacks(timeoutRunnable);
                // After a main-frame error the engine still finishes loading its error page; the
                // flag hides that finish so the listener sees only the error.
                if (pageListener != null && !mainFrameError) {
                    pageListener.onPageFinished();
                }
            }

            /**
             * Called for the main frame only: X5's request-based onReceivedError hands main-frame
             * errors on to this one.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.e(TAG, "onReceivedError " + errorCode + " " + description + " " + failingUrl);
                mainFrameError = true;
                // Cancelled so that a failed load does not also end in a timeout.
                handler.removeCallbacks(timeoutRunnable);
                if (pageListener != null) {
                    pageListener.onReceivedError(errorCode, description);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                super.onReceivedHttpError(view, request, response);
                // Failing sub-resources such as images or scripts are ignored; only the main
                // document's status counts as a page error, and a null request or response is
                // skipped.
                if (request == null || !request.isForMainFrame() || response == null) {
                    return;
                }
                LogUtil.e(TAG, "onReceivedHttpError " + response.getStatusCode() + " " + request.getUrl());
                // Handled like a network error. For example, a 404 on the main document reaches
                // the listener as onReceivedHttpError(404, reason phrase) and never as
                // onPageFinished.
                mainFrameError = true;
                handler.removeCallbacks(timeoutRunnable);
                if (pageListener != null) {
                    pageListener.onReceivedHttpError(response.getStatusCode(), response.getReasonPhrase());
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                if (openFileChooserCallBack != null) {
                    openFileChooserCallBack.openFileChooserCallBack(valueCallback, acceptType);
                } else {
                    super.openFileChooser(valueCallback, acceptType, capture);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {
                if (openFileChooserCallBack != null) {
                    // The callback's return value is passed through unchanged; under the
                    // WebChromeClient contract, true means it takes charge of calling
                    // valueCallback, with null if nothing is chosen.
                    return openFileChooserCallBack.onShowFileChooser(webView, valueCallback, fileChooserParams);
                }
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        // Cleared here as well as in onPageStarted, so a load requested after an error is judged
        // afresh from the moment it is requested.
        mainFrameError = false;
        super.loadUrl(url);
    }

    public void setOpenFileChooserCallBack(OpenFileChooserCallBack openFileChooserCallBack) {
        this.openFileChooserCallBack = openFileChooserCallBack;
    }

    /**
     * Takes effect at the next callback; a timeout already posted reports to whichever listener is
     * set when it fires.
     */
    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setShouldOverrideUrlFlag(boolean shouldOverrideUrlFlag) {
        this.shouldOverrideUrlFlag = shouldOverrideUrlFlag;
    }

    /**
     * 清除历史记录和缓存（包括磁盘缓存）
     */
    public void clearHistoryAndCache() {
        clearHistory();
        clearCache(true);
    }

    /**
     * Each setter below writes one option of getSettings() and keeps nothing in this class, so
     * reading an option back goes through getSettings(), as getLoadsImagesAutomatically does.
     */
    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        getSettings().setBuiltInZoomControls(enabled);
    }

    public void setSupportZoom(boolean support) {
        getSettings().setSupportZoom(support);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        getSettings().setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        getSettings().setLoadWithOverviewMode(overview);
    }

    public void setUseWideViewPort(boolean use) {
        getSettings().setUseWideViewPort(use);
    }

    public void setSupportMultipleWindows(boolean support) {
        getSettings().setSupportMultipleWindows(support);
    }

    public void setLoadsImagesAutomatically(boolean flag) {
        getSettings().setLoadsImagesAutomatically(flag);
    }

    public boolean getLoadsImagesAutomatically() {
        return getSettings().getLoadsImagesAutomatically();
    }

    public void setLightTouchEnabled(boolean enabled) {
        getSettings().setLightTouchEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean flag) {
        getSettings().setDomStorageEnabled(flag);
    }

    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        getSettings().setMediaPlaybackRequiresUserGesture(require);
    }

    /**
     * 选择文件的回调（网页中的 input file）
     */
    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback<Uri> valueCallback, String acceptType);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                  WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * 页面加载状态的回调
     */
    public interface PageListener {
        /**
         * Called when a page finishes with no main-frame network or HTTP error since its load
         * started.
         */
        void onPageFinished();

        void onReceivedError(int errorCode, String description);

        /**
         * errorCode is the HTTP status and description the reason phrase of the main document's
         * response.
         */
        void onReceivedHttpError(int errorCode, String description);

        /**
         * Called on the main thread once Constant.NET_TIME_OUT milliseconds pass after the latest
         * onPageStarted with no finish or main-frame error in between.
         */
        void onWebViewLoadTimeout();
    }
}
