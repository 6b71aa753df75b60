/*
 * Returns false when there is no active network, and also when the active network exists but is
 * not available.
 */
package com.mb.roamdriver.olddriver.core.utils

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtil {
    fun isNetConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return (info != null && info.isAvailable)
    }
}
