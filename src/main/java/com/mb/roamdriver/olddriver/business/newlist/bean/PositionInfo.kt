package com.mb.roamdriver.olddriver.business.newlist.bean

import java.io.Serializable

/**
 * 位置信息
 */

data class PositionInfo(
    var origin: String,//起点
    var wayPoints: String,//途经点
    var destination: String,//目的地
    var destinationDetail: String//目的地详情
    ): Serializable {

}
