/*
 * Gets JSON and parse exceptions from ErrorManager and shows the generic server-busy toast.
 */
package com.mb.roamdriver.olddriver.core.net

import com.mb.roamdriver.olddriver.core.utils.ToastUtil

class ParseErrorHandler:IErrorHandler {

    override fun handle(throwable: Throwable) {
        ToastUtil.toast("服务器繁忙，请稍后再试")
    }
}
