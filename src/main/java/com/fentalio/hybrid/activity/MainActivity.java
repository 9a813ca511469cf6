/*
 * Hosts the web front end in a full-screen WebView and serves as the native side of its JavaScript
 * bridge. At start-up it picks either an AgentWeb-built WebView or the layout's LJWebView, and a
 * non-null mAgentWeb marks the first choice for the many methods that branch on it. Pages call the
 * injected androidInterface object to print receipts, scan QR codes, store strings, check versions
 * and queue spoken messages; native code answers by running page functions such as onQrCodeReturn,
 * onNetworkAvailable, isLogin and goClock. Push broadcasts and speakMsg feed a static buffer that
 * a three-second task drains one message per tick into a play queue, where each message gets a
 * chime and then speech synthesis. Network callbacks keep a "1"/"0" state for the page and show or
 * hide a blocking dialog, while USB broadcasts registered in onStart connect printers. Receipts go
 * to a DeviceConnFactoryManager printer when it reports connected, otherwise to a service bound on
 * T2 models.
 */
package com.fentalio.hybrid.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.blankj.utilcode.util.NetworkUtils;
import com.fentalio.bean.BaseResponse;
import com.fentalio.bean.FootPushMessage;
import com.fentalio.bean.UpdateVersion;
import com.fentalio.bean.print.BillPrintCardSell;
import com.fentalio.bean.print.BillPrintCash;
import com.fentalio.bean.print.BillPrintStandard;
import com.fentalio.callback.HttpCallBack;
import com.fentalio.constant.AppGlobalData;
import com.fentalio.dialog.DialogCommon;
import com.fentalio.dialog.DialogUpdate;
import com.fentalio.gprinter.DeviceConnFactoryManager;
import com.fentalio.gprinter.GpPrinterUtil;
import com.fentalio.gprinter.ThreadPool;
import com.fentalio.gprinter.Utils;
import com.fentalio.hybrid.App;
import com.fentalio.hybrid.R;
import com.fentalio.sunmi.T2PrinterUtil;
import com.fentalio.utils.CommonUtil;
import com.fentalio.utils.Constant;
import com.fentalio.utils.DateUtils;
import com.fentalio.utils.DeviceUtils;
import com.fentalio.utils.ImageUtils;
import com.fentalio.utils.LocalBroadcastManager;
import com.fentalio.utils.LogUtil;
import com.fentalio.utils.NetUtils;
import com.fentalio.utils.PreferencesUtils;
import com.fentalio.widget.FullScreenLinearLayout;
import com.fentalio.widget.LJWebView;
import com.google.gson.reflect.TypeToken;
import com.hjq.toast.ToastUtils;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.PermissionInterceptor;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.tencent.smtt.sdk.ValueCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import print.Print;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Only one web path is live at a time: initAgentWebView fills mAgentWeb and hides showWV,
 * otherwise mAgentWeb stays null and showWV does the work. Work arrives on the main thread,
 * network-callback threads, the WebView's JavaScript bridge thread and binder threads; handler
 * (created on the main thread in onCreate) and runOnUiThread bring UI changes back to the main
 * thread.
 */
