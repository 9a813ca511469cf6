/*
 * Pins PrintUtil's receipt layout. Widths count GBK columns, where Chinese and full-width signs
 * take 2 and ASCII takes 1. Padding fills rows to a fixed width, and text that is already too wide
 * is left unpadded.
 */
package com.fentalio.utils;

import static com.fentalio.utils.PrintUtil.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintUtilTest {

    private static String sp(int n) {
        return " ".repeat(n);
    }

    // Receipt columns: Chinese counts 2, ASCII 1; padding left, right, centred; two-column rows fill 32 columns.
    @Test
    public void widthsAndPaddingFollowGbkColumns() {
        assertEquals(4, getCharCountByGBKEncoding("合计"));
        // The full-width colon counts 2: 2 + 2 + 2 + 1 = 7.
        assertEquals(7, getCharCountByGBKEncoding("合计：a"));
        // 32 − 4 − 5 = 23 spaces.
        assertEquals(sp(23) + "12.00", getLeftSpaceStr("合计", "12.00"));
        assertEquals("合" + sp(4), getRightSpaceStr(6, "合"));
        assertEquals("abcdefg", getLeftSpaceStr(3, "abcdefg"));
        // (32 − 5) / 2 = 13.5, truncated to 13 leading spaces.
        assertEquals(sp(13) + "abcde", getLeftSpaceForCenter(32, "abcde"));
        assertEquals("", getSpace(3, "合计"));
        // 32 − 8 ("支付方式") − 8 (" ￥10.00") − 4 ("微信") = 12.
        assertEquals(sp(12) + "微信", getLeftSpaceStr("支付方式", " ￥10.00", "微信"));
        String row = buildRowTextForTow("消费单号：", "A1");
        assertEquals("消费单号：" + sp(20) + "A1", row);
        assertEquals(32, getCharCountByGBKEncoding(row));
        String longName = "超长的项目名称超长的项目名称超长";
        // The name alone fills 32 columns, so no space is inserted.
        assertEquals(longName + "￥9.00", buildRowTextForTow(longName, "￥9.00"));
        // 4 + 39 + 1 = 44 columns for the Sunmi row.
        assertEquals("合计" + sp(39) + "a", buildRowTextForTowSunmi("合计", "a"));
        assertEquals("12.35", formatNumber("12.345"));
        assertEquals("0", formatNumber(null));
    }
}
