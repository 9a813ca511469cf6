/*
 * Pins NumberUtils' rounding, formatting and parsing by exact outputs. Bad, null and empty input
 * yield zero values instead of exceptions.
 */
package com.fentalio.utils;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    // NumberUtils: half-up rounding, zero stripping, truncating parse, bad input as 0
    @Test
    public void roundsParsesAndToleratesBadInput() {
        assertEquals("2.35", NumberUtils.formatNum2("2.345"));
        assertEquals("-2.35", NumberUtils.formatNumber("-2.345", 2));
        assertEquals("0.1", NumberUtils.formatNum1(0.05));
        // Trailing zeros are removed: 1.995 rounds half-up to 2.00 and prints as "2".
        assertEquals("2", NumberUtils.formatNum2(1.995));
        assertEquals("3", NumberUtils.formatNumberNo0(new BigDecimal("3.004"), 2));
        // 30.04 at one place gives 30.0; zero stripping removes only the fraction, so the result
        // is "30", not an exponent form.
        assertEquals("30", NumberUtils.formatNumberNo0(new BigDecimal("30.04"), 1));
        assertEquals(3, NumberUtils.formatNum0("2.5"));
        assertEquals(3, NumberUtils.parseInt("3.9"));
        // Parsing truncates toward zero, so -3.9 gives -3, not -4.
        assertEquals(-3, NumberUtils.parseInt("-3.9"));
        assertEquals(2.35, NumberUtils.formatNum2d(2.345), 0);
        assertTrue(NumberUtils.isLarge("10", "9.9"));
        assertTrue(NumberUtils.validateDigital("1.23", 2));
        assertFalse(NumberUtils.validateDigital("1.234", 2));
        assertEquals("0", NumberUtils.formatNumber("abc", 2));
        assertEquals("0", NumberUtils.formatNumber((String) null, 2));
        assertEquals("0", NumberUtils.formatNum2((Double) null));
        // A null BigDecimal yields "0.0", unlike the "0" returned for null or bad strings.
        assertEquals("0.0", NumberUtils.formatNumber((BigDecimal) null, 2));
        assertEquals(0, NumberUtils.parseInt(null));
        assertEquals(0, NumberUtils.parseInt("12a"));
        assertEquals(0, NumberUtils.formatNum0("x"));
        assertEquals(0.0, NumberUtils.parseDouble(""), 0);
    }
}
