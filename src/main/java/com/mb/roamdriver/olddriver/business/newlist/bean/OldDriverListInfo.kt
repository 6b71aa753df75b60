package com.mb.roamdriver.olddriver.business.newlist.bean

import java.io.Serializable

/**
 * 老司机业务信息
 */

data class OldDriverListInfo(var truckInfo: TruckInfo,//车辆信息
                             var locationInfo: LocationInfo,//位置信息
                             var cargoInfo: CargoInfo?,//货物信息
                             var businessType: String):Serializable {//业务类型

}
