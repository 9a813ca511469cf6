/*
 * Rounds and formats numbers given as String, Double or BigDecimal, and parses strings to int or
 * double without throwing. Most methods funnel into formatNumber, which rounds half up with
 * BigDecimal. The wrappers differ in what they return for null or bad input ("0" on the String
 * path, "0.0" on the BigDecimal path) and in whether trailing zero decimals are stripped.
 */
package com.fentalio.utils;

import java.math.BigDecimal;

public class NumberUtils {


    /**
     * 验证小数位数
     *
     * @param value
     * @param scale 小数位数
     * @return
     */
    public static boolean validateDigital(String value, int scale) {
        // Splits on a literal dot and returns true when there is no fraction part or it is short
        // enough. For example, "12.345" with scale 2 has a fraction of length 3, so the result is
        // false; "12" has one part, so the result is true.
        String[] parts = value.trim().split("\\.");
        return parts.length != 2 || parts[1].length() <= scale;
    }

    /**
     * 输入的数值小数点后两位
     *
     * @param num 需检测的数字
     * @param n   保留小数位数
     * @return
     */
    public static String formatNumber(String num, int n) {
        if (CommonUtil.isNull(num)) return "0";
        String result = "0";
        try {
            // Rounds half up, so "2.345" with n 2 gives "2.35"; text that BigDecimal cannot parse
            // leaves the result at "0".
            result = new BigDecimal(num).setScale(n, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 输入的数值小数点后两位
     *
     * @param num 需检测的数字
     * @param n   保留小数位数
     * @return
     */
    public static String formatNumber(Double num, int n) {
        // A null Double becomes 0.0, so null with n 2 gives "0.00".
        return formatNumber((num == null ? 0.0 : num) + "", n);
    }

    /**
     * 输入的数值小数点后一位
     *
     * @param num 需检测的数字
     * @return
     */
    public static String formatNumber1(BigDecimal num) {
        return formatNumber(num, 1);
    }

    /**
     * 输入的数值
     *
     * @param num 需检测的数字
     * @param n   保留小数位数
     * @return
     */
    public static String formatNumber(BigDecimal num, int n) {
        // Returns "0.0" for null whatever n is.
        if (num == null) return "0.0";
        return num.setScale(n, BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * 输入的数值小数点后一位
     *
     * @param num 需检测的数字
     * @param n   保留小数位数
     * @return
     */
    public static String formatNumberNo0(BigDecimal num, int n) {
        String result = formatNumber(num, n);
        // Drops a trailing ".00" or ".0" so that whole values print without decimals, for example
        // "5.00" becomes "5"; other endings are kept.
        if (result.endsWith(".00")) {
            return result.replace(".00", "");
        } else if (result.endsWith(".0")) {
            return result.replace(".0", "");
        } else {
            return result;
        }
    }

    /**
     * 进位到个位
     */
    public static int formatNum0(String vaule) {
        // Rounds half up before converting to int, so "2.5" gives 3 and "-2.5" gives -3.
        return parseInt(formatNumber(vaule, 0));
    }

    /**
     * 进位到个位
     */
    public static int formatNum0(Double vaule) {
        return parseInt(formatNumber(vaule, 0));
    }

    /**
     * 输入的数值小数点后一位
     *
     * @param num 需检测的数字
     * @return
     */
    public static String formatNum1(String num) {
        return formatNumber(num, 1);
    }

    /**
     * 输入的数值小数点后一位
     *
     * @param num 需检测的数字
     * @return
     */
    public static String formatNum1(Double num) {
        // Returns "0" for null rather than the "0.0" that formatNumber(Double) would give.
        if (num == null) {
            return "0";
        }
        return formatNumber(num, 1);
    }

    /**
     * 输入的数值小数点后两位
     *
     * @param num 需检测的数字
     * @return
     */
    public static String formatNum2(String num) {
        return formatNumber(num, 2);
    }

    /**
     * 输入的数值小数点后两位
     *
     * @param num 需检测的数字
     * @return
     */
    public static String formatNum2(Double num) {
        if (num == null) {
            return "0";
        }
        String result = formatNumber(num, 2);
        if (result.endsWith(".00")) {
            result = result.replace(".00", "");
        } else if (result.endsWith(".0")) {
            result = result.replace(".0", "");
        }
        return result;
    }

    /**
     * @param vaule
     * @return
     */
    public static double formatNum2d(String vaule) {
        // Goes through formatNum2(String), which keeps trailing zeros; unparsable text ends as
        // 0.0.
        return parseDouble(formatNum2(vaule));
    }

    /**
     * @param vaule
     * @return
     */
    public static double formatNum2d(Double vaule) {
        return parseDouble(formatNum2(vaule));
    }

    /**
     * 判断2个金额
     */
    public static boolean isLarge(String num1, String num2) {
        // Compares integer parts only, so "1.9" against "1.2" is false.
        return parseInt(num1) > parseInt(num2);
    }

    /**
     * 转成int
     */
    public static int parseInt(String value) {
        try {
            // Text with a dot goes through double, and the cast truncates toward zero, so "3.9"
            // gives 3; null, non-numeric text, or integer text beyond the int range gives 0.
            if (value.contains(".")) {
                return (int) parseDouble(value);
            }
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 转成double
     */
    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
