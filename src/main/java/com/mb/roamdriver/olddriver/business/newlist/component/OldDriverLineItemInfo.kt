/*
 * Holds the display text and flags for one list item, all mutable with defaults so an empty
 * instance can be built and filled later. Equality and hashing are hand-written over all twelve
 * constructor properties, so two distinct objects with the same values compare equal.
 */
package com.mb.roamdriver.olddriver.business.newlist.component

/**
 * Because every property is a var, changing one after the item is stored in a hash-based set or
 * map changes its hash, and the item can no longer be found there.
 */
data class OldDriverLineItemInfo(var positionDes: String = "",
                          var startPlace: String = "",
                          var startTip: String = "",
                          var endPlace: String = "",
                          var endTip: String = "",
                          var duringDes: String = "",
                          var isEnable: Boolean = true,
                          var isPositionSelected: Boolean = false,
                          var strategyLabel: String? = "",
                          var highwayDistance: String = "",
                          var roadDistance: String = "",
                          var routeTextDesc: String? = null,
) {
    /**
     * Checks every property in turn; a single difference, such as isEnable true against false,
     * makes the items unequal.
     */
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        if (other !is OldDriverLineItemInfo) return false
        if (positionDes != other.positionDes
            || startPlace != other.startPlace
            || startTip != other.startTip
            || endPlace != other.endPlace
            || endTip != other.endTip
            || duringDes != other.duringDes
            || isEnable != other.isEnable
            || isPositionSelected != other.isPositionSelected
            || strategyLabel != other.strategyLabel
            || highwayDistance != other.highwayDistance
            || roadDistance != other.roadDistance
            || routeTextDesc != other.routeTextDesc) return false
        return true
    }

    /**
     * Builds the hash by multiplying the running value by 31 and adding each property's hash, with
     * null or false adding 0 and true adding 1; a property added to equals must be added here too,
     * so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = positionDes?.hashCode() ?: 0
        result = 31 * result + (startPlace?.hashCode() ?: 0)
        result = 31 * result + (startTip?.hashCode() ?: 0)
        result = 31 * result + (endPlace?.hashCode() ?: 0)
        result = 31 * result + (endTip?.hashCode() ?: 0)
        result = 31 * result + (duringDes?.hashCode() ?: 0)
        result = 31 * result + (if (isEnable) 1 else 0)
        result = 31 * result + (if (isPositionSelected) 1 else 0)
        result = 31 * result + (strategyLabel?.hashCode() ?: 0)
        result = 31 * result + (highwayDistance?.hashCode() ?: 0)
        result = 31 * result + (roadDistance?.hashCode() ?: 0)
        result = 31 * result + (routeTextDesc?.hashCode() ?: 0)
        return result
    }

}
