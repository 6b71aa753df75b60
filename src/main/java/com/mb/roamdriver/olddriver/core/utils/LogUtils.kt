/*
 * Logs through Android's Log at five levels; the error and warning variants also send the line to
 * the tracker of the module named "app", formatted as tag==>message.
 */
package com.mb.roamdriver.olddriver.core.utils

import android.util.Log

import com.mb.framework.MBModule
import com.lorvonix.lib.tracker.service.tracker.model.LogLevel

object LogUtils {

    fun logv(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun logd(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun logi(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun logw(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun loge(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun reportPrintE(tag: String, message: String) {
        loge(tag, message)

        // The message goes to logcat first and then to the tracker, so tag "Tts" with message
        // "fail" is tracked as "Tts==>fail".
        MBModule.of("app")
            .tracker()
            .log(LogLevel.ERROR, "$tag==>$message").track()
    }

    fun reportPrintW(tag: String, message: String) {
        logw(tag, message)
        MBModule.of("app")
            .tracker()
            .log(LogLevel.WARNING, "$tag==>$message").track()
    }
}
