/*
 * Singleton dispatcher that routes a failed request's throwable to one of five IErrorHandler
 * instances by exception type. A connectivity check runs first: when offline, it shows a
 * disconnection toast and no handler runs. CompositeException is unpacked, and each inner
 * exception is dispatched on its own.
 */
package com.mb.roamdriver.olddriver.core.net

import android.net.ParseException

import com.google.gson.JsonParseException
import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.core.utils.NetWorkUtil
import com.mb.roamdriver.olddriver.core.utils.ToastUtil

import io.reactivex.exceptions.CompositeException

import java.net.ConnectException
import java.net.SocketTimeoutException

import org.json.JSONException

import retrofit2.HttpException

class ErrorManager private constructor(){
    private val networkErrorHandler: IErrorHandler = NetworkErrorHandler()
    private val httpErrorHandler: IErrorHandler = HttpErrorHandler()
    private val parseErrorHandler: IErrorHandler = ParseErrorHandler()
    private val bizErrorHandler: IErrorHandler =
        BizErrorHandler()
    private val otherErrorHandler: IErrorHandler = OtherErrorHandler()
    fun handle(throwable: Throwable) {
        throwable.printStackTrace()

        // Checked before type dispatch, so even a BizException is reported as a lost connection
        // while offline.
        if (!NetWorkUtil.isNetConnected(OldDriverManager.getContext())) {
            ToastUtil.toast("你似乎断网了，请检查网络配置")
            return
        }
        if (throwable is BizException) {
            bizErrorHandler.handle(throwable)
        } else if (throwable is HttpException) {
            httpErrorHandler.handle(throwable)
        } else if (throwable is SocketTimeoutException || throwable is ConnectException) {
            networkErrorHandler.handle(throwable)
        } else if (throwable is JsonParseException || throwable is JSONException || throwable is ParseException) {
            parseErrorHandler.handle(throwable)
        } else if (throwable is CompositeException) {
            // Each inner exception re-enters handle, so connectivity is checked again and each
            // inner error can raise its own toast; nested composites recurse further.
            for (e in throwable.exceptions) {
                handle(e)
            }
        } else {
            otherErrorHandler.handle(throwable)
        }
    }

    companion object {
        val instance = ErrorManager()
    }
}