@SuppressWarnings("all")
public class MainActivity extends AppCompatActivity implements LJWebView.OpenFileChooserCallBack, LJWebView.PageListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    private static final String NET_TAG = MainActivity.class.getSimpleName() + "_network";

    public static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    private static final String VERSION_KEY = "version_key";
    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press is always more than two seconds after it and only shows the hint.
     */
    public long currentTime;

    /**
     * Runs the task that moves buffered messages to speech every three seconds; initBaseService
     * replaces it and onDestroy shuts it down.
     */
    public ScheduledExecutorService baseExecService;
    /**
     * Version-check timer, rebuilt by initTimer in every onResume and shut down in onStop.
     */
    ScheduledExecutorService service;
    /**
     * Gates handleMsg, which buffers messages for speech only while this is true. It is set from
     * the page through JsInterface.setLogin, or forced true by isHtmlLogin when neither the
     * technician nor the manager flag equals "web".
     */
    private boolean isLogin = false;

    // -------------------------消息推送相关 start-----------------------------------------------------------------
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static flag, true between onResume and onPause. refreshPage calls into the page only while
     * it is set, so a push code received in the background waits for the next resume.
     */
    public static boolean isForeground = false;
    private MessageReceiver mMessageReceiver;
    // -------------------------消息推送相关 end-----------------------------------------------------------------
    private static final String DEFAULT_PRINT = "DefaultPrint";

    /**
     * Created in onCreate, acquired in each onResume and released in each onPause so the calls
     * stay paired. It is null when the power service is missing, and both calls then skip it.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * Main-thread handler that brings network callbacks, scheduled ticks and delayed toasts onto
     * the UI thread.
     */
    private Handler handler;

    /**
     * "1" while connected and "0" after a loss; JsInterface.checkNetWork returns it unchanged. It
     * starts at "1", so the page sees a connection until a loss is reported.
     */
    private String networkState = "1";
    /**
     * Preferences wrapper that holds the test URL, the saved printer type and the strings the page
     * stores through saveData and getData.
     */
    volatile PreferencesUtils preferencesUtils = PreferencesUtils.getInstance();

    /**
     * Sets up window flags, the wake lock, permissions and network watching. It then picks the web
     * path, wires the views, the push receiver, the T2 print service and the speech-drain task.
     * The page itself starts loading inside initAgentWebView or initLJWebView.
     */
    @SuppressLint("InvalidWakeLockTag")
    @SuppressWarnings("all")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesUtils.commitString("jsFlag","1");
        // Keeps the screen on while this window is visible; the wake lock below is acquired
        // separately in onResume.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,"bokaweb:WakeLock");
        }
        // Created before handleNetwork because network callbacks may fire right after
        // registration, and they post to this handler.
        handler = new Handler();

        checkPermission();
        handleNetwork();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_h5);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }


        //  webview

        rlWelcome = findViewById(R.id.rl_welcome);

        String model = CommonUtil.getModel();

        showWV = findViewById(R.id.showWV);
        // Uses the AgentWeb path only when the model string contains D2 (upper-cased first, so d2
        // matches too) and the room flag is not "web". Every other device, including one with a
        // null or empty model, uses the layout's LJWebView.
        if (CommonUtil.isNotNull(model) && model.toUpperCase().contains("D2") && !Constant.APP_NAME_ROOM.equals("web")){
            showWV.setVisibility(View.GONE);
            initAgentWebView(savedInstanceState);

        }else{
            initLJWebView(savedInstanceState);
        }

        progressBar = findViewById(R.id.progressBar);

        llBottom = findViewById(R.id.ll_bottom);
        llHint = findViewById(R.id.ll_hint);
        tvHint = findViewById(R.id.tv_hint);

        tvUrl = findViewById(R.id.tvUrl);
        tvVersion = findViewById(R.id.tvVersion);
        if (tvVersion != null) {
            tvVersion.setText("Version " + DeviceUtils.getVersionName(this));
        }

        TextView tvSystemInfo = findViewById(R.id.tvSystemInfo);
        if (tvSystemInfo != null) {
            tvSystemInfo.setText(CommonUtil.getSystemInfo());
        }

        // The address line is shown only for URLs that contain "test" or "192", such as a stored
        // test URL; the built-in default hides it.
        String webUrl = getWebUrl();
        if (webUrl.contains("test") || webUrl.contains("192")) {
            tvUrl.setText(webUrl);
        } else {
            tvUrl.setVisibility(View.GONE);
        }

        btnRefresh = findViewById(R.id.btn_refresh);
        // Reloads through whichever web path is live, using a fresh getUrl so the v timestamp
        // differs from the last load. Only the LJWebView path shows the progress bar again.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAgentWeb != null) {
                    mAgentWeb.getWebCreator().getWebView().loadUrl(getUrl());
                } else if (showWV != null) {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    showWV.loadUrl(getUrl());
                }
            }
        });

        // 注册消息推送
        registerMessageReceiver();

        // 商米T2 绑定打印服务
        if (model.contains(MODEL_SUNMI_T2)) {
            // Runs only on models whose name contains T2. It starts and binds the printer service,
            // and connService stores the binder in woyouService, which the print methods use when
            // no GP printer is connected. onDestroy unbinds under the same model check.
            Intent intent = new Intent();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(intent);
            bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }

        // usbManager serves connectUsbPrinter; initBaseService starts the three-second loop that
        // feeds buffered messages to speech.
        usbManager = (UsbManager) getSystemService(USB_SERVICE);
        initBaseService();
    }

    /**
     * Builds the AgentWeb view inside the container, routes file choosers and page-finish events
     * to this activity, and loads getUrl at once through go. Unlike the LJWebView path, it loads
     * even when state is being restored.
     */
    private void initAgentWebView(Bundle savedInstanceState) {
        mAgentWebContainer = findViewById(R.id.container);

        long start = System.currentTimeMillis();
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mAgentWebContainer, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onShowFileChooser(WebView webView, android.webkit.ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
                        // Keeps the callback in mUploadMsgWebkit5 and opens the image selector.
                        // Returning true tells the WebView the chooser is handled;
                        // onActivityResult or the next onResume later completes the callback.
                        MainActivity.this.onShowFileChooser(filePathCallback);
                        return true;
                    }

                    @Override
                    public void openFileChooser(android.webkit.ValueCallback<Uri> valueCallback, String acceptType) {
                        openFileChooserCallBack(valueCallback, acceptType);
                    }

                    // The older openFileChooser overloads funnel into the two-argument form,
                    // passing an empty or forwarded accept type; the capture argument is dropped.
                    public void openFileChooser(android.webkit.ValueCallback<Uri> valueCallback) {
                        this.openFileChooser(valueCallback, "");
                    }

                    public void openFileChooser(android.webkit.ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                        this.openFileChooser(valueCallback, acceptType);
                    }

                })
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // Hides the splash and loading views and asks the page for its login
                        // state, the same as on the LJWebView path.
                        MainActivity.this.onPageFinished();
                        super.onPageFinished(view, url);

                    }

                    @Override
                    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                        LogUtil.e("onReceivedSslError:" + (sslError == null ? "" : sslError.getUrl()));
                        // Cancelling stops the page load on any certificate error; only the URL is
                        // logged.
                        sslErrorHandler.cancel();
                    }


                })
                .setPermissionInterceptor(mPermissionInterceptor)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(getUrl());

        AgentWebConfig.debug();
        // Clears disk cache, history and memory cache right after the first load is queued, so
        // nothing cached by an earlier run is reused.
        AgentWebConfig.clearDiskCache(this);
        // webview 不缓存
        mAgentWeb.getWebCreator().getWebView().clearHistory();
        mAgentWeb.getWebCreator().getWebView().clearCache(true);

        //向h5注入java对象
        mAgentWeb.getJsInterfaceHolder().addJavaObject("androidInterface", new JsInterface());

        long end = System.currentTimeMillis();
        LogUtil.d(TAG, "init used time:" + (end - start));
    }

    /**
     * Applies LJWebView settings, attaches this activity for file-chooser and page events, injects
     * JsInterface and loads getUrl.
     */
    private void initLJWebView(Bundle savedInstanceState) {
        showWV.setJavaScriptEnabled(true);
        showWV.setBuiltInZoomControls(false);
        showWV.setSupportZoom(false);
        showWV.setJavaScriptCanOpenWindowsAutomatically(true);
        showWV.setLoadWithOverviewMode(true);
        showWV.setUseWideViewPort(true);
        showWV.setSupportMultipleWindows(true);
        // Image loading stays off until the first onPageFinished turns it on, so the first render
        // does not wait for images.
        showWV.setLoadsImagesAutomatically(false);
        showWV.setLightTouchEnabled(true);
        showWV.setDomStorageEnabled(true);
        showWV.setScrollbarFadingEnabled(false);
        showWV.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        showWV.setMediaPlaybackRequiresUserGesture(false);

        showWV.setOpenFileChooserCallBack(this);
        showWV.setPageListener(this);

        // 向h5注入java对象
        showWV.addJavascriptInterface(new JsInterface(), "androidInterface");

        // With the room flag set to "web", the view starts with its URL-override flag on; the page
        // can change it later through setShouldOverrideUrlFlag.
        if (Constant.APP_NAME_ROOM.equals("web")) {
            showWV.setShouldOverrideUrlFlag(true);
        }

        // 加载web页面
        String url = getUrl();
        // Only a fresh start loads the page; after recreation the content returns through
        // onRestoreInstanceState and showWV.restoreState.
        if (savedInstanceState == null) {
            LogUtil.d(TAG, "加载页面。。。");
            showWV.clearHistoryAndCache();
            showWV.loadUrl(url);
        } else {
            LogUtil.d("没有加载网页************************");
        }
    }

    /**
     * Logs each permission request coming from the page and returns false for every one.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            Log.i(TAG, "mUrl:" + url + "  permission:" + JSON.toJSONString(permissions) + " action:" + action);
            return false;
        }
    };



    /**
     * // http://192.168.0.188:8080/home?v=1&deviceId=PDL-0429&uuid=dfgfdgdfg&pushToken=ddfgdfgdfsd&devType=d2
     */
    private String getUrl() {
        // Builds the page address from getWebUrl plus a query holding a millisecond timestamp v,
        // the device serial, the app uuid, the push registration id and the model as devType. v
        // changes on every call, so two loads never share a URL.
        String model = CommonUtil.getModel();
        String str = PreferencesUtils.getInstance().getString(VERSION_KEY);
        // Stores today's date under version_key when nothing is stored, or when the negated
        // DateUtils.daysOfTwo result is 7 or more.
        if (CommonUtil.isNull(str) || -DateUtils.daysOfTwo(str, "yyyy-MM-dd") >= 7) {
            String curdate = DateUtils.currentDate();
            PreferencesUtils.getInstance().commitString(VERSION_KEY, curdate);
        }

        String param = "?v=" + System.currentTimeMillis() + "&deviceId=" + CommonUtil.getSerialNumber() + "&uuid=" + AppGlobalData.getUuid() + "&pushToken="
                + JPushInterface.getRegistrationID(this) + "&devType=" + model;

        // When the ear flag equals "web", the query gains one more webType parameter after
        // devType.
        if (Constant.APP_NAME_EAR.equals("web")){
            param += "&webType=lavipeditumEar" ;
        }
        LogUtil.e("param",param);
        String url = getWebUrl() + param;
        LogUtil.e("param url", url);
        return url;
    }

    /**
     * Preference key for an address set through JsInterface.setTestUrl. Once it is non-empty, it
     * overrides the default in getWebUrl, and so also in getUrl and in setTestUrl's host check.
     */
    private String keyTestUrl = "test_url";

    private String getWebUrl() {


        // A stored test URL takes precedence over the default; it is read twice, once for the log
        // and once for the return.
        if (CommonUtil.isNotNull(preferencesUtils.getString(keyTestUrl))) {
            LogUtil.e("keyTestUrl : " + preferencesUtils.getString(keyTestUrl));
            return preferencesUtils.getString(keyTestUrl);
        }

        String url = "https://web.example";
        LogUtil.e("BuildConfig.WEB_URL : https://web.example");
        return url;
    }

    /*****webview 相关 ********************************* 点击退出 第一步  定义双击退出，退出应用  *********************************/
    LinearLayout rlWelcome;

    ProgressBar progressBar;
    LinearLayout llBottom;

    LinearLayout llHint;
    TextView tvHint;
    LJWebView showWV;
    Button btnRefresh;
    TextView tvVersion;
    TextView tvUrl;

    protected AgentWeb mAgentWeb;
    protected FullScreenLinearLayout mAgentWebContainer;

    private DialogCommon dialogCommon;

    /**
     * Creates the dialog once and reuses it. If it is already showing, only its message changes,
     * so repeated losses never stack dialogs. It must run on the main thread, which is why network
     * callers post it.
     */
    private void showCommonDialog(String msg) {
        if (dialogCommon == null) {
            dialogCommon = new DialogCommon(this);
        }
        if (!dialogCommon.isShowing()) {
            dialogCommon.show();
        }

        dialogCommon.setMessage(msg);
    }

    /**
     * Does nothing when the dialog was never created.
     */
    private void dismissCommonDialog() {
        if (dialogCommon != null) {
            dialogCommon.dismiss();
        }
    }

    /**
     * Records the connected state at once on the calling thread. It closes the loss dialog only
     * when NetworkUtils also reports the network reachable, and it always tells the page through
     * onNetworkAvailable.
     */
    private void onNetworkAvailable() {
        networkState = "1";

        if (NetworkUtils.isAvailable()) {
            // 网络回调在系统线程，对话框须在主线程操作
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismissCommonDialog();
                }
            });
        }

        onNetworkAvailableJsCall();
    }

    /**
     * Marks the state as lost, shows the blocking dialog on the main thread and tells the page
     * through onNetworkLost.
     */
    private void onNetworkLost() {
        networkState = "0";
        handler.post(new Runnable() {
            @Override
            public void run() {
                showCommonDialog("网络连接失败，请检查网络");
            }
        });

        onNetworkLostJsCall();
    }

    /**
     * Holds whichever callback handleNetworkN or handleNetworkLollipop registered;
     * unregisterMyReceiver removes it in onDestroy. It stays null on the broadcast path.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Picks one mechanism by API level: the default-network callback from N, a network request
     * from Lollipop, and the connectivity broadcast below that. Each activity instance registers
     * exactly one of them.
     */
    private void handleNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            handleNetworkN();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            handleNetworkLollipop();
        } else {
            registerNetworkChangeReceiver();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @SuppressLint("MissingPermission")
    private void handleNetworkN() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }

        // Follows the system default network. onAvailable and onLost drive the state; the other
        // callbacks only log.
        cm.registerDefaultNetworkCallback(networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                super.onAvailable(network);
                onNetworkAvailable();
                Log.i(NET_TAG, "onAvailable: " + network);
            }

            @Override
            public void onLosing(@NonNull Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                Log.i(NET_TAG, "onLosing: " + network);
            }

            @Override
            public void onLost(@NonNull Network network) {
                super.onLost(network);
                onNetworkLost();
                Log.i(NET_TAG, "onLost: " + network);
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                Log.i(NET_TAG, "onUnavailable: ");
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                Log.i(NET_TAG, "onCapabilitiesChanged: " + network);
            }

            @Override
            public void onLinkPropertiesChanged(@NonNull Network network, @NonNull LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                Log.i(NET_TAG, "onLinkPropertiesChanged: " + network);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void handleNetworkLollipop() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }

        // A request built with the builder's defaults. Of its callbacks, only onAvailable and
        // onLost change state.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.build();
        cm.requestNetwork(request, networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                onNetworkAvailable();

                LogUtil.e(NET_TAG, "onAvailable");
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                onNetworkLost();

                LogUtil.e(NET_TAG, "onLost");
            }

            @Override
            public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                super.onLinkPropertiesChanged(network, linkProperties);
                LogUtil.e(NET_TAG, "onLinkPropertiesChanged");
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                LogUtil.e(NET_TAG, "onCapabilitiesChanged");
            }

            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
                LogUtil.e(NET_TAG, "onLosing");
            }

            @Override
            public void onUnavailable() {
                super.onUnavailable();
                LogUtil.e(NET_TAG, "onUnavailable");
            }
        });
    }

    private void checkVersion() {
        // AppGlobalData.checkFlag lets one check through until something clears it. initTimer's
        // task and onPause clear it, so a checkAppVersion call from the page in between returns
        // without a request.
        if (AppGlobalData.checkFlag) {
            return;
        }
        AppGlobalData.checkFlag = true;

        // Volley fetch of the update info. The body is parsed into BaseResponse<UpdateVersion>,
        // and on success the update dialog appears when the server's version code is higher.
        NetUtils.getVersion(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                NetUtils.getResult("获取升级接口", response,
                        new TypeToken<BaseResponse<UpdateVersion>>() {
                        }.getType(), new HttpCallBack<UpdateVersion>() {
                            @Override
                            public void success(String tag, UpdateVersion version) {
                                if (isNeedUp(version)) {
                                    // If getDesc throws, the description stays empty instead of
                                    // stopping the dialog.
                                    String desc = "";
                                    try {
                                        desc = version.getDesc();
                                    } catch (Exception e) {
                                    }

                                    String url = version.getUrl();
                                    // A new dialog is created only when none is showing, so a
                                    // second successful check while one is open does nothing.
                                    if (dialogUpdate == null || !dialogUpdate.isShowing()) {
                                        dialogUpdate = new DialogUpdate(MainActivity.this, url, desc);
                                        dialogUpdate.show();
                                    }
                                }
                            }

                            @Override
                            public void failed(String tag, int errorId, String msg) {
                                LogUtil.e("检查应用更新失败:code=" + errorId + ", errorMessage = " + msg);
                            }
                        });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e("网络异常,获取应用更新信息失败");
            }
        }, this.getClass().getName());
    }

    DialogUpdate dialogUpdate;

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 检查是否更新版本
     *
     * @return
     */
    private boolean isNeedUp(UpdateVersion ver) {
        // Parses the server's verCode as an int and returns true only when it is strictly higher
        // than the installed version code. Example: server "15" against installed 14 gives true,
        // while equal codes give false. A null version gives false; a non-numeric verCode throws
        // NumberFormatException out of this method.
        if (ver == null) {
            return false;
        }
        boolean IsNeedUp = false;
        int code = Integer.parseInt(ver.getVerCode());
        if (code > DeviceUtils.getVersionCode(this)) {
            IsNeedUp = true;
        }
        return IsNeedUp;
    }

    /**
     * Saves the live WebView's state so onRestoreInstanceState can put it back; initLJWebView
     * skips its own load in that case.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().saveState(outState);
        } else if (showWV != null) {
            showWV.saveState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (mAgentWeb != null) {
            mAgentWeb.getWebCreator().getWebView().restoreState(savedInstanceState);
        } else if (showWV != null) {
            showWV.restoreState(savedInstanceState);
        }
    }

    /**
     * Two back presses within 2000 ms send the user to the home screen instead of finishing this
     * activity. Example: presses at 10000 and 11500 ms are 1500 apart, so the second opens home.
     * Presses at 10000 and 12500 are 2500 apart, so the second only shows the hint again and
     * restarts the window.
     */
    public void clickBackExit() {
        // 判断两次点击时间不能大于2秒，否则退出失败
        if (System.currentTimeMillis() - currentTime <= 2000) {
            // 主动隐藏应用
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(mHomeIntent);
        }
        // 时间重新计时
        else {
            ToastUtils.show("再按一次退出" + getString(R.string.app_name));
            currentTime = System.currentTimeMillis();
        }
    }

    /**
     * Shows a toast 200 ms later through the main handler, so the JavaScript bridge, binder and
     * broadcast callbacks can all call it.
     */
    public void showMsg(final String msg) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        }, 200L);
    }

    @SuppressWarnings("all")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and goes to the double-press exit check, not to page
        // history.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            clickBackExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*****webview 相关 ********************************* 选择图片 上传  *********************************/
    private android.webkit.ValueCallback<Uri> mUploadMsgWebkit4;
    /**
     * Pending file-chooser callbacks: a single-Uri and a Uri-array variant for each of the two
     * WebView types, android.webkit and com.tencent.smtt. onActivityResult delivers to every
     * non-null one, and onResume completes any leftovers with null.
     */
    private android.webkit.ValueCallback<Uri[]> mUploadMsgWebkit5;
    private ValueCallback<Uri> mUploadMsg4;
    private ValueCallback<Uri[]> mUploadMsg5;


    /**
     * If any permission in the list is missing, requests the whole list at once with request code
     * 1. WRITE_SETTINGS cannot be granted through that dialog, so a separate check from API 23
     * opens the system write-settings screen for this package.
     */
    private void checkPermission() {
        if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                || !hasPermission(Manifest.permission.CAMERA)
                || !hasPermission(Manifest.permission.READ_PHONE_STATE)
                || !hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                || !hasPermission(Manifest.permission.WRITE_SETTINGS)
                || !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                || !hasPermission(Manifest.permission.MODIFY_AUDIO_SETTINGS)
                || !hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || !hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) || !hasPermission(Manifest.permission.BLUETOOTH)) {

            requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_SETTINGS,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.BLUETOOTH);

        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the permission is granted, and also when the check itself throws, so an
     * error counts as granted.
     */
    public boolean hasPermission(String permission) {
        try {
            return ActivityCompat.checkSelfPermission(
                    this, permission)
                    != PackageManager.PERMISSION_GRANTED ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Wraps ActivityCompat.requestPermissions with request code 1 and logs any exception instead
     * of rethrowing it.
     */
    public void requestPermissions(String... permission) {
        try {
            ActivityCompat.requestPermissions(this, permission, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single-Uri chooser for LJWebView: stores the callback and opens the image selector. The
     * accept type is not used.
     */
    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> valueCallback, String acceptType) {
        this.mUploadMsg4 = valueCallback;
        ImageUtils.showImageSelector(this);
    }

    /**
     * android.webkit counterpart, reached from the AgentWeb chrome client.
     */
    public void openFileChooserCallBack(android.webkit.ValueCallback<Uri> valueCallback, String acceptType) {
        this.mUploadMsgWebkit4 = valueCallback;
        ImageUtils.showImageSelector(this);
    }

    /**
     * Stores the array callback for the LJWebView path; it must later receive a value, which
     * onActivityResult or the next onResume supplies.
     */
    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> valueCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
        this.mUploadMsg5 = valueCallback;
        ImageUtils.showImageSelector(this);
        return true;
    }

    public boolean onShowFileChooser(android.webkit.ValueCallback<Uri[]> valueCallback) {
        this.mUploadMsgWebkit5 = valueCallback;
        ImageUtils.showImageSelector(this);
        return true;
    }

    /**
     * Handles two request codes, and only when data is non-null: the image selector and the QR
     * scanner. super is called at the end, except after the early returns inside the cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            String path = null;
            switch (requestCode) {
                // 选择图片
                case ImageUtils.REQUEST_IMAGE:
                    // The selector returns paths under select_result. An empty or missing list
                    // shows a toast and leaves the chooser callbacks for onResume to complete with
                    // null.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    if (list == null || list.size() == 0) {
                        Toast.makeText(this, "所选照片无效，请重新选择", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // With no pending callback, no page is waiting for a file, so the pick is
                    // dropped with a toast.
                    if (mUploadMsg4 == null && mUploadMsg5 == null && mUploadMsgWebkit4 == null && mUploadMsgWebkit5 == null) {
                        Toast.makeText(this, "您手机的安卓版本不支持图片上传", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Only the first selected path is sent, even when several were chosen.
                    path = list.get(0);
                    Log.d("PicSelect", "选择图片的地址picPath==" + path);
                    try {
                        Uri uri = Uri.fromFile(new File(path));
                        Log.d("PicSelect", "选择图片的地址uri==" + uri.toString());
                        Uri enUri = Uri.parse(Uri.decode(uri.toString()));
                        Log.d("PicSelect", "选择图片的地址uri==" + enUri.toString());

                        // Sends the same Uri to each waiting callback, wrapped in a one-element
                        // array for the array variants.
                        if (mUploadMsg4 != null) {
                            mUploadMsg4.onReceiveValue(enUri);
                        }

                        if (mUploadMsgWebkit4 != null) {
                            mUploadMsgWebkit4.onReceiveValue(enUri);
                        }

                        if (mUploadMsg5 != null) {
                            Uri[] uris = {enUri};
                            mUploadMsg5.onReceiveValue(uris);
                        }

                        if (mUploadMsgWebkit5 != null) {
                            Uri[] uris = {enUri};
                            mUploadMsgWebkit5.onReceiveValue(uris);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // All four are cleared so the onResume that follows does not complete them a
                    // second time with null.
                    mUploadMsg4 = null;
                    mUploadMsgWebkit4 = null;
                    mUploadMsg5 = null;
                    mUploadMsgWebkit5 = null;

                    break;
                // 扫码
                case Constant.REQUEST_CODE_SCAN: {
                    // Forwards only a successful scan. The HmsScan's originalValue goes to the
                    // page through qrCodeScanCallBack, and an empty value shows a toast instead.
                    if (resultCode == RESULT_OK && data != null) {
                        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                        String result = null;
                        if (obj != null) {
                            result = obj.originalValue;
                        }

                        if (CommonUtil.isNull(result)) {
                            showToast("扫码失败，数据为空");
                            return;
                        } else {
                            qrCodeScanCallBack(result);
                        }
                    }
                }

                break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    /*****webview 相关 ********************************* 初始化定时器，检查版本更新  *********************************/
    public void initTimer() {
        // Replaces any previous timer, then runs a version check at once and every 12 hours
        // between onResume and onStop.
        shutdownService();


        service = new ScheduledThreadPoolExecutor(5);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.e("开始检测更新。。。。。");
                // Clears the guard so checkVersion sends a real request on each tick.
                AppGlobalData.checkFlag = false;
                checkVersion();
            }
        };
        // period: 小时
        service.scheduleAtFixedRate(runnable, 0, 12, TimeUnit.HOURS);
    }

    /**
     * Reads NetworkUtils once and reports the result through the same available and lost handlers
     * the callbacks use.
     */
    private void checkNetwork() {
        if (NetworkUtils.isConnected() && NetworkUtils.isAvailable()) {
            onNetworkAvailable();
        } else {
            onNetworkLost();
        }
    }

    /**
     * Resumes AgentWeb and asks the page for its login state. It then completes any pending file
     * chooser with null, acquires the wake lock, delivers a stored goClock code and restarts the
     * version timer.
     */
    @Override
    protected void onResume() {
        LogUtil.d("onResume .........................................................................");
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }

        isHtmlLogin();

        isForeground = true;
        super.onResume();
        // A callback still set here means no file was delivered; sending null ends the page's
        // pending file request with no file.
        if (mUploadMsg4 != null) {
            mUploadMsg4.onReceiveValue(null);
            mUploadMsg4 = null;
        }

        if (mUploadMsgWebkit4 != null) {
            mUploadMsgWebkit4.onReceiveValue(null);
            mUploadMsgWebkit4 = null;
        }

        if (mUploadMsg5 != null) {
            mUploadMsg5.onReceiveValue(null);
            mUploadMsg5 = null;
        }

        if (mUploadMsgWebkit5 != null) {
            mUploadMsgWebkit5.onReceiveValue(null);
            mUploadMsgWebkit5 = null;
        }

        if (mWakeLock != null) {
            mWakeLock.acquire();
        }


        // Delivers a push clock code that arrived while the activity was in the background, now
        // that isForeground is true.
        refreshPage();

        initTimer();
    }

    /**
     * Stops the version timer; initTimer starts a new one in onResume.
     */
    @Override
    protected void onStop() {
        super.onStop();

        shutdownService();
    }

    @Override
    protected void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }

        // Clearing the guard lets the next timer tick or page request run a version check after
        // the activity returns.
        AppGlobalData.checkFlag = false;
        isForeground = false;
        super.onPause();

        // Matches the acquire in onResume, so the lock is held only while the activity is in the
        // foreground.
        if (mWakeLock != null) {
            mWakeLock.release();
        }
    }

    /**
     * Stops the speech-drain task before clearing the queues and releasing the player, so no new
     * tick reaches them. It then removes receivers and the network callback, closes printers,
     * unbinds the T2 service and destroys AgentWeb.
     */
    @Override
    protected void onDestroy() {
        shutdownBaseService();
        if (mediaQueue != null) {
            // mediaBufferQueue is static and outlives this instance, so it is cleared here to keep
            // old messages from being spoken by a later one.
            mediaQueue.clear();
        }

        if (mediaBufferQueue != null) {
            mediaBufferQueue.clear();
        }

        releaseMediaPlayer();

        unregisterMyReceiver();

        closePrinter();

        if (CommonUtil.getModel().contains(MODEL_SUNMI_T2)) {
            unbindService(connService);
        }

        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }

        super.onDestroy();
    }

    /**
     * Both web paths call this when a page finishes. It hides the splash, bottom bar, progress bar
     * and refresh button, then asks the page for its login state.
     */
    @Override
    public void onPageFinished() {
        LogUtil.d("onPageFinish");

        if (rlWelcome != null) {
            rlWelcome.setVisibility(View.GONE);
        }
        if (llBottom != null) {
            llBottom.setVisibility(View.GONE);
        }

        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (btnRefresh != null) {
            btnRefresh.setVisibility(View.GONE);
        }

        // The first finished page turns image loading on, undoing the deferral set in
        // initLJWebView; later finishes skip it.
        if (showWV != null && !showWV.getLoadsImagesAutomatically()) {
            showWV.setLoadsImagesAutomatically(true);
        }

        //是否登录
        isHtmlLogin();
    }

    /**
     * A load error shows a toast with the code and text, then reveals the refresh button and hint
     * and hides the progress bar.
     */
    @Override
    public void onReceivedError(int errorCode, String description) {
        LogUtil.e("onReceivedError");
        showToast("加载网页错误！" + errorCode + " - " + description);

        showBtnRefresh();
    }

    @Override
    public void onReceivedHttpError(int errorCode, String description) {
        LogUtil.e("onReceivedHttpError");
        showToast("加载网页错误！Http " + errorCode + " - " + description);

        showBtnRefresh();
    }

    @Override
    public void onWebViewLoadTimeout() {
        LogUtil.e("onWebViewLoadTimeout");
        showToast("加载网页超时！请检查网络状态。");

        showBtnRefresh();
    }

    /**
     * Goes through runOnUiThread, so callers may be on any thread.
     */
    private void hideProgressBar() {
        if (progressBar != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Each view change is posted to the UI thread, so the web error callbacks can call this from
     * any thread.
     */
    private void showBtnRefresh() {
        if (btnRefresh != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    btnRefresh.setVisibility(View.VISIBLE);
                }
            });
        }

        if (llHint != null) {
            showHint(null);
        }

        hideProgressBar();
    }

    /**
     * A null or empty msg keeps the hint's current text and only makes the hint visible.
     */
    private void showHint(final String msg) {
        if (btnRefresh != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    llHint.setVisibility(View.VISIBLE);

                    if (CommonUtil.isNotNull(msg)) {
                        tvHint.setText(msg);
                    }
                }
            });
        }
    }

    /**
     * java 调用 js 脚本.
     */
    private void evaluateJavascript(final String script) {
        // Runs a script in LJWebView and logs the value it returns. It does nothing when showWV is
        // null, and exceptions are logged rather than rethrown. Callers on the AgentWeb path use
        // quickCallJs instead.
        LogUtil.e(TAG, script);
        if (showWV == null) {
            LogUtil.d("showWV is null");
            return;
        }

        try {
            showWV.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    LogUtil.e(TAG, "java 调用 js 接口:" + script + ", 返回数据 ： " + s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses msg into a JSONObject. When msg is not valid JSON, it returns null after a delayed
     * toast and a logged stack trace.
     */
    private JSONObject getJSONObject(String msg) {
        try {
            return new JSONObject(msg);
        } catch (JSONException e) {
            showMsg("数据转换异常！" + msg);

            e.printStackTrace();
        }
        return null;
    }


    /**
     * shutdown lets a running check finish but starts no new ticks. A shut-down executor cannot be
     * reused, so initTimer builds a new one.
     */
    private void shutdownService() {
        LogUtil.e("shutdownService ================= ");
        if (service != null) {
            service.shutdown();
        }
    }

    /****************************极光推送 start *******************************************************************/
    public void registerMessageReceiver() {
        // Listens for MESSAGE_RECEIVED_ACTION through the app's LocalBroadcastManager;
        // unregisterMyReceiver removes it in onDestroy.
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    private NetworkChangeReceiver mNetworkChangeReceiver;

    /**
     * Fallback below Lollipop: the connectivity broadcast feeds NetworkChangeReceiver.
     */
    private void registerNetworkChangeReceiver() {
        LogUtil.e("registerNetworkChangeReceiver********************************");
        IntentFilter mNetworkFilter;
        mNetworkFilter = new IntentFilter();
        mNetworkFilter.setPriority(1000);
        mNetworkFilter.addAction(ANDROID_NET_CHANGE_ACTION);
        mNetworkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(mNetworkChangeReceiver, mNetworkFilter);
    }

    /**
     * Turns each push broadcast into a page refresh code and a spoken message. The extras JSON is
     * parsed into FootPushMessage, whose r_code is stored and delivered by refreshPage; the
     * message text and that object go to handleMsg. Without extras, handleMsg gets null and drops
     * the message. Any exception is logged and swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String message = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    LogUtil.d(extras);

                    FootPushMessage footPushMessage = null;
                    if (CommonUtil.isNotNull(extras)) {
                        footPushMessage = JSON.parseObject(extras, FootPushMessage.class);
                        // {'appName':'foot','r_code':'1123'}
                        r_code = footPushMessage.getR_code();
                        refreshPage();
                    }


                    handleMsg(message, footPushMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters whichever receivers and network callback were set up; each is checked for null
     * because only one network mechanism is registered.
     */
    private void unregisterMyReceiver() {
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
        }
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        }

    }

    /****************************极光推送 end *******************************************************************/
    private String r_code;

    /****************************点钟页面刷新 start *******************************************************************/
    private void refreshPage() {
        // Calls the page's goClock with the stored code only when the technician flag equals
        // "web", the activity is in the foreground and a code exists. The code is cleared
        // afterwards, so each push code reaches the page once. Example: r_code 1123 arriving in
        // the background is kept until onResume, which runs goClock("1123").
        if (Constant.APP_NAME_TECHNICIAN.equals("web") && isForeground && CommonUtil.isNotNull(r_code)) {
            if (mAgentWeb != null) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("goClock", r_code);
            } else {
                evaluateJavascript("goClock" + "(\"" + r_code + "\")");
            }

            r_code = null;
        } else {
            LogUtil.e("r_code is null");
        }
    }

    /**
     * Reloads a freshly built URL after clearing caches. Both paths post the WebView work to the
     * view's thread, because reload and setTestUrl reach this from the JavaScript bridge.
     */
    private void reloadPage() {
        final String url = getUrl();
        LogUtil.e("reloadPage:" + url);
        if (mAgentWeb != null) {
            AgentWebConfig.clearDiskCache(this);
            // webview 不缓存
            mAgentWeb.getWebCreator().getWebView().post(new Runnable() {
                @Override
                public void run() {
                    mAgentWeb.getWebCreator().getWebView().clearHistory();
                    mAgentWeb.getWebCreator().getWebView().clearCache(true);
                    mAgentWeb.getWebCreator().getWebView().loadUrl(url);
                }
            });
        } else {
            // On the LJWebView path it also deletes the webview.db and webviewCache.db databases
            // before history and cache are cleared.
            getApplication().deleteDatabase("webview.db");
            getApplication().deleteDatabase("webviewCache.db");
            showWV.post(new Runnable() {
                @Override
                public void run() {
                    showWV.clearHistoryAndCache();
                    showWV.loadUrl(url);
                }
            });
        }
    }

    /****************************点钟页面刷新 end *******************************************************************/

    /**
     * 技师登录页面，js自动将状态同步给app
     */
    private void isHtmlLogin() {
        LogUtil.e("isHtmlLogin-------------------------------------");
        // Outside technician and manager builds, login is assumed. Inside them, the page's
        // isLogin() runs and its script result is only logged; isLogin itself changes only through
        // JsInterface.setLogin.
        if (!Constant.APP_NAME_TECHNICIAN.equals("web") && !Constant.APP_NAME_MANAGER.equals("web")) {
            isLogin = true;
        } else {
            if (mAgentWeb != null) {
                mAgentWeb.getJsAccessEntrace().quickCallJs("isLogin");
            } else {
                LogUtil.e(TAG, "技师判断页面是否登录js 脚本：" + "isLogin" + "()");
                evaluateJavascript("isLogin" + "()");
            }
        }
    }

    /**
     * 扫码结果回调给h5
     */
    private void qrCodeScanCallBack(String result) {
        // Hands the scanned text to the page's onQrCodeReturn. On the LJWebView path,
        // JSONObject.quote turns it into a JavaScript string literal; for example, the scan a"b
        // becomes "a\"b".
        LogUtil.e("qrCodeScanCallBack code = " + result);
        if (mAgentWeb != null) {
            mAgentWeb.getJsAccessEntrace().quickCallJs("onQrCodeReturn", result);
        } else {
            // 扫码内容作为 js 字符串字面量传入，需转义
            String script = "onQrCodeReturn(" + JSONObject.quote(result) + ")";
            LogUtil.e(TAG, "扫一扫回调H5 js 脚本：" + script);
            evaluateJavascript(script);
        }
    }

    /**
     * Posts to the main handler because the WebView must be touched on the UI thread, and network
     * callbacks arrive on other threads.
     */
    private void onNetworkAvailableJsCall() {
        LogUtil.e("onNetworkAvailableJsCall-------------------------------------");
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgentWeb != null) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("onNetworkAvailable");
                    } else {
                        LogUtil.e(TAG, "网络正常 js回调 脚本：" + "onNetworkAvailable()");
                        evaluateJavascript("onNetworkAvailable()");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onNetworkLostJsCall() {
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAgentWeb != null) {
                        mAgentWeb.getJsAccessEntrace().quickCallJs("onNetworkLost");
                    } else {
                        LogUtil.e(TAG, "网络丢失 js回调 脚本：" + "onNetworkLost()");
                        evaluateJavascript("onNetworkLost()");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Connectivity receiver for the pre-Lollipop path. On each change it re-reads the state from
     * NetworkUtils instead of using the broadcast's extras.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "NetworkChangeReceiver: received:" + intent.getAction());
            if (intent == null || intent.getAction() == null) {
                Log.e(TAG, "NetworkChangeReceiver: 异常");
                return;
            }
            if (intent.getAction().equals(ANDROID_NET_CHANGE_ACTION)) {
                Log.d(TAG, "NetworkChangeReceiver: 网络发生变化");
                if (NetworkUtils.isConnected() && NetworkUtils.isAvailable()) {
                    Log.d(TAG, "NetworkChangeReceiver: 网络连接成功");
                    onNetworkAvailable();
                } else {
                    Log.e(TAG, "NetworkChangeReceiver: 网络连接失败");
                    onNetworkLost();
                }
            }

        }
    }

    /**
     * Methods exposed to page scripts as androidInterface. The WebView calls them on its
     * JavaScript bridge thread, so setTestUrl and reload hand their WebView work to the UI thread.
     */
    public class JsInterface {
        private static final String TAG = "JsInterface";
        private static final String PRINT_TYPE = "printType";
        private static final String PRINT_TYPE_CARD_SELL = "cardSell";
        private static final String PRINT_TYPE_CASH = "cash";
        private static final String PRINT_TYPE_STANDARD = "standard";

        @JavascriptInterface
        public void setShouldOverrideUrlFlag(boolean flag) {
            LogUtil.e(TAG, "setShouldOverrideUrlFlag : " + flag);
            if (showWV != null) {
                showWV.setShouldOverrideUrlFlag(flag);
            }
        }

        /**
         * Returns the push registration id, the same value getUrl sends as pushToken.
         */
        @JavascriptInterface
        public String getPushToken() {
            String pushToken = JPushInterface.getRegistrationID(App.getContext());
            LogUtil.e(TAG, "getPushToken : " + pushToken);
            return pushToken;
        }

        /**
         * 设置是否登录状态
         * 登录时恢复推送并继续语音播报，未登录时停止推送
         *
         * @param flag
         */
        @JavascriptInterface
        public void setLogin(boolean flag) {
            // Logging in resumes push if it was stopped and restarts playback of anything already
            // in the play queue; logging out stops push. The flag also decides whether handleMsg
            // buffers new messages.
            LogUtil.e(TAG, "setLogin : " + flag);
            isLogin = flag;
            LogUtil.d("isPushStopped " + JPushInterface.isPushStopped(App.getContext()));

            if (isLogin) {
                if (JPushInterface.isPushStopped(App.getContext())) {
                    JPushInterface.resumePush(App.getContext());
                }

                if (!isPlaying) {
                    loopPlayMedia();
                }
            } else {
                if (!JPushInterface.isPushStopped(App.getContext())) {
                    JPushInterface.stopPush(App.getContext());
                }
            }
        }


        /**
         * js调用原生，播报
         *
         * @param msg
         * @return push token
         */
        @JavascriptInterface
        public String speakMsg(String msg) {
            // Stamps the page's message with the current time, so it always passes handleMsg's
            // ten-minute window, though it is still dropped unless isLogin is true. Empty text is
            // ignored. It returns the push registration id, not a speech result.
            LogUtil.e(TAG, "speakMsg : " + msg);

            if (CommonUtil.isNotNull(msg)) {
                FootPushMessage daiwebMessage = new FootPushMessage();
                daiwebMessage.setDate(new Date());
                handleMsg(msg, daiwebMessage);
            }

            String pushToken = JPushInterface.getRegistrationID(MainActivity.this);
            LogUtil.e(TAG, "getPushToken : " + pushToken);
            return pushToken;
        }

        /**
         * js调用原生，扫码，结果通过 onQrCodeReturn 回调给h5
         */
        @JavascriptInterface
        public void qrCodeScan() {
            // Starts the scanner for QR codes only; the result returns to onActivityResult under
            // REQUEST_CODE_SCAN.
            LogUtil.e(TAG, "qrCodeScan");
            ScanUtil.startScan(MainActivity.this, Constant.REQUEST_CODE_SCAN,
                    new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE).create());
        }

        /**
         * js调用原生检查新版本
         *
         * @return
         */
        @JavascriptInterface
        public String checkAppVersion() {
            // Starts an update check, subject to checkFlag, and returns the installed version as
            // name(code), such as 2.1.0(21).
            LogUtil.e(TAG, "checkAppVersion-------------------");

            checkVersion();

            return DeviceUtils.getVersionName(getApplication()) + "(" + DeviceUtils.getVersionCode(getApplication()) + ")";
        }

        /**
         * 获取版本号
         *
         * @return OS version
         */
        @JavascriptInterface
        public String getOsVersion() {
            LogUtil.e(TAG, "getOsVersion:  " + Build.VERSION.RELEASE);
            return "Android " + Build.VERSION.RELEASE;
        }


        /**
         * 是否有网络
         *
         * @return network state  1.connected, 0.lost
         */
        @JavascriptInterface
        public String checkNetWork() {
            // Returns the string kept by the network handlers, "1" or "0".
            LogUtil.e(TAG, "checkNetWork------------------- networkState = " + networkState);
            return networkState;
        }

        /**
         * 存放
         *
         * @param key
         * @param value
         * @return key
         */
        @JavascriptInterface
        public String saveData(String key, String value) {
            // Stores any key and value from the page in preferences and echoes the key back. A
            // storage failure is logged, and the key is still returned.
            LogUtil.e(TAG, "saveData : key = " + key + ", value = " + value);

            try {
                preferencesUtils.commitString(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return key;
        }

        /**
         * 获取数据
         *
         * @param key
         * @return
         */
        @JavascriptInterface
        public String getData(String key) {
            // Returns the stored string, or "" when the key is absent or the read fails; an absent
            // key is written back as "".
            LogUtil.e(TAG, "getData : key = " + key);

            String msg = "";
            try {
                msg = preferencesUtils.getString(key);
                if (CommonUtil.isNull(msg)) {
                    preferencesUtils.commitString(key, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg = "";
            }

            LogUtil.e(TAG, "getData : " + msg);
            return msg;
        }


        /**
         * // 扩展打印功能：优惠券使用时打印，需装饰
         * <p>
         * 创建js对象   var jsData = {};
         * jsData.printType = 'cardSell';
         * jsData.title = '清?10元优惠券';
         * jsData.item = '?用消费5元';
         * jsData.cardName = '5元优惠券';
         * jsData.num = '1';
         * jsData.salesVolume = '5.00';
         * jsData.money = '5.00';
         * jsData.price = '5.00';
         * jsData.hallName = '前台';
         * jsData.orderDate = '2017-06-10 18:15';
         * jsData.printOrderId = '#W2017061018150513';
         * // 充值优惠
         * jsData.recharge = '0'; // 打印内容 是否 有充值是否等
         * jsData.useIntegra1 = '0';// 可用积分
         * javaobj.printBill(JSON.stringify(jsData));
         * <p>
         * 卡－卡／现金－卡混合支付
         * {"title":"清洁10元优惠券","{\"printType\":\"cardSell\"",
         * "cardPrice":"11.00","printContent":"A25=充卡时间：2017-09-11 17:47:45","tell":"电话","salesman":"销售员","freeBalance":"0",
         * "realCash":"4.00","cardNum":"1","item":"清洁消费10元","payJson":"[{\"card_payNum\":\"11.00\", \"card_payType\":\"A\",\"card_payName\":\"16\"},
         * {\"card_payNum\":\"10.00\", \"card_payType\":\"B\",\"card_payName\":\"微信\"}]"}
         * - 需要打印的内容：
         * - 卡－卡／现金－卡混合支付   -- 卡种类型  -- 卡张数   -- 96折
         *
         * @param json- 打印信息json字符串
         */
        @JavascriptInterface
        public void printBill(String json) {
            // Accepts the JSON object text, or that text serialised once more as a JSON string. It
            // parses printType and hands a typed bean to one of three print methods. JSONException
            // shows a conversion message; any other exception, including one from the printers,
            // shows the not-connected message.
            try {
                LogUtil.d(TAG, json);
                LogUtil.e(TAG, json.length() + "");

                // 整体被再次序列化成字符串时，只去掉这一层转义，内嵌 json 字符串里的转义保留
                if (json.startsWith("\"")) {
                    // JSONTokener reads one JSON string literal and returns its contents. Example:
                    // the input "{\"printType\":\"cash\"}", with its outer quotes, becomes
                    // {"printType":"cash"}.
                    json = (String) new JSONTokener(json).nextValue();
                }
                if (CommonUtil.isNull(json)) {
                    showMsg("打印数据为空");
                    return;
                }

                // Any quote still left at either end after that step is cut off, one character per
                // end.
                if (json.startsWith("\"")) {
                    json = json.substring(1);
                    LogUtil.d(TAG, json);
                }

                if (json.endsWith("\"")) {
                    json = json.substring(0, json.length() - 1);
                    LogUtil.e(TAG, json);
                }

                JSONObject object = new JSONObject(json);
                // getString throws JSONException when printType is absent, so the empty-type
                // message below appears only for an empty value.
                String printType = object.getString(PRINT_TYPE);
                LogUtil.d("printType", printType);
                if (CommonUtil.isNotNull(printType)) {
                    if (PRINT_TYPE_CARD_SELL.equals(printType)) {
                        BillPrintCardSell billPrintCardSell = JSON.parseObject(json, BillPrintCardSell.class);

                        printCardSell(billPrintCardSell);
                    } else if (PRINT_TYPE_CASH.equals(printType)) {
                        BillPrintCash billPrintCash = JSON.parseObject(json, BillPrintCash.class);
                        LogUtil.d(JSON.toJSONString(billPrintCash));
                        printCash(billPrintCash);
                    } else if (PRINT_TYPE_STANDARD.equals(printType)) {
                        BillPrintStandard billPrintStandard = JSON.parseObject(json, BillPrintStandard.class);
                        printStandard(billPrintStandard);
                    } else {
                        showMsg("不支持的打印类别 ： " + printType);
                    }
                } else {
                    showMsg("打印类别不能为空");
                }
            } catch (JSONException e) {
                showMsg("数据转换异常");
                e.printStackTrace();
            } catch (Exception e) {
                showMsg("打印机未连接或不支持");
                e.printStackTrace();
            }
        }


        @JavascriptInterface
        public void reload() {
            LogUtil.e(TAG, "reloadPage -------------");
            reloadPage();
        }

        @JavascriptInterface
        public void setTestUrl(final String url) {
            LogUtil.e(TAG, "setTestUrl:" + url);
            // The WebView's current URL must be read on the UI thread, so the check runs there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 只接受与应用网址同一主机的网页发起的切换
                    String page = mAgentWeb != null ? mAgentWeb.getWebCreator().getWebView().getUrl() : showWV.getUrl();
                    // String.valueOf turns a null host into "null", and a null page URL fails the
                    // first test, so neither case stores anything.
                    if (page != null && String.valueOf(Uri.parse(getWebUrl()).getHost()).equals(Uri.parse(page).getHost())) {
                        preferencesUtils.commitString(keyTestUrl, url);
                        reloadPage();
                    }
                }
            });
        }

    }


    // ---------------------------语音播报相关 start-----------------------------------------
    private volatile Queue<String> mediaQueue;
    /**
     * Static buffer that handleMsg fills from receiver and bridge threads, and that
     * initBaseService's task drains on the main thread; a ConcurrentLinkedQueue allows that mix of
     * threads.
     */
    public static volatile Queue<String> mediaBufferQueue = new ConcurrentLinkedQueue<String>();

    /**
     * Plays the next queued message if one exists; otherwise it marks playback as idle so the next
     * speechMsg starts it.
     */
    private void loopPlayMedia() {
        LogUtil.d("loopPlayMedia....");
        if (mediaQueue != null && mediaQueue.size() > 0) {
            playMedia();
        } else {
            isPlaying = false;
        }
    }

    /**
     * Created lazily in playMedia and released in onDestroy through releaseMediaPlayer.
     */
    private IjkMediaPlayer mPlayer = null;
    /**
     * Set when a message is taken and cleared when loopPlayMedia finds the queue empty. speechMsg
     * and setLogin start playback only while it is false.
     */
    private volatile boolean isPlaying = false;
    /**
     * The message being announced; the completion listener reads it after the chime ends.
     */
    private volatile String currHallMsg;
    private String musicUrl = "https://resource.example/foot-bath-room/dingdong.mp3";
    private String payMusicUrl = "https://resource.example/foot-app/money_coming.mp3";

    /**
     * Announces one message: it takes the next message and plays the chime (the payment sound in
     * manager builds, the bell otherwise). When the chime completes, it speaks the text and then
     * loops to the next message. The listeners are attached once, when the player is first built.
     */
    public void playMedia() {
        try {
            if (mPlayer == null) {
                mPlayer = new IjkMediaPlayer();

                mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer iMediaPlayer) {
                        LogUtil.e("music onCompletion .. " + currHallMsg);

                        if (CommonUtil.isNotNull(currHallMsg)) {
                            // Manager builds speak the text once; other builds speak it, pause on
                            // the dotted filler, then repeat it after a spoken lead-in.
                            String msg = Constant.APP_NAME_MANAGER.equals("web") ? currHallMsg : currHallMsg + ". . .,. . .,. . 再播报一遍：" + currHallMsg;

                            CommonUtil.speechEx(msg, new SpeechSynthesizerListener() {
                                @Override
                                public void onSynthesizeStart(String s) {

                                }

                                @Override
                                public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

                                }

                                @Override
                                public void onSynthesizeFinish(String s) {

                                }

                                @Override
                                public void onSpeechStart(String s) {

                                }

                                @Override
                                public void onSpeechProgressChanged(String s, int i) {

                                }

                                @Override
                                public void onSpeechFinish(String s) {
                                    // The end of speech is what advances the queue.
                                    loopPlayMedia();
                                }

                                @Override
                                public void onError(String s, SpeechError speechError) {
                                    // On a synthesis error the message goes back to the tail of
                                    // the queue and is retried after the others.
                                    mediaQueue.add(currHallMsg);
                                    loopPlayMedia();
                                }
                            });
                        } else {
                            loopPlayMedia();
                        }

                    }
                });

                mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(IMediaPlayer iMediaPlayer) {
                        LogUtil.e("music onPrepared .. ");
                        iMediaPlayer.start();
                    }
                });
            }

            // poll returns null on an empty queue, and then no data source is set or prepared.
            currHallMsg = mediaQueue.poll();
            isPlaying = true;

            LogUtil.e("play msg " + currHallMsg);

            if (CommonUtil.isNotNull(currHallMsg)) {
                LogUtil.d("set music Url " + musicUrl);
                // reset clears the previous source before setDataSource; playback starts in
                // onPrepared once prepareAsync finishes.
                mPlayer.reset();
                if (Constant.APP_NAME_MANAGER.equals("web")) {
                    mPlayer.setDataSource(payMusicUrl);
                } else {
                    mPlayer.setDataSource(musicUrl);
                }

                mPlayer.prepareAsync();
            }
        } catch (Exception e) {
            // Any failure puts the message back at the tail and moves on, so one bad item does not
            // halt the queue.
            mediaQueue.add(currHallMsg);
            loopPlayMedia();
            e.printStackTrace();
        }
    }

    /**
     * Stops only while playing, then resets and releases. The field is nulled so a later playMedia
     * builds a new player.
     */
    private void releaseMediaPlayer() {
        if (mPlayer != null) {
            if (isPlaying) {
                mPlayer.stop();
            }
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
    }
    // ---------------------------语音播报相关 end-----------------------------------------

    // -----------------------------------消息处理 start------------------------------------

    private long timeDiff = 10 * 60 * 1000;

    /**
     * 处理消息：10分钟内的消息，在登录状态下放入缓冲队列
     *
     * @param msg
     * @param billPushMessage
     */
    private void handleMsg(String msg, FootPushMessage billPushMessage) {
        // Buffers msg for speech only when it carries a date within timeDiff (600000 ms) of now,
        // in either direction because of Math.abs, and the user is logged in. Example: a date 4
        // minutes old gives 240000, below 600000, and is kept; 11 minutes gives 660000 and is
        // dropped. A null message object or date is dropped.
        if (billPushMessage != null && billPushMessage.getDate() != null) {
            LogUtil.e("推送数据间隔： " + (System.currentTimeMillis() - billPushMessage.getDate().getTime()));
        }

        if (billPushMessage != null && billPushMessage.getDate() != null
                // 过期10分钟内的数据
                && Math.abs(System.currentTimeMillis() - billPushMessage.getDate().getTime()) < timeDiff) {
            if (mediaBufferQueue == null) {
                mediaBufferQueue = new ConcurrentLinkedQueue<>();
            }

            // 增加登入控制
            if (isLogin) {
                mediaBufferQueue.add(msg);
            }
        } else {
            LogUtil.e("date is null? or over 10 minute ");
        }
    }

    /**
     * Every 3 seconds, starting now, posts to the main thread and moves at most one message from
     * the buffer to speechMsg, so a burst of pushes is spoken at most one per tick. Any earlier
     * executor is shut down first.
     */
    public void initBaseService() {
        shutdownBaseService();

        baseExecService = new ScheduledThreadPoolExecutor(5);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaBufferQueue != null && mediaBufferQueue.size() > 0) {
                            String msg = mediaBufferQueue.poll();
                            speechMsg(msg);
                        }
                    }
                });
            }
        };
        // period: 秒
        baseExecService.scheduleAtFixedRate(runnable, 0, 3, TimeUnit.SECONDS);
    }

    /**
     * 语音播报
     *
     * @param msg
     */
    public void speechMsg(String msg) {
        // Appends msg to the play queue, creating the queue on first use, and starts playback only
        // when nothing is playing; otherwise the completion chain reaches it later.
        if (mediaQueue == null) {
            LogUtil.e("******************** mediaQueue is null");
            mediaQueue = new ConcurrentLinkedQueue<>();
        }

        LogUtil.e("speechMsg, isPlaying = " + isPlaying + ", mediaQueue size = " + mediaQueue.size());
        mediaQueue.add(msg);

        if (!isPlaying) {
            playMedia();
        }
    }

    /**
     * Called before a new executor is built and in onDestroy. A tick already posted to the handler
     * can still run after this.
     */
    private void shutdownBaseService() {
        LogUtil.d("shutdownBaseService ================= ");
        if (baseExecService != null) {
            baseExecService.shutdown();
        }
    }


    // ------------------------------消息处理 end-------------------------------------


    // ---------------------------------
    // 商米打印机部分
    // --------------------------------------------------------------------------------------
    private IWoyouService woyouService;
    /**
     * Binder callback for print-service calls. String results and exceptions go through showMsg,
     * because these methods run off the main thread.
     */
    ICallback callback = new ICallback.Stub() {

        @Override
        public void onRunResult(boolean success) throws RemoteException {
            LogUtil.d(TAG, "执行结果： " + success);
        }

        @Override
        public void onReturnString(String result) throws RemoteException {
            showMsg("返回结果： " + result);
        }

        @Override
        public void onRaiseException(int code, String msg) throws RemoteException {
            showMsg("异常： " + msg);
        }

        @Override
        public void onPrintResult(int code, String msg) throws RemoteException {
            LogUtil.d(TAG, "打印结果： code= " + code + ", msg" + msg);
        }
    };

    /**
     * woyouService is non-null only between connect and disconnect; the print methods fall back to
     * it when no GP printer is connected.
     */
    private ServiceConnection connService = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            woyouService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            woyouService = IWoyouService.Stub.asInterface(service);
        }
    };


    // ---------------------------------
    // gp打印机部分
    // --------------------------------------------------------------------------------------
    private BroadcastReceiver mGpBroadcastReceiver;
    /**
     * Main-thread handler for printer events. PRINTER_COMMAND_ERROR and CONN_PRINTER show toasts,
     * and CONN_STATE_DISCONN closes a port that no longer reports connected. Code 9 opens a Wi-Fi
     * connection from the Ip and Port in the message bundle; any other code opens one at a fixed
     * address.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MainActivity.PRINTER_COMMAND_ERROR:
                    Utils.toast(MainActivity.this, getString(R.string.str_choice_printer_command));
                    break;
                case MainActivity.CONN_PRINTER:
                    Utils.toast(MainActivity.this, getString(R.string.str_cann_printer));
                    break;
                // Closes the port and announces it only when a manager exists and no longer
                // reports connected; the connected flag is cleared either way.
                case MainActivity.CONN_STATE_DISCONN:
                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] != null
                            && !DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].getConnState()) {
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].closePort(printerId);
                        Utils.toast(MainActivity.this, getString(R.string.str_disconnect_success));
                    }

                    isGpPrinterConnected = false;
                    break;
                // default sits before case 9, but Java still sends what == 9 to its own label;
                // default only takes codes that match no label.
                default:

                    new DeviceConnFactoryManager.Build()
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                            .setIp("192.168.2.227")
                            .setId(printerId)
                            .setPort(9100)
                            .build();
                    threadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].openPort();
                        }
                    });
                    break;

                // Port must be a numeric string, or Integer.parseInt throws. The port opens on the
                // thread pool fetched here, not on the main thread.
                case 9:
                    Bundle data = msg.getData();
                    String ip = data.getString("Ip");
                    String port = data.getString("Port");
                    new DeviceConnFactoryManager.Build()
                            .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.WIFI)
                            .setIp(ip)
                            .setId(printerId)
                            .setPort(Integer.parseInt(port))
                            .build();
                    threadPool = ThreadPool.getInstantiation();
                    threadPool.addTask(new Runnable() {
                        @Override
                        public void run() {
                            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].openPort();
                        }
                    });
                    break;
            }
        }
    };
    private ThreadPool threadPool;
    /**
     * Index into DeviceConnFactoryManager's manager array; every GP and USB call here uses this
     * slot.
     */
    private int printerId = 0;
    private int printcount = 0;
    private boolean continuityprint = false;
    private byte[] esc = {0x10, 0x04, 0x02};
    private byte[] cpcl = new byte[]{0x1b, 0x68};
    private byte[] tsc = new byte[]{27, 33, (byte) 0x3f};
    private UsbManager usbManager;
    /**
     * The most recent permission PendingIntent, built with request code 0 and flags 0.
     */
    private PendingIntent mPermissionIntent;


    /**
     * Set true only by the action_connect_state broadcast on CONN_STATE_CONNECTED, and cleared on
     * disconnect, failure, connecting and closePrinter. The three print methods choose the GP
     * printer only while it is true.
     */
    private boolean isGpPrinterConnected = false;
    private static final int CONN_STATE_DISCONN = 0x007; // 断开连接状态
    private static final int PRINTER_COMMAND_ERROR = 0x008; // 使用打印机指令错误
    private static final int CONN_PRINTER = 0x12;

    /**
     * Called from every onStart. It replaces the receiver and filters for the saved printer type's
     * permission action, USB attach and detach, and two printer-state actions. One second later it
     * tries to connect that type.
     */
    private void registerGpPrinterReceiver() {
        LogUtil.d("注册打印广播");
        // onStart 每次都会注册，先注销上一次的
        if (mGpBroadcastReceiver != null) {
            unregisterReceiver(mGpBroadcastReceiver);
        }

        createPrintBroadcastReceiver();
        IntentFilter intentFilter;
        // 创建广播
        if ("hprt".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
            intentFilter = new IntentFilter(ACTION_USB_PERMISSION_HPRT);

        } else {
            intentFilter = new IntentFilter("com.android.example.USB_PERMISSION");
        }
        //获得USB广播
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        intentFilter.addAction("action_query_printer_state");
        intentFilter.addAction("action_connect_state");
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        // 注册广播
        registerReceiver(mGpBroadcastReceiver, intentFilter);
        // first
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reads the saved type when the delayed task runs; any value other than hprt or
                // sunmi_nt210 uses the GP routine.
                if ("hprt".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
                    connectHprtUsbPrinter();
                } else if ("sunmi_nt210".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
                    connectSunmiUsbPrinter();
                } else {
                    connectGpUsbPrinter();
                }
            }
        }, 1000);
    }

    /**
     * Builds the receiver that registerGpPrinterReceiver installs. It reads the saved printer type
     * on every event, so routing follows the current DefaultPrint value.
     */
    private void createPrintBroadcastReceiver() {
        // 创建广播
        mGpBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                switch (action) {
                    case "com.android.example.USB_PERMISSION":
                    case ACTION_USB_PERMISSION_HPRT:
                        // Both permission actions share this branch, since whichever one the
                        // filter includes arrives here.
                        synchronized (this) {
                            // 获取到接入的设备信息
                            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                            // A grant with a device connects according to the saved type;
                            // sunmi_nt210 rescans with connectSunmiUsbPrinter, which now finds
                            // permission held. A denial is only printed.
                            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) { //user choose YES for your previously popup window asking for grant perssion for this usb device
                                if (null != device) { //Create a new object representing the specified device
                                    System.out.println("permission ok for device " + device);
                                    if ("hprt".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
                                        usbConnectHprt(device);

                                    } else if ("sunmi_nt210".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
                                        connectSunmiUsbPrinter();
                                    } else {
                                        usbConn(device); //the way how to open the device depends on the type of the USB interface class.
                                    }
                                }
                            } else { // user choose NO for your previously popup window asking for grant perssion for this usb device
                                System.out.println("permission denied for device " + device);
                            }
                        }
                        break;
                    // Detach closes the connection for the saved type; for the GP default, the
                    // handler closes the port on the main thread.
                    case UsbManager.ACTION_USB_DEVICE_DETACHED:
                        if ("hprt".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
                            // 接收到USB的广播事件
                            UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                            disconnectHprtUsbPrinter(usbDevice);

                        } else if ("sunmi_nt210".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
                            disconnectSunmiPrinter();
                        } else {
                            mHandler.obtainMessage(CONN_STATE_DISCONN).sendToTarget();
                        }

                        break;
                    case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                        LogUtil.d("USB_DEVICE_ATTACHED");
                        if ("hprt".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
                            connectHprtUsbPrinter();

                        } else if ("sunmi_nt210".equals(PreferencesUtils.getInstance().getString(DEFAULT_PRINT))) {
                            connectSunmiUsbPrinter();
                        } else {
                            connectGpUsbPrinter();
                        }

                        break;
                    // Printer state reports carry state and id, each defaulting to -1. Only the
                    // disconnect message is filtered by id, and all four states update
                    // isGpPrinterConnected.
                    case "action_connect_state":
                        int state = intent.getIntExtra("state", -1);
                        int deviceId = intent.getIntExtra("id", -1);
                        switch (state) {
                            // 断开连接
                            case DeviceConnFactoryManager.CONN_STATE_DISCONNECT:
                                if (printerId == deviceId) {
                                    showMsg(getString(R.string.str_conn_state_disconnect));
                                }
                                isGpPrinterConnected = false;
                                break;

                            // 连接中
                            case DeviceConnFactoryManager.CONN_STATE_CONNECTING:
                                showMsg(getString(R.string.str_conn_state_connecting));
                                isGpPrinterConnected = false;
                                break;
                            // 连接失败
                            case DeviceConnFactoryManager.CONN_STATE_FAILED:
                                Utils.toast(MainActivity.this, getString(R.string.str_conn_fail));
                                showMsg(getString(R.string.str_conn_state_disconnect));
                                isGpPrinterConnected = false;
                                break;
                            // 已连接
                            case DeviceConnFactoryManager.CONN_STATE_CONNECTED:
                                showMsg(getString(R.string.str_conn_state_connected) + "\n" + getConnDeviceInfo());
                                isGpPrinterConnected = true;
                                break;

                        }
                        break;
                    case "action_query_printer_state":
                        break;

                }

            }
        };
    }



    /**
     * Asks for permission on every printer-class interface of every attached device. The grant
     * arrives as the hprt permission broadcast, whose receiver opens the port through
     * usbConnectHprt. A device with two printer interfaces is asked twice.
     */
    public void connectHprtUsbPrinter() {
        LogUtil.d("connectHprtUsbPrinter");
        UsbManager mUsbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        UsbDevice device;
        while (deviceIterator.hasNext()) {
            device = deviceIterator.next();
            int count = device.getInterfaceCount();//获取此设备的接口数
            for (int i = 0; i < count; i++) {//遍历此设备的接口，找出打印机类接口
                UsbInterface usbInterface = device.getInterface(i);
                if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {

                    Log.d("PRINT_TAG", "vendorID--" + device.getVendorId()
                            + "ProductId--" + device.getProductId());
                    mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_USB_PERMISSION_HPRT), 0);
                    mUsbManager.requestPermission(device, mPermissionIntent);
                }
            }
        }
    }

    /**
     * Clears the connected flag first, then closes the port once per printer-class interface of
     * the detached device; a null device only clears the flag.
     */
    public void disconnectHprtUsbPrinter(UsbDevice usbDevice) {
        isHprtConnected = false;
        try {
            if (usbDevice != null) {
                int count = usbDevice.getInterfaceCount();
                for (int i = 0; i < count; i++) {
                    UsbInterface usbInterface = usbDevice.getInterface(i);
                    if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                        Print.PortClose();
                        showMsg(getString(R.string.str_disconnect_success_hprt));

                    }
                }
            }
        } catch (Exception e) {
              e.printStackTrace();
        }
    }

  /**
   * Connects the first attached device whose vendor and product pair is in checkUsbDevicePidVid's
   * list; when none matches, it shows the no-device message.
   */
  public void connectGpUsbPrinter() {

        boolean isConned = false;
        UsbManager mUsbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
        if (deviceList.size() > 0) {
            while (deviceIterator.hasNext()) {
                UsbDevice device = deviceIterator.next();
                String usbDeviceString = device.getDeviceName();
                if (checkUsbDevicePidVid(device) == true) {
                    connectUsbPrinter(usbDeviceString);
                    isConned = true;
                    break;
                }
            }

        }

        if (isConned == false) {
            showMsg(getResources().getText(R.string.none_usb_device).toString());
        }
    }



    /**
     * Closes any open GP port first, then opens the device directly if permission is held, or
     * requests permission. A grant comes back through the generic permission broadcast to usbConn.
     */
    private void connectUsbPrinter(String usbAddress) {
        closeGpPort();
        UsbDevice usbDevice = Utils.getUsbDeviceFromName(this, usbAddress);
        if (usbManager.hasPermission(usbDevice)) {//有权限，建立连接
            usbConn(usbDevice);
        } else {// 没有权限询问用户是否授予权限
            mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
            usbManager.requestPermission(usbDevice, mPermissionIntent);
        }

    }

    /**
     * Does nothing without a manager or an open port. Otherwise it cancels the reader before
     * closing the port, then drops the port reference.
     */
    private void closeGpPort() {
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] == null ||
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].mPort == null)
            return;
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].reader.cancel();
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].mPort.closePort();
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].mPort = null;
    }


    /**
     * Builds a USB manager for slot printerId with this context, then opens the port of the
     * manager stored in that slot.
     */
    private void usbConn(UsbDevice usbDevice) {
        new DeviceConnFactoryManager.Build()
                .setId(printerId)
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.USB)
                .setUsbDevice(usbDevice)
                .setContext(this)
                .build();
        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].openPort();
    }

    /**
     * Clears both connected flags, unregisters the printer receiver and calls
     * disconnectSunmiPrinter.
     */
    private void closePrinter() {
        isGpPrinterConnected = false;
        isHprtConnected = false;
        if (mGpBroadcastReceiver != null) {
            unregisterReceiver(mGpBroadcastReceiver);
            mGpBroadcastReceiver = null;
        }

        disconnectSunmiPrinter();
    }

    /**
     * 获取已连接的打印机信息
     *
     * @return
     */
    private String getConnDeviceInfo() {
        // Describes the slot's connection by method: the device name for USB, IP and port for
        // WIFI, the MAC address for BLUETOOTH, and path and baud rate for SERIAL_PORT. Returns ""
        // when there is no manager or it is not connected.
        String str = "";
        DeviceConnFactoryManager deviceConnFactoryManager = DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId];
        if (deviceConnFactoryManager != null && deviceConnFactoryManager.getConnState()) {
            if ("USB".equals(deviceConnFactoryManager.getConnMethod().toString())) {
                str += "";
                str += "USB\n";
                str += "USB Name: " + deviceConnFactoryManager.usbDevice().getDeviceName();
            } else if ("WIFI".equals(deviceConnFactoryManager.getConnMethod().toString())) {
                str += "";
                str += "WIFI\n";
                str += "IP: " + deviceConnFactoryManager.getIp() + "\t";
                str += "Port: " + deviceConnFactoryManager.getPort();
            } else if ("BLUETOOTH".equals(deviceConnFactoryManager.getConnMethod().toString())) {
                str += "";
                str += "BLUETOOTH\n";
                str += "MacAddress: " + deviceConnFactoryManager.getMacAddress();
            } else if ("SERIAL_PORT".equals(deviceConnFactoryManager.getConnMethod().toString())) {
                str += "";
                str += "SERIAL_PORT\n";
                str += "Path: " + deviceConnFactoryManager.getSerialPortPath() + "\t";
                str += "Baudrate: " + deviceConnFactoryManager.getBaudrate();
            }
        }
        return str;
    }

    /**
     * True only for the fixed vendor and product id pairs listed; any other device is not taken as
     * a GP USB printer.
     */
    boolean checkUsbDevicePidVid(UsbDevice dev) {
        int pid = dev.getProductId();
        int vid = dev.getVendorId();
        if ((vid == 34918 && pid == 256) || (vid == 1137 && pid == 85)
                || (vid == 6790 && pid == 30084) ||
                ((vid == 26728) && (pid == 256)) || ((vid == 26728) && (pid == 512))
                || ((vid == 26728) && (pid == 256)) || ((vid == 26728) && (pid == 768))
                || ((vid == 26728) && (pid == 1024)) || ((vid == 26728) && (pid == 1280)) || ((vid == 26728) && (pid == 1536))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 打印现金类（微信、支付宝、POS机）
     */
    private void printCash(BillPrintCash data) {
        // Chooses the GP printer when isGpPrinterConnected, otherwise the bound service if
        // woyouService is set, otherwise a toast. Service errors show a print-error toast; GP
        // errors propagate to printBill's catch.
        if (isGpPrinterConnected) {
            GpPrinterUtil.printCash(data, printerId);

        } else {
            if (woyouService != null) {
                try {
                    T2PrinterUtil.printCash(data, woyouService);
                } catch (Exception e) {
                    e.printStackTrace();

                    showToast("打印错误");
                }
            } else {
                showToast("打印机未连接");
            }
        }
    }

    /**
     * 打印卡销售
     */
    private void printCardSell(BillPrintCardSell data) {
        // Uses the same printer choice and error handling as printCash.
        if (isGpPrinterConnected) {
            GpPrinterUtil.printCardSell(data, printerId);
        } else {
            if (woyouService != null) {
                try {
                    T2PrinterUtil.printCardSell(data, woyouService);
                } catch (Exception e) {
                    e.printStackTrace();

                    showToast("打印错误");
                }
            } else {
                showToast("打印机未连接");
            }
        }
    }

    /**
     * 打印标准小票
     */
    private void printStandard(BillPrintStandard data) {
        // Uses the same printer choice and error handling as printCash.
        if (isGpPrinterConnected) {
            GpPrinterUtil.printStandard(data, printerId);
        } else {
            if (woyouService != null) {
                try {
                    T2PrinterUtil.printStandard(data, woyouService);
                } catch (Exception e) {
                    e.printStackTrace();

                    showToast("打印错误");
                }
            } else {
                showToast("打印机未连接");

            }
        }
    }


    // ------------------------------------hprt printer start---------------------------------------------
    private static final String ACTION_USB_PERMISSION_HPRT = "com.PRINTSDKSample";
    /**
     * Set by usbConnectHprt, and cleared on detach and in closePrinter.
     */
    private boolean isHprtConnected = false;
    /**
     * True only after connectSunmiUsbPrinter opened a device it already had permission for;
     * disconnectSunmiPrinter closes slot printerId only while it is set.
     */
    private boolean isSunMiNt210 = false;
    /**
     * A Print.PortOpen result of 0 counts as success; any other value, or an exception, counts as
     * failure. The outcome goes to isHprtConnected and a toast.
     */
    private void usbConnectHprt(UsbDevice usbDevice) {
        synchronized (this) {
            try {
                if (Print.PortOpen(this, usbDevice) != 0) {
                    isHprtConnected = false;
                    showMsg(getString(R.string.str_conn_fail_hprt));
                } else {
                    isHprtConnected = true;
                    showMsg(getString(R.string.str_conn_success_hprt));
                }
            } catch (Exception e) {
                isHprtConnected = false;
                showMsg(getString(R.string.str_conn_exception_hprt));
                e.printStackTrace();
            }
        }
    }
    // ------------------------------------hprt printer end---------------------------------------------

    private static final String MODEL_SUNMI_T2 = "T2";

    private static final String MODEL_SUNMI_D2 = "D2";

    /**
     * Uses the first printer-class interface found on any device and stops there. With permission
     * it connects through usbConn; without it, it requests permission, and the grant broadcast
     * calls this method again, which then connects. A device list with no printer interface shows
     * the no-device message.
     */
    public void connectSunmiUsbPrinter() {
        UsbManager mUsbManager = (UsbManager) this.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    if (mUsbManager.hasPermission(device)) {
                        isSunMiNt210 = true;
                        usbConn(device);
                    } else {
                        mPermissionIntent = PendingIntent.getBroadcast(this, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
                        mUsbManager.requestPermission(device, mPermissionIntent);
                    }
                    return;
                }
            }
        }
        showMsg(getString(R.string.none_usb_device));
    }

    private void disconnectSunmiPrinter() {
        if (isSunMiNt210 && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId] != null) {
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[printerId].closePort(printerId);
        }
        isSunMiNt210 = false;
    }


    /**
     * Registers the printer receiver and schedules a connect on each start; the receiver stays
     * until the next onStart replaces it or onDestroy removes it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerGpPrinterReceiver();
    }

}
