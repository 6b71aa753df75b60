/*
 * Speaks a single string or a list of strings through TtsHelper, and each call first stops
 * whatever is speaking. TTS errors are reported through LogUtils.reportPrintE. The list form
 * chains itself: when an item finishes, a coroutine on the shared main scope waits, drops that
 * item and calls the list form again with what is left.
 */
package com.mb.roamdriver.olddriver.core.utils

import com.lorvonix.lib.tts.SpeakListener
import com.lorvonix.lib.tts.TtsHelper

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object SpeechUtil {

    private val tag = "SpeechUtil"
    private val scope = MainScope()

    fun speak(speech: String?) {
        if (!speech.isNullOrBlank()) {
            TtsHelper.stop()
            TtsHelper.speak(speech, object : SpeakListener {
                override fun onSpeakStart(messageID: String?) {
                }

                override fun onSpeakProgress(messageID: String?, progress: Int) {
                }

                override fun onSpeakFinish(messageID: String?) {
                }

                override fun onError(messageId: String?, code: Int, message: String?) {
                    LogUtils.reportPrintE(tag, "语音解析失败,$messageId,$code,$message")
                }
            })
        }
    }

    fun stop() {
        TtsHelper.stop()
    }

    fun speak(speechList: List<String>, delayBeforeNext: Long = 1000) {
        // Only empty strings are filtered out. A first item made only of whitespace passes the
        // filter but is not spoken, so the chain stops there.
        if (speechList.isEmpty()) return
        val speeches = speechList.filter {
            it.isNotEmpty()
        }.toMutableList()
        if (speeches.isEmpty()) return
        TtsHelper.stop()
        val speech = speeches.first()
        if (speech.isNotBlank()) {
            TtsHelper.speak(speech, object : SpeakListener {
                override fun onSpeakStart(messageID: String?) {
                }

                override fun onSpeakProgress(messageID: String?, progress: Int) {
                }

                override fun onSpeakFinish(messageID: String?) {
                    // 延迟后播放剩余的语音
                    scope.launch {
                        delay(delayBeforeNext)
                        if (speeches.size > 1) {
                            speeches.removeAt(0)
                            speak(speeches, delayBeforeNext)
                        }
                    }
                }

                // This callback only logs; it does not move on to the next item.
                override fun onError(messageId: String?, code: Int, message: String?) {
                    LogUtils.reportPrintE(tag, "语音解析失败,$messageId,$code,$message")
                }

            })
        }
    }
}
