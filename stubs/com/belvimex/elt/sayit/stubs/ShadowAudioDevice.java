package com.belvimex.elt.sayit.stubs;

import android.media.AudioManager;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's audio output: answers the output frames per buffer that the caller
 * sets (null until then, as this machine does) and keeps the phonemes that the core plays.
 */
@Implements(AudioManager.class)
public class ShadowAudioDevice extends ShadowAudioManager {
    public static String framesPerBuffer;
    public static final List<String> played = new ArrayList<>();

    @Implementation
    protected String getProperty(String key) {
        return AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key) ? framesPerBuffer : null;
    }

    public static void play(String phoneme) {
        played.add(phoneme);
        Log.i("AudioDevice", "playing " + phoneme);
    }
}
