/*
 * Base presenter that holds the attached view, module and context. Each is lateinit, so it can't
 * be read until its attach call has run. The presenter is itself a coroutine scope on the main
 * dispatcher.
 */
package com.mb.roamdriver.olddriver.core.base

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class AbsPresenter<T : IView, M : IModule> : IPresenter<T, M>, CoroutineScope by MainScope() {

    lateinit var mView: T
        protected set
    protected lateinit var mContext: Context
    lateinit var module: M
        protected set

    override fun attachView(mView: T) {
        this.mView = mView
    }

    override fun attachModule(module: M) {
        this.module = module
    }

    override fun attachContext(context: Context) {
        mContext = context
    }

    override fun onCreate() {
    }

    override fun onDestroy() {
        // Cancelling the scope stops every coroutine launched from this presenter, and the scope
        // can't be used to launch new ones afterwards.
        cancel()
    }

    override fun onStart() {
    }

    override fun onStop() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }
}
