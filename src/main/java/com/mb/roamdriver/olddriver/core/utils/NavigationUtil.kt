/*
 * Opens a route plan to a destination in an external navigation app by firing a view intent with
 * that app's URI scheme. It first asks PackageUtils whether the app is installed, and if it is
 * not, it shows a toast and returns.
 */
package com.mb.roamdriver.olddriver.core.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.mb.roamdriver.olddriver.OldDriverManager

object NavigationUtil {
    fun goToGaode(activity: Activity, dlat: String, dlon: String, dname: String) {
        if (!PackageUtils.checkApkExist(OldDriverManager.context, "com.autonavi.minimap")) {
            ToastUtil.toast("手机未安装高德导航，无法发起")
            return
        }
        val sb = StringBuffer().apply {
            // Only the destination name is URI-encoded; the latitude and longitude strings are
            // appended exactly as given.
            append("amapuri://route/plan?sourceApplication=")
                .append("示例出行")
                .append("&dlat=")
                .append(dlat)
                .append("&dlon=")
                .append(dlon)
                .append("&dname=")
                .append(Uri.encode(dname))
                .append("&dev=")
                .append(0)
                .append("&t=")
                .append(0)
        }
        Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString())).apply {
            // Setting the package keeps any other app from handling the URI.
            setPackage("com.autonavi.minimap")
            activity.startActivity(this)
        }
    }

}
