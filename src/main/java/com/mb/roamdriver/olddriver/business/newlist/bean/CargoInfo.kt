package com.mb.roamdriver.olddriver.business.newlist.bean

import java.io.Serializable

/**
 * 货物信息
 */

data class CargoInfo(var cargoTypeCodeFirst: Int,//货物ID
                     var cargoTypeCodeSecond: Int,//货物ID
                     var cargoName: String): Serializable{
}
