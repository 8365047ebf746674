package com.cylaza.mtalk.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void phoneNumberNeedsElevenDigitsWithAKnownPrefix() {
        assertTrue(StringUtil.isPhone("13812345678"));
        assertFalse(StringUtil.isPhone("1381234567"));
        assertFalse(StringUtil.isPhone("12012345678"));
        assertFalse(StringUtil.isPhone(""));
    }

    @Test
    public void schoolCodeIsThreeDigitsThenCapitalS() {
        assertTrue(StringUtil.isSchoolCode("123Sabc"));
        assertFalse(StringUtil.isSchoolCode("123s"));
        assertFalse(StringUtil.isSchoolCode("12S3"));
        assertFalse(StringUtil.isSchoolCode(""));
    }
}
