/*
 * Pairs one route id with its list of NavigationInfoItem entries.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import java.io.Serializable

data class RouteTrajectoryInfoItem(var navigationInfoList: List<NavigationInfoItem>, var routeId: Long) : Serializable
