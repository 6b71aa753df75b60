// Stand-in for the host TTS engine (no speech engine here): keeps each text it is asked to speak, to be read
// back, and reports it started and finished at once.
package com.lorvonix.lib.tts;

import java.util.ArrayList;
import java.util.List;

public class TtsHelper {
    private static final List<String> SPOKEN = new ArrayList<>();

    public static synchronized void speak(String text, SpeakListener listener) {
        SPOKEN.add(text);
        String id = String.valueOf(SPOKEN.size());
        listener.onSpeakStart(id);
        listener.onSpeakFinish(id);
    }

    public static void stop() {
    }

    /** The texts spoken so far, in order. */
    public static synchronized List<String> getSpoken() {
        return new ArrayList<>(SPOKEN);
    }
}
