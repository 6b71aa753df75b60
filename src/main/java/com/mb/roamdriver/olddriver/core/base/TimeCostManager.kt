/*
 * Measures how long named pages take to load and to render, using TrackHelper events. recordStart
 * opens up to two events per name: one under the mapped name, and one under that name with a
 * render suffix. It holds them in two maps. reportTimeCost and reportTimeCostForResume each end
 * and drop their matching event, so recordStart must come first.
 */
package com.mb.roamdriver.olddriver.core.base

import android.util.Log
import com.lorvonix.lib.tracker.service.pub.CommonTimeCostEvent
import com.lorvonix.lib.tracker.service.pub.TrackHelper

object TimeCostManager {
    private val timeCostMap = HashMap<String?, CommonTimeCostEvent>()
    private val timeCostMapForResume = HashMap<String?, CommonTimeCostEvent>()
    /**
     * Names that ClassNameMapping does not map start no event. Recording the same name again
     * replaces the stored event without ending the old one.
     */
    fun recordStart(name: String) {
        val nameToReport = getNameToReport(name)
        if (nameToReport != null) {
            val event = TrackHelper.trackCommonTimeCostPageRenderStart(nameToReport)
            timeCostMap[nameToReport] = event
        }
        val nameForResumeToReport = getNameForResumeToReport(name)
        if (nameForResumeToReport != null) {
            val event = TrackHelper.trackCommonTimeCostPageRenderStart(nameForResumeToReport)
            timeCostMapForResume[nameForResumeToReport] = event
        }
    }

    fun reportTimeCost(name: String) {
        val nameToReport = getNameToReport(name)
        // An unmapped name gives a null key, and the lookup finds nothing because recordStart
        // never stores null keys.
        val event = timeCostMap[nameToReport]
        // The end is only tracked while the event's timeCost is under maxTimeCost. Either way the
        // entry is removed below, so a second report for the same name does nothing.
        if (event != null && event.timeCost < maxTimeCost) {
            TrackHelper.trackCommonTimeCostEnd(event.uuid)
            Log.e("TimeCostManager", nameToReport + "-加载时间==>" + event.timeCost)
        }
        timeCostMap.remove(nameToReport)
    }

    fun reportTimeCostForResume(name: String) {
        val nameForResumeToReport = getNameForResumeToReport(name)
        val event = timeCostMapForResume[nameForResumeToReport]
        if (event != null && event.timeCost < maxTimeCost) {
            TrackHelper.trackCommonTimeCostEnd(event.uuid)
            Log.e("TimeCostManager", nameForResumeToReport + "-渲染时间==>" + event.timeCost)
        }
        timeCostMapForResume.remove(nameForResumeToReport)
    }

    private fun getNameForResumeToReport(name: String): String? {
        val mappedName = ClassNameMapping.getName(name)
        return if (mappedName != null) "$mappedName-渲染" else null
    }

    private fun getNameToReport(name: String): String? {
        return ClassNameMapping.getName(name)
    }

    private const val maxTimeCost = 10000
}
