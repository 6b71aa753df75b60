/*
 * Models a response that splits a route into segments, with one item per segment holding display
 * strings, a numeric distance, start, end and optional waypoint coordinates, and truck navigation
 * parameters. Every nested type implements Serializable, so the whole object can pass through Java
 * serialization.
 */
package com.mb.roamdriver.olddriver.business.detail

import java.io.Serializable

/**
 * Java serialization of the list works only if each element type and its nested field types are
 * Serializable too.
 */
data class QuerySegmentRouteDetailResp(
    val segmentRouteDetailList: List<SegmentRouteDetailItem>
) : Serializable {
    /**
     * canSwitchMode is the only var in this file, so it is the only field that can change after
     * construction; waypointPositionInfoList is nullable and must be null-checked.
     */
    data class SegmentRouteDetailItem(
        var canSwitchMode: Boolean,
        val distance: String,
        val distanceValue: Float,
        val duration: String,
        /**
         * 路线类别
         */
        val navigationType: String,
        /**
         * 路线文字描述
         */
        val routeTextDesc: String,
        /**
         * 路段起点名称
         */
        val segmentStartName: String,
        /**
         * 路段终点名称
         */
        val segmentEndName: String,
        /**
         * 弹窗卡片距离
         */
        val popWindowDistance: Double,
        /**
         * 起点信息
         */
        val startPositionInfo: StartPositionInfo,
        /**
         * 终点信息
         */
        val endPositionInfo: EndPositionInfo,
        /**
         * 途经点信息
         */
        val waypointPositionInfoList: List<WaypointPositionInfo>?,
        val truckNavigationParameters: TruckNavigationParameters
    ) : Serializable {

        /**
         * Start, end and waypoint classes have identical fields but are separate types, so one
         * cannot be passed where another is expected.
         */
        data class StartPositionInfo(
            val cityAndDistrictName: String,
            val detailAddress: String,
            val lon: Double,
            val lat: Double
        ) : Serializable

        data class EndPositionInfo(
            val cityAndDistrictName: String,
            val detailAddress: String,
            val lon: Double,
            val lat: Double
        ) : Serializable

        data class WaypointPositionInfo(
            val cityAndDistrictName: String,
            val detailAddress: String,
            val lon: Double,
            val lat: Double
        ) : Serializable

        /**
         * All nine fields are non-null with no defaults, so every value must be supplied.
         */
        data class TruckNavigationParameters(
            /**
             * 路线策略
             */
            val strategy: Int,
            /**
             * 车型大小
             */
            val size: Int,
            val axis: Float,
            /**
             * 车身高度
             */
            val height: Float,
            /**
             * 车身总宽
             */
            val width: Float,
            val load: Float,
            val weight: Float,
            val weightLimit: Int,
            val heightLimit: Int
        ) : Serializable
    }
}
