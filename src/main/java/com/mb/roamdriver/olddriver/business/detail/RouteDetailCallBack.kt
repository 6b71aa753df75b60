/*
 * Callback whose only method, back, takes no arguments and returns nothing.
 */
package com.mb.roamdriver.olddriver.business.detail

interface RouteDetailCallBack {
    fun back()
}
