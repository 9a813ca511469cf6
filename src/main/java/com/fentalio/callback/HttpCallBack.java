/*
 * Callback pair for a URL request: a typed value on success, or a status code and error text on
 * failure.
 */
package com.fentalio.callback;

public interface HttpCallBack<T> {
    void success(String url, T value);

    void failed(String url, int status, String error);
}
