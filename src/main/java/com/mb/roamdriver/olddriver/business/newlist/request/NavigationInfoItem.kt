/*
 * Pairs one position with the truck navigation parameters to use there, as a mutable data holder.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import com.mb.roamdriver.olddriver.business.newlist.bean.PositionInfo
import com.mb.roamdriver.olddriver.business.newlist.bean.TruckNavigation

data class NavigationInfoItem(
    var positionInfo: PositionInfo,
    var truckNavigationParameters: TruckNavigation
)
