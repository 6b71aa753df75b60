/*
 * Runs the call built by `init` on the IO dispatcher against a service obtained for the receiver's
 * interface, then unwraps the response into its payload or null. A success result yields the data.
 * A failed result with a message, and any unsuccessful HTTP response, become exceptions. These,
 * like any other throwable raised in the block, are passed to the error handler on the main
 * thread, and then null is returned.
 */
package com.mb.roamdriver.olddriver.core.ext

import com.mb.lib.network.core.Call
import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.core.base.BaseResponse
import com.mb.roamdriver.olddriver.core.base.IResponse
import com.mb.roamdriver.olddriver.core.net.BizException
import com.mb.roamdriver.olddriver.core.net.ErrorManager
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 *    desc   : KClass网络请求扩展
 */

suspend fun <TV : Any, M> KClass<TV>.request(init: (TV) -> Call<BaseResponse<M>>): M? {
    val clazz: Class<TV> = this.java
    return withContext(Dispatchers.IO) {
        try {
            OldDriverManager.netWork.getService(clazz).run {
                //协程下的网络请求
                val response = init(this).execute()
                if (response.isSuccessful) {
                    val baseResponse = response.body()
                    if (baseResponse!!.result == IResponse.SUCCESS) {
                        baseResponse.data
                    } else {
                        // A failed result with no message returns null without reaching the error
                        // handler, so the caller cannot tell it apart from a success whose data is
                        // null.
                        if (baseResponse.errorMsg.isNullOrEmpty()) {
                            //msg 为空时不抛出异常，直接返回null
                            null
                        } else {
                            //抛出异常后 统一处理异常逻辑
                            throw BizException(baseResponse.result, baseResponse.errorMsg)
                        }
                    }
                } else {
                    throw HttpException(response.rawResponse)
                }

            }
        } catch (e: Throwable) {
            withContext(Dispatchers.Main) {
                //在主线程统一处理异常
                ErrorManager.instance.handle(e)
            }
            null
        }

    }
}
