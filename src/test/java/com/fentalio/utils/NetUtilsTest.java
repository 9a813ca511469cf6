/*
 * Checks how NetUtils.getResult turns a raw response body into a typed result. It uses a callback
 * that logs each success or failure as tag:code:msg, then compares the whole log in call order.
 */
package com.fentalio.utils;

import static org.junit.Assert.*;

import com.fentalio.bean.BaseResponse;
import com.fentalio.bean.UpdateVersion;
import com.fentalio.callback.HttpCallBack;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    // NetUtils.getResult: bad JSON, server error with and without msg, success
    @Test
    public void getResultReportsFailuresAndSuccess() {
        // TypeToken keeps the generic type BaseResponse<UpdateVersion>, which the parse needs in
        // order to build the result field.
        Type t = new TypeToken<BaseResponse<UpdateVersion>>() {}.getType();
        List<String> log = new ArrayList<>();
        HttpCallBack<UpdateVersion> cb = new HttpCallBack<UpdateVersion>() {
            public void success(String tag, UpdateVersion v) { log.add(tag + ":ok:" + v.getVerCode()); }
            public void failed(String tag, int code, String msg) { log.add(tag + ":" + code + ":" + msg); }
        };
        // Text that isn't JSON gives null and a failure with code 0.
        assertNull(NetUtils.getResult("v", "<html>502</html>", t, cb));
        NetUtils.getResult("v", "{\"code\":500,\"msg\":\"维护中\"}", t, cb);
        // An empty msg is replaced by the default error text, as the expected log shows.
        NetUtils.getResult("v", "{\"code\":401,\"msg\":\"\"}", t, cb);
        UpdateVersion v = NetUtils.getResult("v", "{\"code\":200,\"msg\":\"ok\",\"result\":{\"verCode\":\"10\",\"url\":\"u\"}}", t, cb);
        assertEquals("u", v.getUrl());
        assertEquals(Arrays.asList("v:0:数据格式不匹配", "v:500:维护中", "v:401:服务器发生了未知错误!", "v:ok:10"), log);
    }
}
