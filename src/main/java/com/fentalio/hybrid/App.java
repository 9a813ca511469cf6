/*
 * Starts the app with multidex support and stores the application context in a static field. Then,
 * in order, it starts JPush push messaging, the toast helper, the network helpers and the Tencent
 * X5 web engine. X5 init runs last, with a callback that only logs results.
 */
package com.fentalio.hybrid;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.fentalio.utils.HttpUtils;
import com.fentalio.utils.NetUtils;
import com.hjq.toast.ToastUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class App extends MultiDexApplication {

    /**
     * Set in onCreate, so anything that reads it before the application is created gets null.
     */
    public static Context mContext;
    public static boolean isSunmiPay = false;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this.getApplicationContext();
        JPushInterface.setDebugMode(true);     // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);           // 初始化 JPush

        ToastUtils.init(this); // 吐司工具类

        // 网络工具类初始化
        NetUtils.init();
        NetUtils.initNetHeader();
        HttpUtils.getInstance().init(mContext);

        initX5Environment();
    }


    /**
     * X5 内核初始化
     */
    private void initX5Environment() {
        // Capacity 2 fits the two X5 settings put below.
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5) {
                Log.d("app", " onViewInitFinished is " + isX5);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("app", " onCoreInitFinished ");
            }

        };

        // Settings are passed to QbSdk.initTbsSettings above this call, before the engine starts.
        // The callback only logs, so a failed X5 load does not stop startup.
        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
    }


    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }
}
