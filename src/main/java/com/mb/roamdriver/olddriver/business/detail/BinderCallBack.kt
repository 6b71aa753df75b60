/*
 * Makes any RouteDetailCallBack implementation also an Android Binder object.
 */
package com.mb.roamdriver.olddriver.business.detail

import android.os.Binder

abstract class BinderCallBack : Binder(), RouteDetailCallBack {
}
