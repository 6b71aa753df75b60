/*
 * Ignores the throwable and toasts server-busy; ErrorManager sends timeouts and refused
 * connections here.
 */
package com.mb.roamdriver.olddriver.core.net

import com.mb.roamdriver.olddriver.core.utils.ToastUtil

class NetworkErrorHandler:IErrorHandler {

    override fun handle(throwable: Throwable) {
        ToastUtil.toast("服务器繁忙，请稍后再试")
    }
}
