/*
 * Wraps a native word view whose native counterpart is built from a Context in the constructor and
 * destroyed on finalization. Native methods load a word and toggle its test, recording and
 * last-recording flags. They also attach the view to an Android ViewGroup at a given size, detach
 * it, and save a snapshot. When native code finishes a recording, it calls
 * `invokeRecordingComplete`, which forwards the audio path to `recordingCompleteHandler`.
 */
package com.belvimex.elt.sayit.core;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.core.util.Consumer;

public class WordViewContainer
{
    private long cppCounterpartInstance = 0;

    //region Public interface
    public WordViewContainer(Context context)
    {
        constructWordViewContainer(context);
    }

    @Override
    public void finalize() throws Throwable
    {
        destroyWordViewContainer();
        super.finalize();
    }
    //endregion


    //region Public methods
    public native void loadWord(String textLocKey, boolean showLastRecording, boolean testWord);
    public native String getUserAudioFile();
    public native void setTestWord(boolean enable);
    public native void setRecordingState(boolean recording);
    public native void setShowLastRecording(boolean show);
    public native void addToNativeParentView(ViewGroup nativeParentView, int width, int height);
    public native void removeFromNativeParentView();
    public native String saveSnapshotImage(int width, int height);

    /**
     * Public and null until assigned, so callers can set or replace it at any time.
     */
    public Consumer<String> recordingCompleteHandler;
    //endregion


    //region Private methods
    private native void constructWordViewContainer(Context context);
    private native void destroyWordViewContainer();

    // Called from native code when a recording has finished
    @Keep
    private void invokeRecordingComplete(String audioPathname)
    {
        // With no handler set, the finished recording's path is dropped without error.
        if (recordingCompleteHandler != null)
        {
            recordingCompleteHandler.accept(audioPathname);
        }
    }
    //endregion
}
