/*
 * Pins the rules of StringUtil's phone, mark-splitting and school-code checks, and of Regular's
 * phone check, with examples on both sides of each rule.
 */
package com.cylaza.mtalk.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void phoneNumberNeedsElevenDigitsWithAKnownPrefix() {
        // Eleven digits and a listed prefix are required. 138, 145, 166, 175 and 199 pass. Ten
        // digits, prefixes 120 and 142, and an empty string all fail.
        assertTrue(StringUtil.isPhone("13812345678"));
        assertFalse(StringUtil.isPhone("1381234567"));
        assertFalse(StringUtil.isPhone("12012345678"));
        assertFalse(StringUtil.isPhone(""));
        assertTrue(StringUtil.isPhone("14512345678"));
        assertTrue(StringUtil.isPhone("16612345678"));
        assertTrue(StringUtil.isPhone("17512345678"));
        assertFalse(StringUtil.isPhone("14212345678"));
        assertTrue(Regular.isPhoneNumber("19912345678"));
        assertFalse(Regular.isPhoneNumber("12012345678"));
    }

    @Test
    public void textBeforeTheMarkLeavesTheMarkOut() {
        // Splitting at the first "-" gives the part before it and the part after it, with the mark
        // left out of both.
        assertEquals("北京", StringUtil.getStringBeforeMark("北京-朝阳", "-"));
        assertEquals("朝阳", StringUtil.getStringAfterMark("北京-朝阳", "-"));
    }

    @Test
    public void schoolCodeIsThreeDigitsThenCapitalS() {
        // Text after a leading 123S is accepted. A lowercase s, or a digit in fourth place, is
        // rejected.
        assertTrue(StringUtil.isSchoolCode("123Sabc"));
        assertFalse(StringUtil.isSchoolCode("123s"));
        assertFalse(StringUtil.isSchoolCode("12S3"));
        assertFalse(StringUtil.isSchoolCode(""));
    }
}
