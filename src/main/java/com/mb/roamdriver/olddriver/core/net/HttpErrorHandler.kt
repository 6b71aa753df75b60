/*
 * Handles HTTP error responses: status 401 or 402 logs the user out through the AccountService
 * obtained from ApiManager, and any other status shows a generic server-busy toast.
 */
package com.mb.roamdriver.olddriver.core.net

import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.core.utils.ToastUtil
import com.lorvonix.lib.account.AccountService
import com.lorvonix.lib.componentcore.ApiManager

import retrofit2.HttpException

/**
 * 网络请求失败
 */
class HttpErrorHandler:IErrorHandler {

    override fun handle(throwable: Throwable) {
        val e = throwable as HttpException
        // auth or session failure logs the user out
        if (e.code() == ERROR_CODE_AUTH || e.code() == ERROR_CODE_SESSION) {
            val accountService = ApiManager.getImpl(AccountService::class.java)
            accountService.logout(OldDriverManager.getContext(), 3)
            // Returning here keeps the server-busy toast from following the logout.
            return
        }
        ToastUtil.toast("服务器繁忙，请稍后再试")
    }

    companion object {
        /**
         * 接口鉴权失败
         */
        const val ERROR_CODE_AUTH = 401
        /**
         * 设备会话失败
         */
        const val ERROR_CODE_SESSION = 402
    }
}
