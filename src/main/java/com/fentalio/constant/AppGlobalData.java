/*
 * Process-wide mutable static fields for app version, device id, access token and a check flag,
 * plus helpers that fill them. getUuid reads a UUID from PreferencesUtils and, when none is
 * stored, generates one and commits it, so later calls return the same value.
 */
package com.fentalio.constant;

import android.content.Context;

import com.fentalio.utils.CommonUtil;
import com.fentalio.utils.DeviceUtils;
import com.fentalio.utils.PreferencesUtils;
import com.fentalio.utils.UUIDGenerator;

public class AppGlobalData {

    public static String versionName;

    public static int versionCode = 0;
    /**
     * Default value, replaced only when getDeviceId runs.
     */
    public static String deviceId = "lavipeditumTV";
    public static final String KEY_UUID = "key_uuid";
    public static boolean checkFlag = false;

    public static String accessToken = "";

    private static Context appContext;

    //获取版本号
    private static void getVersionInfo() {
        try {
            versionName = DeviceUtils.getVersionName(appContext);
            // If either lookup throws, the exception is only printed. Fields not yet assigned keep
            // their prior values, so versionCode stays 0 by default.
            versionCode = DeviceUtils.getVersionCode(appContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设备id，做唯一标识,机器的SN号
    private static String getDeviceId() {
        deviceId = DeviceUtils.getSerialNumber();
        return deviceId;
    }

    //获取UUID
    public static String getUuid() {
        String uuid = PreferencesUtils.getInstance().getString(KEY_UUID);
        // When nothing is stored yet, generate the id once and commit it, so every later call
        // reuses the same value.
        if (CommonUtil.isNull(uuid)) {
            uuid = UUIDGenerator.getUUID();
            PreferencesUtils.getInstance().commitString(KEY_UUID, uuid);
        }

        return uuid;
    }


}
