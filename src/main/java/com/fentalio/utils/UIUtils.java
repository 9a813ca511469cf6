package com.fentalio.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面工具类
 */
public class UIUtils {

    /**
     * 以指定的 flags 启动 Activity；从非 Activity 的 context 启动时需带 FLAG_ACTIVITY_NEW_TASK
     */
    public static void startActivityByFlag(Context context, Class<?> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(flags);
        context.startActivity(intent);
    }
}
