/*
 * Serializable data-class request holding only the order id, compared by value.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

data class QueryOrderSegmentRouteParamsReq(
    val orderId: Long,
) : Serializable
