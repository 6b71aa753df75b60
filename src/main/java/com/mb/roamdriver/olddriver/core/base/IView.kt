/*
 * Declares what a page offers shared code: loading indicator control, toast messages, its Context
 * and activity launching.
 */
package com.mb.roamdriver.olddriver.core.base

import android.content.Context
import android.content.Intent

/**
 * Description: 页面公共方法的接口调用
 *
 */
interface IView {
    fun showLoading()
    fun hideLoading()
    fun toast(message: String)

    val context: Context
    fun startActivity(intent: Intent)
    fun startActivityForResult(intent: Intent, requestCode: Int)
}
