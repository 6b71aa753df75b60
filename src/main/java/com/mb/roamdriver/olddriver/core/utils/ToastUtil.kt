/*
 * Shows a short toast using OldDriverManager's context, so callers do not pass a context.
 */
package com.mb.roamdriver.olddriver.core.utils

import android.widget.Toast

import com.mb.roamdriver.olddriver.OldDriverManager

object ToastUtil {
    fun toast(message: String) {
        Toast.makeText(OldDriverManager.context, message, Toast.LENGTH_SHORT).show()
    }
}
