/*
 * Java bridge to the SayItCoreLibrary native library, exposed as one shared instance. `initialise`
 * passes a Context to native construction, and finalization tears it down. The remaining calls are
 * native: phoneme playback, suspend/resume and device buffer size.
 */
package com.belvimex.elt.sayit.core;

import android.content.Context;

public class SayItCoreLibrary
{
    private static SayItCoreLibrary instance;

    private long cppCounterpartInstance = 0;

    static
    {
        System.loadLibrary("SayItCoreLibrary");
    }

    public static SayItCoreLibrary getInstance()
    {
        return instance;
    }

    private SayItCoreLibrary()
    {
    }

    public void initialise(Context context)
    {
        constructCoreLibrary(context);
    }

    @Override
    public void finalize() throws Throwable
    {
        // Native teardown runs before the superclass finalizer.
        destroyCoreLibrary();
        super.finalize();
    }

    private native void constructCoreLibrary(Context context);
    private native void destroyCoreLibrary();

    public native void playPhoneme(String phonemeFile);
    public native void resume();
    public native void suspend();
    public native void setDeviceBufferSize(int bufferSize);

    /**
     * Static initialisers run in source order, so the library is already loaded when the instance
     * is created.
     */
    static
    {
        instance = new SayItCoreLibrary();
    }
}
