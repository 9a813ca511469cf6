/*
 * Relative endpoint path, with fixed query parameters, for the version-update request.
 */
package com.fentalio.constant;

public class UrlFormat {

    public static final String NEW_VERSION = "/message/device/update/get?product=lavipeditumWeb&channel=common";

}
