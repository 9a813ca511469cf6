/*
 * Holds the server base URL and a shared request header map as static state, sends the
 * version-check GET through HttpUtils, and turns JSON response text into beans for a callback.
 * Call order matters: init() must run before getVersion so that setUrl builds NEW_VERSION_URL from
 * SERVER_URL. initNetHeader must run once the global token, device id and version are set, since
 * both fields stay null until then. getResult unwraps a BaseResponse envelope and checks its code,
 * while getResultEx parses the whole body as the target type.
 */
package com.fentalio.utils;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fentalio.bean.BaseResponse;
import com.fentalio.callback.HttpCallBack;
import com.fentalio.constant.AppGlobalData;
import com.fentalio.constant.HttpRequestTag;
import com.fentalio.constant.UrlFormat;
import com.fentalio.hybrid.BuildConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络工具类
 *
 */
public class NetUtils {

    public static String SERVER_URL;// 服务器地址 用来保存服务器地址

    private static String NEW_VERSION_URL;

    private static Map<String, String> header;

    private static NetUtils netUtils;

    /**
     * Lazily creates the single instance under the class lock; initApi only sets SERVER_URL and
     * does not call setUrl, so NEW_VERSION_URL is still unset after this call alone.
     */
    public static synchronized NetUtils getInstance() {
        if (netUtils == null) {
            netUtils = new NetUtils();
            initApi();
        }
        return netUtils;
    }

    private static void initApi() {
        SERVER_URL = "https://api.vendor.example";
    }

    public static void init() {
        SERVER_URL = "https://api.vendor.example";
        setUrl();
    }

    /**
     * Snapshots the global values current at call time, each under both a snake_case and a
     * camelCase key; a later token change is not seen until this runs again.
     */
    public static void initNetHeader() {
        header = new HashMap<String, String>(11);
        header.put("access_token", AppGlobalData.accessToken);
        header.put("accessToken", AppGlobalData.accessToken);
        header.put("device_id", AppGlobalData.deviceId);
        header.put("deviceId", AppGlobalData.deviceId);
        header.put("phone_type", Constant.PHONE_TAG);
        header.put("phoneType", Constant.PHONE_TAG);
        header.put("product", BuildConfig.PRODUCT);
        header.put("app_version", AppGlobalData.versionName);
        header.put("appVersion", AppGlobalData.versionName);
        header.put("phone_version", Build.MODEL);
        header.put("phoneVersion", Build.MODEL);

        // 只输出头部的键，避免访问令牌写入日志
        LogUtil.d(header.keySet().toString());
    }

    /**
     * 设置相关接口的URL
     */
    public static void setUrl() {
        // Must be run again after SERVER_URL changes, because the derived URL is stored once
        // rather than built on each request.
        NEW_VERSION_URL = SERVER_URL + UrlFormat.NEW_VERSION;
    }

    /**
     * 获取最新的版本信息
     *
     * @param listener     成功监听
     * @param errorlistener 失败监听
     * @param tag          网络请求TAG
     */
    public static void getVersion(
            Response.Listener<String> listener,
            Response.ErrorListener errorlistener, String tag) {

        HttpUtils.httpGet(NEW_VERSION_URL, listener, errorlistener, header, null, tag, HttpRequestTag.GET_VERSION, false);
    }

    /**
     * @param tag      网络请求TAG
     * @param result   返回结果
     * @param type     类类型
     * @param callBack 回调接口
     * @return bean
     */
    public static <T> T getResult(String tag, String result, Type type, HttpCallBack<T> callBack) {
        BaseResponse baseResponse;
        try {
            long startTime = System.currentTimeMillis();
            // The type must describe a BaseResponse subtype, because the parsed value is assigned
            // to BaseResponse; a parse error reports code 0 to the callback.
            baseResponse = JSON.parseObject(result, type);
            LogUtil.d(tag+" (JSON解析时间) getResult time = "+(System.currentTimeMillis()-startTime));
            LogUtil.d(tag, result);
        } catch (Exception e) {
            e.printStackTrace();
            if (callBack != null) {
                callBack.failed(tag, 0, "数据格式不匹配");
            }
            return null;
        }
        // Without a callback this returns null even when parsing succeeded.
        if (callBack != null && baseResponse != null) {
            // Any code other than 200 goes to failed, using the server message or a fallback text
            // when it is empty; the inner result is still returned below.
            if (baseResponse.getCode() != 200) {
                if (!TextUtils.isEmpty(baseResponse.getMsg())) {
                    callBack.failed(tag, baseResponse.getCode(), baseResponse.getMsg());
                } else {
                    callBack.failed(tag, baseResponse.getCode(), "服务器发生了未知错误!");
                }
            } else {
                callBack.success(tag, (T) baseResponse.getResult());
            }
            return (T) baseResponse.getResult();
        } else {
            LogUtil.d("结果为空");
            return null;
        }
    }

    /*
     * 用于直接new对象的接口
     */
    public static <T> T getResultEx(String tag, String result, Type type, HttpCallBack<T> callBack) {
        LogUtil.d(tag, result);
        T t = null;
        try {
            // Parses the whole body as the target type with no code check, so success fires for
            // any non-null parse result.
            t = JSON.parseObject(result, type);
        } catch (Exception e) {
            LogUtil.d("在请求" + tag + "接口时发生了json转换的错误!错误详情是\n" + e.getMessage());
            return null;
        }
        if (callBack != null && t != null) {
            callBack.success(tag, t);
            return t;
        } else {
            LogUtil.d("结果为空");
            return null;
        }
    }
}
