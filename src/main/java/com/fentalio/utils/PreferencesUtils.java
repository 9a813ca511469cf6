package com.fentalio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentalio.hybrid.App;

/**
 * SharedPreferences 工具类，使用 App 的 context
 */
public class PreferencesUtils {

    private static final String PREFERENCES_NAME = "lavipeditum";

    private static PreferencesUtils preferencesUtils;

    private final Context context;
    private final SharedPreferences sharedPreferences;

    private PreferencesUtils(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Made again when App holds a new context (a new application instance), so the preferences
     * always belong to the running application.
     */
    public static synchronized PreferencesUtils getInstance() {
        Context appContext = App.getContext();
        if (preferencesUtils == null || preferencesUtils.context != appContext) {
            preferencesUtils = new PreferencesUtils(appContext);
        }
        return preferencesUtils;
    }

    /**
     * 读取字符串，没有保存过时为 ""（JS 的 getData 把它原样返回给网页）
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    /**
     * 同步保存字符串
     *
     * @return 是否写入成功
     */
    public boolean commitString(String key, String value) {
        return sharedPreferences.edit().putString(key, value).commit();
    }
}
