/*
 * Wraps a list of RouteTrajectoryInfoItem entries, each holding a route id and navigation list.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import java.io.Serializable

data class RouteTrajectoryInfoResp(var routeDetailList: List<RouteTrajectoryInfoItem>) : Serializable
