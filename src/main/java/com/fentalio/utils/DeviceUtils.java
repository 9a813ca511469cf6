package com.fentalio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 设备与应用版本信息
 */
public class DeviceUtils {

    /**
     * 应用的版本名，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 应用的版本号，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("获取版本信息失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * 机器的 SN 号；Android 8.0 起需要读取权限，取不到时为 "unknown"
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSerialNumber() {
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
        } catch (Exception e) {
            // SecurityException without READ_PHONE_STATE (or, from Android 10, for any normal app).
            LogUtil.e("获取SN号失败：" + e.getMessage());
        }
        if (CommonUtil.isNull(serial)) {
            return Build.UNKNOWN;
        }
        return serial;
    }
}
