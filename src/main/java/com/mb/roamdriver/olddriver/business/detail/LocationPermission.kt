/*
 * Asks for coarse and fine location permission through RoamDriverPermission, showing a rationale
 * string. The grant or denial result goes to one of two stored callbacks. request returns this
 * object at once, so onSuccess and onFailure can be chained after it. The callbacks are set before
 * the posted request runs.
 */
package com.mb.roamdriver.olddriver.business.detail

import android.Manifest
import android.content.Context
import android.os.Handler
import com.mb.roamdriver.olddriver.R
import com.mb.roamdriver.olddriver.core.RoamDriverPermission
import com.lorvonix.lib.permission.RequestResult

internal class LocationPermission : NavigatorManager.IPermission, NavigatorManager.IPermission.IDispatch {
    /**
     * Both callbacks default to no-ops, so a result that arrives with nothing registered is
     * ignored.
     */
    var successCallBack: () -> Unit = {}
    var failureCallBack: () -> Unit = {}
    override fun request(context: Context): NavigatorManager.IPermission.IDispatch {
        // The no-argument Handler uses the calling thread's Looper, so this must be called on a
        // thread that has one. Posting delays the request until after the chained calls that
        // register the callbacks.
        Handler().post {
            RoamDriverPermission.with(context)
                .rationale(context.getString(R.string.olddriver_location_permissions_tip))
                .request(
                    object : RequestResult {
                        override fun onGranted(permissions: MutableList<String>) {
                            successCallBack()
                        }

                        // Ordinary and permanent denials both go to the same failure callback. The
                        // permission lists are not used.
                        override fun onDenied(deniedPerms: MutableList<String>, alwaysDeniedPerms: MutableList<String>) {
                            failureCallBack()
                        }
                    },
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
        }
        return this
    }

    /**
     * Only the most recently registered callback is kept.
     */
    override fun onSuccess(callback: () -> Unit): NavigatorManager.IPermission.IDispatch {
        successCallBack = callback
        return this
    }

    override fun onFailure(callback: () -> Unit): NavigatorManager.IPermission.IDispatch {
        failureCallBack = callback
        return this
    }
}
