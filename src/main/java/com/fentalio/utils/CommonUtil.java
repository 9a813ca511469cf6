package com.fentalio.utils;

import android.os.Build;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.fentalio.hybrid.App;

import java.util.List;

/**
 * 通用工具类
 */
public class CommonUtil {

    /**
     * null、空串或只有空白时为 true
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 设备信息一行：型号、Android 版本和 SDK 版本
     */
    public static String getSystemInfo() {
        return Build.MODEL + "  Android " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")";
    }

    public static String getSerialNumber() {
        return DeviceUtils.getSerialNumber();
    }

    /**
     * null 转为 ""，并去掉首尾空白
     */
    public static String formatString(String str) {
        return str == null ? "" : str.trim();
    }

    /**
     * 小票一行的文字：null 转为 ""，换行换成空格，以免打乱对齐
     */
    public static String formatSunMiPrintString(String str) {
        if (str == null) {
            return "";
        }
        return str.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ').trim();
    }

    /**
     * 语音播报 text，结果回调给 listener (开始、结束或出错)
     */
    public static void speechEx(String text, SpeechSynthesizerListener listener) {
        SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance();
        synthesizer.setContext(App.getContext());
        synthesizer.setSpeechSynthesizerListener(listener);
        synthesizer.setAppId(Constant.BAIDU_TTS_APP_ID);
        synthesizer.setApiKey(Constant.BAIDU_TTS_APP_KEY, Constant.BAIDU_TTS_SECRET_KEY);
        // Starts the engine only when none is running or the last start failed.
        synthesizer.initTts(TtsMode.ONLINE);
        int result = synthesizer.speak(text);
        if (result != 0) {
            LogUtil.e("语音播报失败，错误码：" + result);
        }
    }
}
