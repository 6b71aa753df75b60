/*
 * Wraps MbPermission so that a request with a rationale shows a PermissionDialog explaining why
 * before the system request runs. Build it with `with`, optionally call `rationale`, then call
 * `request`. The rationale is stored here and also on the wrapped MbPermission. Without a
 * rationale, the request goes straight through.
 */
package com.mb.roamdriver.olddriver.core

import android.content.Context
import android.text.TextUtils
import com.lorvonix.lib.permission.ClickListener
import com.lorvonix.lib.permission.MbPermission
import com.lorvonix.lib.permission.RequestResult
import com.lorvonix.lib.permission.ui.PermissionDialog

class RoamDriverPermission private constructor(private val context: Context) {

    private var rationale :String? = null
    private  val permission = MbPermission.with(context)

    fun rationale(rationale: String): RoamDriverPermission {
        this.rationale = rationale
        permission.rationale(rationale)
        return this
    }

    fun request(result: RequestResult, vararg permissions: String) {
        if (TextUtils.isEmpty(rationale)) {
            permission.request(result, *permissions)
            return
        }
        // If every requested permission is already held, all of them are reported as granted and
        // no dialog is shown.
        if (checkWithOutRequest(context, *permissions)) {
            result.onGranted(listOf(*permissions))
            return
        }

        PermissionDialog.show(context, false, rationale, object : ClickListener {
            // Dismissing the dialog leaves result uncalled.
            override fun onCanceled() {

            }
            // Only this button leads on to the real permission request.
            override fun onGoSettings() {
                permission.request(result, *permissions)
            }
        })

    }

    companion object {
        fun checkWithOutRequest(context: Context, vararg permissions: String) = MbPermission.checkWithOutRequest(context, *permissions)

        fun with(context: Context): RoamDriverPermission {
            return RoamDriverPermission(context)
        }
    }
}
