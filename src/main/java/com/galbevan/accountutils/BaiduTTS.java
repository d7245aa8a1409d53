/*
 * Keeps one lazily made, process-wide instance that owns a TextToSpeech engine: onCreate binds a
 * new engine to the given activity, and onDestroy shuts it down and clears it, so a second
 * onDestroy does nothing.
 */
package com.galbevan.accountutils;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

/**
 * The one shared text-to-speech helper of the activities, over the device's engine.
 */
public class BaiduTTS {
    private static BaiduTTS baiduTTS;
    private TextToSpeech textToSpeech;

    public static synchronized BaiduTTS GetStaticBaidu() {
        if (baiduTTS == null) {
            baiduTTS = new BaiduTTS();
        }
        return baiduTTS;
    }

    public void onCreate(Activity activity) {
        textToSpeech = new TextToSpeech(activity, null);
    }

    public void onDestroy() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
