/*
 * Checks BeanUtl's mobile and ID-card validators against accepted and rejected samples, and
 * CharUtil's masking of phones, ID numbers and names. Each rejected sample is passed as the
 * assertion message, so a failure names it.
 */
package com.sy.sdk.utls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 注册、找回密码、绑定手机、实名认证所依据的规则：手机号、身份证号的校验和打码显示 */
@RunWith(RobolectricTestRunner.class)
public class CheckRulesTest {

    @Test
    public void mobile() {
        assertTrue(BeanUtl.checkIsMobile("13800138000"));
        assertTrue(BeanUtl.checkIsMobile("19912345678"));
        // Rejects null, empty, a changed first or second digit, ten or twelve digits, a letter and
        // a leading space.
        for (String bad : new String[]{null, "", "12800138000", "23800138000", "1380013800", "138001380001",
                "1380013800a", " 13800138000"}) {
            assertFalse(bad, BeanUtl.checkIsMobile(bad));
        }
    }

    @Test
    public void idCard() {
        assertTrue(BeanUtl.checkIsIDcard("11010519491231002X"));
        assertTrue(BeanUtl.checkIsIDcard("11010519491231002x"));
        assertTrue(BeanUtl.checkIsIDcard("110105491231002"));
        // Both 18-digit forms, with X or x, and a 15-digit form pass. Rejects include a leading
        // zero, altered digits, 16 and 19 digits, and a final Y.
        for (String bad : new String[]{null, "", "01010519491231002X", "110105194913310021", "110105194912320021",
                "11010517491231002X", "1101051949123100", "11010519491231002Y", "1101051949123100211"}) {
            assertFalse(bad, BeanUtl.checkIsIDcard(bad));
        }
    }

    @Test
    public void masking() {
        // Phones keep the first three and last four digits, ID numbers the first four and last
        // four, and names only their last character. A three-character phone keeps only its last,
        // and null gives an empty string.
        assertEquals("138****8000", CharUtil.getVisibilyPhone("13800138000"));
        assertEquals("1101**********002X", CharUtil.getVisibilyIDNo("11010519491231002X"));
        assertEquals("**丰", CharUtil.getVisibilyName("张三丰"));
        assertEquals("*三", CharUtil.getVisibilyName("张三"));
        assertEquals("**3", CharUtil.getVisibilyPhone("123"));
        assertEquals("", CharUtil.getVisibilyPhone(null));
    }
}
