/*
 * Describes a response made of navigation entries, each pairing route positions with truck
 * navigation parameters. Every nested class implements Serializable, so the whole tree can be
 * passed or stored as a single serializable object.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

data class QueryOrderSegmentRouteParamsResp(
    val navigationInfoList: List<NavigationInfo>
):Serializable{

        data class NavigationInfo(
            val positionInfo: PositionInfo,
            val truckNavigationParameters: TruckNavigationParameters
        ):Serializable{
            /**
             * Origin, waypoints and destination are each one String, so any multi-point or
             * coordinate format has to be encoded inside those strings.
             */
            data class PositionInfo(
                val origin: String,
                val wayPoints: String,
                val destination: String,
                val destinationDetail: String
            ):Serializable

            /**
             * All fields are non-null primitives, so every value is always present.
             */
            data class TruckNavigationParameters(
                val strategy: Int,
                val size: Int,
                val axis: Float,
                val height: Float,
                val width: Float,
                val load: Float,
                val weight: Float,
                val weightLimit: Int,
                val heightLimit: Int
            ):Serializable
        }

}
