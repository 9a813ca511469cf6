/*
 * Routes system and push broadcasts through one receiver. Connectivity changes are only logged.
 * Boot-completed and media-mounted events may launch MainActivity. JPush custom messages are
 * re-sent inside the app as a local broadcast for MainActivity's listeners, and any other action
 * is logged as unhandled.
 */
package com.fentalio.hybrid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fentalio.hybrid.BuildConfig;
import com.fentalio.hybrid.activity.MainActivity;
import com.fentalio.utils.LocalBroadcastManager;
import com.fentalio.utils.LogUtil;
import com.fentalio.utils.UIUtils;

@SuppressWarnings("ALL")
public class MyReceiver extends BroadcastReceiver {
    /**
     * The full class name serves as the log tag.
     */
    private static final String TAG = MyReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The branches are tested in order and only the first match runs; getAction() is read for
        // each test, so the intent must carry an action.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            LogUtil.d(TAG, "[MyReceiver] " + "intent - " + "网络变化");
            LogUtil.d("onReceive 网络变化 [MyReceiver] onReceive - " + intent.getAction());
        } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)
                || intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)
                || intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            LogUtil.d(TAG, "[MyReceiver] " + "intent - " + "自启动,sd卡挂载");
            LogUtil.d("onReceive 自启动 [MyReceiver] onReceive - " + intent.getAction());
            startMain(context);
        } else if (intent.getAction().equals(JPushInterface.ACTION_MESSAGE_RECEIVED)) {
            LogUtil.d(TAG, "[MyReceiver] 自定义消息: " + intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            // Re-packs the message text and its extra field under MainActivity's keys, so
            // listeners on MESSAGE_RECEIVED_ACTION need no JPush extra names.
            Intent msgIntent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
            msgIntent.putExtra(MainActivity.KEY_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            msgIntent.putExtra(MainActivity.KEY_EXTRAS, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        } else {
            LogUtil.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Launches only when the build flag AUTO_START is true. FLAG_ACTIVITY_NEW_TASK is required
     * because a receiver's context has no activity task to start into.
     */
    private void startMain(Context context) {
        // 启动app
        if (BuildConfig.AUTO_START) {
            UIUtils.startActivityByFlag(context, MainActivity.class, new Bundle(), Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
