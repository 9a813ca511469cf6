/*
 * Integer tags identifying HTTP request kinds; GET_VERSION marks the new-version lookup.
 */
package com.fentalio.constant;

public class HttpRequestTag {

    public static final int GET_VERSION = 1001; //新版本信息

}
