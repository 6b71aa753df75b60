package com.mb.roamdriver.olddriver.core.base

import android.content.Context

/**
 * Presenter contract; BaseActivity attaches the view, module and context and forwards its lifecycle.
 */
interface IPresenter<T : IView, M : IModule> {
    fun attachView(mView: T)
    fun attachModule(module: M)
    fun attachContext(context: Context)
    fun onCreate()
    fun onDestroy()
    fun onStart()
    fun onStop()
    fun onResume()
    fun onPause()
}
