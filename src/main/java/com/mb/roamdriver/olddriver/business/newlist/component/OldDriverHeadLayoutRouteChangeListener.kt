package com.mb.roamdriver.olddriver.business.newlist.component

/**
 * Stateless, so this single instance can be shared by every caller.
 */
internal object OldDriverHeadLayoutRouteChangeListener : (Long) -> Unit {
    override fun invoke(value: Long) {
        // Default listener: ignores route changes.
    }
}
