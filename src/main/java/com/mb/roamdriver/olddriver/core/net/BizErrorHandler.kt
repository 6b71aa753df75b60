/*
 * Casts the throwable to BizException and toasts its errorMsg; any other type throws
 * ClassCastException.
 */
package com.mb.roamdriver.olddriver.core.net

import com.mb.roamdriver.olddriver.core.utils.ToastUtil

class BizErrorHandler:IErrorHandler {
    override fun handle(throwable: Throwable) {
        val exception =
            throwable as BizException
        ToastUtil.toast(exception.errorMsg)
    }
}
