/*
 * Fetches route information for one order id on the IO dispatcher, turning HTTP and business
 * failures into exceptions that are reported to ErrorManager on the main thread, after which null
 * is returned. The location from a successful response is kept, so locationInfo() returns null
 * until a request has finished.
 */
package com.mb.roamdriver.olddriver.business.newlist

import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.business.RouteServiceApi
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.business.newlist.request.RouteInfoListReq
import com.mb.roamdriver.olddriver.business.newlist.request.RouteInfoListResp
import com.mb.roamdriver.olddriver.core.base.IResponse
import com.mb.roamdriver.olddriver.core.net.BizException
import com.mb.roamdriver.olddriver.core.net.ErrorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class OldDriverListOrderIdModel(var orderId: Long) : AbsOldDriverListModel() {

    /**
     * Overwritten after every request, including with null when the request fails or carries no
     * data.
     */
    var locationInfo: LocationInfo? = null

    override fun orderId(): Long {
        return orderId
    }

    override fun locationInfo(): LocationInfo? {
        return locationInfo
    }

    override suspend fun requestRouteInfoImpl(): RouteInfoListResp? {
        val result = withContext(Dispatchers.IO) {
            return@withContext try {
                val api = OldDriverManager.getNetWork().getService(RouteServiceApi::class.java)
                val response = api.requestRouteInfoList(RouteInfoListReq.orderIdReq(orderId)).execute()
                // A non-2xx status becomes an HttpException so the catch below reports it like
                // every other failure.
                if (!response.isSuccessful) {
                    throw HttpException(response.rawResponse)
                }
                val respData = response.body()
                // A null body makes the !! throw NullPointerException, which the catch also
                // reports.
                if (respData!!.result == IResponse.SUCCESS) {
                    respData.data
                } else {
                    // A failed result with a null or empty errorMsg returns null without reporting
                    // anything.
                    if (!respData.errorMsg.isNullOrEmpty()) {
                        throw BizException(respData.result, respData.errorMsg)
                    }
                    null
                }
            } catch (e: Throwable) {
                // Errors are handled on the main thread; the IO block then yields null.
                withContext(Dispatchers.Main) {
                    ErrorManager.instance.handle(e)
                }
                null
            }
        }
        // Set after the IO block, so the cached location always matches the returned result.
        this.locationInfo = result?.locationInfo

        return result
    }
}
