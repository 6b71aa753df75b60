/*
 * Requests route information for an order from the truck, location, cargo and business-type data
 * held in an OldDriverListInfo, running the call on the IO dispatcher. Failed HTTP calls and
 * failed business results become exceptions that are reported to ErrorManager on the main thread,
 * and the method then returns null. locationInfo() reads straight from info, so the response never
 * changes it, and changes to info affect the next request.
 */
package com.mb.roamdriver.olddriver.business.newlist

import com.mb.roamdriver.olddriver.OldDriverManager
import com.mb.roamdriver.olddriver.business.RouteServiceApi
import com.mb.roamdriver.olddriver.business.newlist.bean.LocationInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.OldDriverListInfo
import com.mb.roamdriver.olddriver.business.newlist.request.RouteInfoListReq
import com.mb.roamdriver.olddriver.business.newlist.request.RouteInfoListResp
import com.mb.roamdriver.olddriver.core.base.BaseResponse
import com.mb.roamdriver.olddriver.core.base.IResponse
import com.mb.roamdriver.olddriver.core.net.BizException
import com.mb.roamdriver.olddriver.core.net.ErrorManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class OldDriverListRouteModel(var info: OldDriverListInfo, var orderId: Long) :
    AbsOldDriverListModel() {

    override fun orderId(): Long {
        return orderId
    }

    override fun locationInfo(): LocationInfo? {
        return info.locationInfo
    }

    override suspend fun requestRouteInfoImpl(): RouteInfoListResp? {
        return withContext(Dispatchers.IO) {
            try {
                val api = OldDriverManager.getNetWork().getService(RouteServiceApi::class.java)
                // The current info fields are read at call time. Reassigning info or orderId
                // before the call changes what is sent.
                var response = api.requestRouteInfoList(
                    RouteInfoListReq.routeInfoReq(
                        orderId,
                        info.truckInfo,
                        info.locationInfo,
                        info.cargoInfo,
                        info.businessType
                    )
                ).execute()

                // A non-2xx status goes to the else branch, which throws HttpException into the
                // catch.
                if (response.isSuccessful) {
                    val res: BaseResponse<RouteInfoListResp>? = response.body()
                    // A null body makes the !! throw NullPointerException, which the catch
                    // reports.
                    if (res!!.result == IResponse.SUCCESS) {
                        return@withContext res.data
                    } else {
                        // A failed result with a null or empty errorMsg returns null without being
                        // reported, so callers see the same null as for a reported failure.
                        if (!res.errorMsg.isNullOrEmpty()) {
                            throw BizException(res.result, res.errorMsg)
                        }
                        return@withContext null
                    }
                } else {
                    throw HttpException(response.rawResponse)
                }
            } catch (th: Throwable) {
                // Every Throwable from the call, including parsing errors, is reported here before
                // null is returned.
                withContext(Dispatchers.Main) {
                    ErrorManager.instance.handle(th)
                }
                return@withContext null
            }
        }
    }
}
