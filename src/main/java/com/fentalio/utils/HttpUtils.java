package com.fentalio.utils;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Volley 网络请求工具类；使用前须先调用 getInstance().init(context)
 */
public class HttpUtils {

    private static HttpUtils httpUtils;

    private RequestQueue requestQueue;

    public static synchronized HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * 创建请求队列；再次调用时先停掉旧的队列
     */
    public synchronized void init(Context context) {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * GET 请求
     *
     * @param url           地址
     * @param listener      成功监听
     * @param errorListener 失败监听
     * @param headers       请求头，可为 null
     * @param params        参数，拼在地址后面，可为 null
     * @param tag           请求 TAG，可用来取消请求
     * @param requestTag    请求编号，只用于日志
     * @param shouldCache   是否缓存响应
     */
    public static void httpGet(String url, Response.Listener<String> listener,
                               Response.ErrorListener errorListener, final Map<String, String> headers,
                               Map<String, String> params, String tag, int requestTag, boolean shouldCache) {
        RequestQueue queue = getInstance().requestQueue;
        if (queue == null) {
            LogUtil.e(tag, "HttpUtils 未初始化，请求未发出：" + url);
            return;
        }
        String fullUrl = appendParams(url, params);
        LogUtil.d(tag, "GET(" + requestTag + ") " + fullUrl);

        StringRequest request = new StringRequest(Request.Method.GET, fullUrl, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers != null ? headers : super.getHeaders();
            }
        };
        request.setTag(tag);
        request.setShouldCache(shouldCache);
        // One try, waiting up to the app's network timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.NET_TIME_OUT, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    private static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!first) {
                    sb.append('&');
                }
                first = false;
                sb.append(URLEncoder.encode(entry.getKey(), Constant.PARAM_CHARSET)).append('=');
                if (entry.getValue() != null) {
                    sb.append(URLEncoder.encode(entry.getValue(), Constant.PARAM_CHARSET));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
