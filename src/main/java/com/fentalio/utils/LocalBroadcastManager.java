package com.fentalio.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内广播：只发给本应用用 registerReceiver 注册过的接收者，在主线程回调
 */
public class LocalBroadcastManager {

    private static final String TAG = "LocalBroadcastManager";

    private static LocalBroadcastManager instance;

    private final Context appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ReceiverRecord> receivers = new ArrayList<ReceiverRecord>();

    private static class ReceiverRecord {
        final BroadcastReceiver receiver;
        final IntentFilter filter;
        /**
         * Set on unregister, so a broadcast already queued is not delivered afterwards.
         */
        volatile boolean dead;

        ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private LocalBroadcastManager(Context context) {
        this.appContext = context;
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application context (a new application instance) gets a new manager.
        if (instance == null || instance.appContext != appContext) {
            instance = new LocalBroadcastManager(appContext);
        }
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (receivers) {
            receivers.add(new ReceiverRecord(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (receivers) {
            for (int i = receivers.size() - 1; i >= 0; i--) {
                ReceiverRecord record = receivers.get(i);
                if (record.receiver == receiver) {
                    record.dead = true;
                    receivers.remove(i);
                }
            }
        }
    }

    /**
     * 发送广播，匹配的接收者在主线程收到
     *
     * @return 是否有接收者匹配
     */
    public boolean sendBroadcast(final Intent intent) {
        final List<ReceiverRecord> matched = new ArrayList<ReceiverRecord>();
        String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
        synchronized (receivers) {
            for (ReceiverRecord record : receivers) {
                int match = record.filter.match(intent.getAction(), type, intent.getScheme(),
                        intent.getData(), intent.getCategories(), TAG);
                if (match >= 0) {
                    matched.add(record);
                }
            }
        }
        if (matched.isEmpty()) {
            return false;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (ReceiverRecord record : matched) {
                    if (!record.dead) {
                        record.receiver.onReceive(appContext, intent);
                    }
                }
            }
        });
        return true;
    }
}
