package com.fentalio.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtils {

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /**
     * 当前日期，格式 yyyy-MM-dd
     */
    public static String currentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 从今天到 date 的天数：date 在今天之前时为负数，解析失败时为 0
     *
     * @param date   日期字符串
     * @param format date 的格式
     */
    public static int daysOfTwo(String date, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            // Today goes through the same format, so with "yyyy-MM-dd" both are at midnight.
            Date today = sdf.parse(sdf.format(new Date()));
            Date target = sdf.parse(date);
            // Rounded, so a daylight saving hour does not cut a day off.
            return (int) Math.round((target.getTime() - today.getTime()) / (double) DAY_MILLIS);
        } catch (Exception e) {
            LogUtil.e("日期解析失败：" + date + " (" + format + ")");
            return 0;
        }
    }
}
