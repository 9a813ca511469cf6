package com.fentalio.utils;

/**
 * 打印机辅助类
 */
public class PrintUtil {
    /**
     * Widths are in printer columns, counted as GBK bytes: an ASCII char takes one column and a
     * Chinese char takes two.
     */
    public static final int MAX_PRINT_SIZE = 32;// 普通小票最大打印字元
    public static final int SUNMI_MAX_PRINT_SIZE = 44;// 商米小票最大打印字元
    public static final int DIGITAL_SIZE = 2;//大数字打印 最多两个字符

    /**
     * 获取空格字符串
     *
     * @param size 准备打印的总字元个数
     * @param str  准备打印字符
     * @return 空格长度
     */
    public static String getSpace(int size, String str) {
        // If str is wider than size, num goes negative, the loop does not run and an empty string
        // comes back.
        int num = size - getCharCountByGBKEncoding(str);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < num; i++) {
            s.append(" ");
        }
        return s.toString();
    }

    /**
     * 获取空格字符串
     *
     * @param size   准备打印的总字元个数
     * @param str    准备打印字符
     * @param middle 准备打印字符是否需要居中
     * @return 空格长度
     */
    public static String getSpace(int size, String str, boolean middle) {
        // Centering floors odd remainders. Size 32 with a 5-column str gives 27/2 = 13 spaces, so
        // the right side can end up one column wider.
        int num = size - getCharCountByGBKEncoding(str);
        if (middle) {
            // 准备打印字符是否需要居中，空格前后相同
            num = num / 2;
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < num; i++) {
            s.append(" ");
        }
        return s.toString();
    }

    /**
     * 获取输出空字符串
     *
     * @param size   准备打印的总字元个数
     * @param str    准备打印字符
     * @param isLeft 准备打印字符是否左侧
     * @return 空格长度
     */
    public static String getSpaceStr(int size, String str, boolean isLeft) {
        // isLeft means the padding goes on the left, so the text is right-aligned. If str
        // overflows, no padding is added and it is returned as is.
        int num = size - getCharCountByGBKEncoding(str);
        StringBuilder s = new StringBuilder();
        if (!isLeft) {
            s.append(str);
        }
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                s.append(" ");
            }
        }
        if (isLeft) {
            s.append(str);
        }
        return s.toString();
    }

    /**
     * 获取居中字符串
     *
     * @param size 准备打印的总字元个数
     * @param str  准备打印字符
     * @return 空格长度
     */
    public static String getLeftSpaceForCenter(int size, String str) {
        return getSpace(size, str, true) + str;
    }

    /**
     * 获取输出空字符串
     *
     * @param size 准备打印的总字元个数
     * @param str  准备打印字符
     * @return 空格长度
     */
    public static String getLeftSpaceStr(int size, String str) {
        return getSpaceStr(size, str, true);
    }

    /**
     * 获取输出空字符串
     *
     * @param size 准备打印的总字元个数
     * @param str  准备打印字符
     * @return 空格长度
     */
    public static String getRightSpaceStr(int size, String str) {
        return getSpaceStr(size, str, false);
    }


    /**
     * 计算字符串在GBK编码下的字符数
     *
     * @param s 字符串
     * @return 字符个数
     */
    public static int getCharCountByGBKEncoding(String s) {
        try {
            // Byte length is used instead of String.length() so Chinese text gets its double
            // width. For example, "合计" counts as 4. If the encoding fails this returns 0.
            return s.getBytes("GBK").length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * 获取靠左的自定字元单位的空格字符串
     *
     * @param size 准备打印的总字元个数，左对齐，由于右边不同价格长度无法固定，右侧不需要统计
     * @param str  准备打印字符
     * @return 空格长度
     */
    public static String getLeftStr(int size, String str) {
        return getLeftSpaceStr(size, str);
    }

    /**
     * 格式化数字
     *
     * @param number 参数
     * @return 保留两位小数的数字
     */
    public static String formatNumber(String number) {
        return NumberUtils.formatNumber(number, 2);
    }

    /**
     * 获取靠左的空格字符串
     *
     * @param head 准备打印字符串
     * @param str  准备打印字符串
     * @return [head + str] 组合后的字符串
     */
    public static String getLeftSpaceStr(String head, String str) {
        // Right-aligns str in the columns left after head. With "合计" and "12.00": 32-4 = 28
        // columns, 28-5 = 23 spaces.
        return getLeftSpaceStr(MAX_PRINT_SIZE - getCharCountByGBKEncoding(head), str);
    }

    /**
     * 获取靠左的空格字符串
     *
     * @param head 准备打印字符串
     * @param str  准备打印字符串
     * @return [head + str] 组合后的字符串
     */
    public static String getLeftSpaceStrSunmi(String head, String str) {
        return getLeftSpaceStr(SUNMI_MAX_PRINT_SIZE - getCharCountByGBKEncoding(head), str);
    }

    /**
     * 获取靠左的空格字符串
     *
     * @param head   准备打印字符串
     * @param middle 中间的固定字符串
     * @param str    准备打印字符串
     * @return [head + str] 组合后的字符串
     */
    public static String getLeftSpaceStr(String head, String middle, String str) {
        // The middle text is subtracted too, so head + middle + the result fills MAX_PRINT_SIZE
        // when everything fits.
        return getLeftSpaceStr(MAX_PRINT_SIZE - getCharCountByGBKEncoding(head) - getCharCountByGBKEncoding(middle), str);
    }

    /**
     * 获取靠左的空格字符串
     *
     * @param head   准备打印字符串
     * @param middle 中间的固定字符串
     * @param str    准备打印字符串
     * @return [head + str] 组合后的字符串
     */
    public static String getLeftSpaceStrSunmi(String head, String middle, String str) {
        return getLeftSpaceStr(SUNMI_MAX_PRINT_SIZE - getCharCountByGBKEncoding(head) - getCharCountByGBKEncoding(middle), str);
    }

    /**
     * 构造一行两列的行数据
     *
     * @param col1 准备打印字符串
     * @param col2 准备打印字符串
     * @return
     */
    public static String buildRowTextForTow(String col1, String col2) {
        // The row is exactly MAX_PRINT_SIZE columns unless col1 and col2 together are wider, in
        // which case it just runs longer.
        return col1 + PrintUtil.getLeftSpaceStr(col1, col2);
    }

    /**
     * 构造一行两列的行数据
     *
     * @param col1 准备打印字符串
     * @param col2 准备打印字符串
     * @return
     */
    public static String buildRowTextForTowSunmi(String col1, String col2) {
        // Same layout for the wider 44-column Sunmi paper.
        return col1 + PrintUtil.getLeftSpaceStrSunmi(col1, col2);
    }
}
