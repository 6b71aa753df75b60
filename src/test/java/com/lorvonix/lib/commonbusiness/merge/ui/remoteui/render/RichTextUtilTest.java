/*
 * Checks that RichTextUtil.rich turns a font tag with a color into a ForegroundColorSpan over just
 * the tagged text and removes the tags from the plain text. It also checks that null and empty
 * input pass through unchanged.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RichTextUtilTest {

    @Test
    public void colorsTheMarkedPartOfTheServersText() {
        Spanned text = (Spanned) RichTextUtil.rich("Paid <font color=\"#FF6600\">12</font> yuan");
        assertEquals("Paid 12 yuan", text.toString());
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // #FF6600 carries no alpha, so the span's color gets a full alpha byte: 0xFFFF6600.
        assertEquals(0xFFFF6600, spans[0].getForegroundColor());
        assertEquals("12", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
    }

    @Test
    public void leavesEmptyTextAsItIs() {
        assertNull(RichTextUtil.rich(null));
        assertEquals("", RichTextUtil.rich(""));
    }
}
