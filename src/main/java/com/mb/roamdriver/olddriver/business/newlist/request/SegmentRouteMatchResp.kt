/*
 * Holds the yes-or-no result of a segment route match.
 */
package com.mb.roamdriver.olddriver.business.newlist.request

import java.io.Serializable

data class SegmentRouteMatchResp(

    var isMatch:Boolean,
) : Serializable
