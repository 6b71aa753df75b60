/*
 * Serializable request naming an order and its start and end route identifiers.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

data class QuerySegmentRouteDetailReq(
    val orderId: Long,
    val routeStartId: Long,
    val routeEndId: Long,
):Serializable{

}
