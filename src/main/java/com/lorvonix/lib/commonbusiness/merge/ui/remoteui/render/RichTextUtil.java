/*
 * Turns an HTML-formatted string into styled text with Html.fromHtml, and passes null or empty
 * input back unchanged.
 */
package com.lorvonix.lib.commonbusiness.merge.ui.remoteui.render;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RichTextUtil {

    public static CharSequence rich(String text) {
        AppMethodBeat.i(451401);
        // A null argument comes back as null here, not as an empty Spanned.
        if (TextUtils.isEmpty(text)) {
            AppMethodBeat.o(451401);
            return text;
        }
        Spanned sp = Html.fromHtml(text);
        AppMethodBeat.o(451401);
        return sp;
    }

}
