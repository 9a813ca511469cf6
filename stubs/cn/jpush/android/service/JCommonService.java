package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for the JPush SDK's JCommonService (no registry serves the real SDK): the push channel. A start intent
 * carrying EXTRA_MESSAGE / EXTRA_EXTRA is delivered, unless push is stopped, as the ACTION_MESSAGE_RECEIVED broadcast
 * to this app's own receivers.
 */
public class JCommonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(JPushInterface.EXTRA_MESSAGE)) {
            if (JPushInterface.isPushStopped(this)) {
                Log.d("JCommonService", "push stopped, message dropped");
            } else {
                Intent msg = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
                msg.setPackage(getPackageName());
                msg.putExtra(JPushInterface.EXTRA_MESSAGE, intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
                msg.putExtra(JPushInterface.EXTRA_EXTRA, intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
                sendBroadcast(msg);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
