/*
 * Fallback for unmatched exception types: shows the generic server-busy toast and ignores any
 * details.
 */
package com.mb.roamdriver.olddriver.core.net

import com.mb.roamdriver.olddriver.core.utils.ToastUtil

class OtherErrorHandler:IErrorHandler {

    override fun handle(throwable: Throwable) {
        ToastUtil.toast("服务器繁忙，请稍后再试")
    }
}
