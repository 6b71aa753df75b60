/*
 * Describes a route from a start location to an end location, with voice messages and an optional
 * array of segments. It defines equality by hand because a data class compares array properties by
 * reference. equals and hashCode use the same fields, so equal objects hash alike.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import java.io.Serializable

data class RouteListResp(
    var routeStartId: Long,// 路线起点位置id
    var routeStartName: String,// 路线起点位置名称
    var routeEndId: Long,// 路线终点位置id
    var routeEndName: String,// 路线终点位置名称
    var firstSegmentVoiceMsg: String?,
    var otherSegmentVoiceMsg: String?,
    var segmentRouteInfoList: Array<SegmentRouteInfoItem>?
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as RouteListResp

        if (routeStartId != other.routeStartId) return false
        if (routeStartName != other.routeStartName) return false
        if (routeEndId != other.routeEndId) return false
        if (routeEndName != other.routeEndName) return false
        // Two null segment arrays count as equal, and contentEquals compares the elements in
        // order.
        if (segmentRouteInfoList != null) {
            if (other.segmentRouteInfoList == null) return false
            if (!segmentRouteInfoList.contentEquals(other.segmentRouteInfoList)) return false
        } else if (other.segmentRouteInfoList != null) return false

        return true
    }

    /**
     * As in equals, the voice messages are ignored, so objects differing only there share a hash.
     * A null segment array contributes 0.
     */
    override fun hashCode(): Int {
        var result = routeStartId.hashCode()
        result = 31 * result + routeStartName.hashCode()
        result = 31 * result + routeEndId.hashCode()
        result = 31 * result + routeEndName.hashCode()
        result = 31 * result + (segmentRouteInfoList?.contentHashCode() ?: 0)
        return result
    }
}
