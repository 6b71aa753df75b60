// Stand-in for the host TTS library's listener.
package com.lorvonix.lib.tts;

public interface SpeakListener {
    void onSpeakStart(String messageId);

    void onSpeakProgress(String messageId, int progress);

    void onSpeakFinish(String messageId);

    void onError(String messageId, int code, String message);
}
