/*
 * Server reply for one segment's navigation, with a position part holding waypoint and destination
 * texts and a truck part holding strategy, size and limits. Every field may be null, and each
 * nested class is Serializable, so the whole reply serializes.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

/**
 * Navigation target of one segment: where to drive and with which truck parameters.
 */
data class QueryNavigationParamsResp(
    val positionInfo: PositionInfo?,
    val truckNavigationParameters: TruckNavigationParameters?
) : Serializable {
    data class PositionInfo(
        val wayPoints: String?,
        val destination: String?,
        val destinationDetail: String?
    ) : Serializable

    data class TruckNavigationParameters(
        val strategy: Int?,
        val size: Int?,
        val axis: Float?,
        val height: Float?,
        val width: Float?,
        val load: Float?,
        val weight: Float?,
        val weightLimit: Int?,
        val heightLimit: Int?
    ) : Serializable
}
