/*
 * Copies text to the system clipboard as a plain-text clip labelled "url", which replaces the
 * current primary clip.
 */
package com.mb.roamdriver.olddriver.core.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object SystemUtils {
    fun copyToClipBoard(context: Context, text: String) {
        val clipData = ClipData.newPlainText("url", text)
        val clipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(clipData)
    }
}
