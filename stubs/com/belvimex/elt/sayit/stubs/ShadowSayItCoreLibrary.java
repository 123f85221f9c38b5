package com.belvimex.elt.sayit.stubs;

import android.content.Context;

import com.belvimex.elt.sayit.core.SayItCoreLibrary;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native core library (libSayItCoreLibrary, C++) behind the SayItCoreLibrary
 * methods that Java calls: it keeps the context and the audio engine's buffer size, and hands
 * each phoneme to the audio device stand-in.
 */
@Implements(SayItCoreLibrary.class)
public class ShadowSayItCoreLibrary {
    public Context context;
    public int deviceBufferSize;

    @Implementation
    protected void constructCoreLibrary(Context context) {
        this.context = context;
    }

    @Implementation
    protected void setDeviceBufferSize(int bufferSize) {
        deviceBufferSize = bufferSize;
    }

    @Implementation
    protected void playPhoneme(String phonemeFile) {
        ShadowAudioDevice.play(phonemeFile);
    }
}
