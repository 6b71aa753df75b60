/*
 * Starts an ACTION_CALL intent for a tel: URI, so the number is dialled directly.
 */
package com.mb.roamdriver.olddriver.core.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri

object PhoneUtil {
    /**
     * Lint's permission warning is suppressed and no permission check is made here, so callers
     * must already hold the call permission.
     */
    @SuppressLint("MissingPermission")
    fun callPhone(activity: Activity, phoneNum: String) {
        val intent = Intent(Intent.ACTION_CALL)
        val data: Uri = Uri.parse("tel:$phoneNum")
        intent.setData(data)
        activity.startActivity(intent)
    }
}
