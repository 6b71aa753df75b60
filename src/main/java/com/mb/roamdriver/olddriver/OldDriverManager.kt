/*
 * Serves as the entry point for the old-driver feature: it records the application and module
 * name, registers the module, opens the old-driver list screen and asks the server whether a route
 * matches. init must run first, because every other member reads the lateinit app or moduleName
 * fields. Match checks run the request on the IO dispatcher and report a plain boolean back on the
 * main thread. Router, tracker and network are looked up from the module registered under
 * moduleName on each call.
 */
package com.mb.roamdriver.olddriver

import android.app.Application
import android.content.Context
import android.content.Intent
import com.manbang.biz.router.habit.RouterManager
import com.mb.framework.CoreContext
import com.mb.framework.MBModule
import com.mb.lib.network.service.MBNetwork
import com.mb.roamdriver.olddriver.business.RouteServiceApi
import com.mb.roamdriver.olddriver.business.newlist.INTENT_ORDERID_KEY
import com.mb.roamdriver.olddriver.business.newlist.INTENT_ROUTE_KEY
import com.mb.roamdriver.olddriver.business.newlist.OldDriverListActivity
import com.mb.roamdriver.olddriver.business.newlist.bean.OldDriverListInfo
import com.mb.roamdriver.olddriver.business.newlist.request.SegmentRouteMatchReq
import com.mb.roamdriver.olddriver.business.newlist.request.SegmentRouteMatchResp
import com.mb.roamdriver.olddriver.core.base.ClassNameMapping
import com.mb.roamdriver.olddriver.core.base.IResponse
import com.mb.roamdriver.olddriver.core.base.TimeCostManager
import com.mb.roamdriver.olddriver.core.net.BizException
import com.mb.roamdriver.olddriver.core.net.ErrorManager
import com.lorvonix.lib.tracker.service.MBTracker
import com.zhangzheng.superxml.library.SuperXml
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Description : OldDriverManager 入口
 */
object OldDriverManager {


    /**
     * MBContext上下文对象
     */
    private lateinit var app: Application

    /**
     * 自定义模块名称， 默认app
     */
    private lateinit var moduleName: String

    /**
     * Call once before any other member; until then app and moduleName are unset and reading them
     * throws. The module is registered before ClassNameMapping and SuperXml are initialised.
     */
    fun init(app: Application, moduleName: String = "app") {
        OldDriverManager.app = app
        OldDriverManager.moduleName = moduleName
        MBModule.register(app, moduleName)
        ClassNameMapping.init(app)
        SuperXml.init(app)
    }

    /**
     * 跳转老司机页面
     *
     */
    fun jumpToOldDriver(context: Context, orderId: Long, oldDriverInfo: OldDriverListInfo?) {
        // The timer starts after startActivity returns; it is keyed by the list activity's
        // qualified name, or an empty string if that name is null.
        context.startActivity(oldDriverIntent(context, orderId, oldDriverInfo))
        TimeCostManager.recordStart(OldDriverListActivity::class.qualifiedName ?: "")
    }

    /**
     * The order id is always added; the route extra is added only when oldDriverInfo is non-null.
     */
    internal fun oldDriverIntent(context: Context, orderId: Long, oldDriverInfo: OldDriverListInfo?): Intent {
        return Intent(context, OldDriverListActivity::class.java).apply {
            putExtra(INTENT_ORDERID_KEY, orderId)
            oldDriverInfo?.let {
                putExtra(INTENT_ROUTE_KEY, it)
            }
        }
    }


    /**
     * 是否匹配老司机入口
     *
     */
    fun isMatchOldDriver(oldDriverInfo: OldDriverListInfo, callBack: OnMatchCallBack, orderId: Long? = null) {
        // Each call starts a new MainScope that nothing cancels, so the callback runs on the main
        // thread even if the caller has gone away.
        MainScope().launch {
            val resp = withContext<SegmentRouteMatchResp?>(Dispatchers.IO) {
                try {
                    val service = getNetWork().getService(RouteServiceApi::class.java)
                    // execute() is a blocking call, which is why it runs inside the IO context.
                    val response = service.matchSegmentRoute(
                        SegmentRouteMatchReq(
                            orderId,
                            oldDriverInfo.truckInfo,
                            oldDriverInfo.locationInfo,
                            oldDriverInfo.cargoInfo,
                            oldDriverInfo.businessType
                        )
                    ).execute()
                    // A non-2xx status becomes an HttpException so the catch block below treats it
                    // like any other failure.
                    if (!response.isSuccessful) {
                        throw HttpException(response.rawResponse)
                    }
                    val body = response.body()
                    if (body.result == IResponse.SUCCESS) {
                        body.data
                    } else {
                        // 有错误信息时按业务异常处理，否则返回空结果
                        if (!body.errorMsg.isNullOrEmpty()) {
                            throw BizException(body.result, body.errorMsg)
                        }
                        null
                    }
                } catch (e: Throwable) {
                    // The error handler runs on the main thread, and the request result becomes
                    // null.
                    withContext(Dispatchers.Main) {
                        ErrorManager.instance.handle(e)
                    }
                    null
                }
            }
            // A null response, a failed request or a missing isMatch all give false, so the
            // callback gets a value in every outcome of the request.
            callBack.callBack(resp?.isMatch ?: false)
        }
    }

    /**
     *  匹配结果回调
     */
    interface OnMatchCallBack {
        fun callBack(isMatch: Boolean)
    }

    /**
     * JvmName makes Java callers see context(), tracker() and netWork() instead of names that
     * clash with the get-functions below.
     */
    @get:JvmName("context") internal val context: Application get() = app
    @get:JvmName("tracker") internal val tracker: MBTracker get() = getTracker()
    @get:JvmName("netWork") val netWork: MBNetwork get() = getNetWork()

    internal fun getContext(): Application {
        return app
    }

    /**
     * Looks up the module on every call, so it depends on init having registered moduleName.
     */
    internal fun get(): CoreContext {
        return MBModule.of(moduleName)
    }


    internal fun getRouter(): RouterManager {
        return get().router()
    }

    internal fun getTracker(): MBTracker {
        return get().tracker()
    }

    fun getNetWork(): MBNetwork {
        return get().network()
    }
}
