/*
 * Holds shared constants: app names, content type and charset, request codes, a timeout, Y/N
 * flags, speech-service keys, card type codes and printer ids. BusinessUtil checks card type ids
 * and the free flag against these.
 */
package com.fentalio.utils;

public class Constant {

    /**
     * These app names and the three speech-service fields are not final, so any code may reassign
     * them at runtime.
     */
    public static String APP_NAME_WEB = "web";

    public static String APP_NAME_MANAGER = "manager";

    public static String APP_NAME_ROOM = "room";

    public static String APP_NAME_TECHNICIAN = "technician";

    public static String APP_NAME_EAR = "ear";

    public static final String APPLICATION_JSON = "application/json";

    public static final String PHONE_TAG = "android";

    public static final String PARAM_CHARSET = "UTF-8";

    public static final int REQUEST_CODE_SCAN = 8001;

    public static final int REQUEST_AGAIN = 0;

    public static final int NET_TIME_OUT = 30 * 1000;

    /**
     * BusinessUtil.isFree is true only for exactly "Y"; null, "y" or "N" all count as not free.
     */
    public static final String STATUS_YES = "Y";

    public static final String STATUS_NO = "N";

    public static String BAIDU_TTS_APP_ID = "YOUR_BAIDU_TTS_APP_ID";

    public static String BAIDU_TTS_APP_KEY = "YOUR_BAIDU_TTS_APP_KEY";

    public static String BAIDU_TTS_SECRET_KEY = "YOUR_BAIDU_TTS_SECRET_KEY";

    //储值卡
    public static final String STORED_CARD = "CT0001";

    //计次卡
    public static final String TIMING_CARD = "CT0002";

    //会员权益卡
    public static final String QUALIFICATION_CARD = "CT0003";


    public static final String PRINT_USB_SUNMI_NT = "sunmi_nt210";

    public static final String PRINT_USB_HPRT = "hprt";

    public static final String PRINT_USB_GP = "gp";

}
