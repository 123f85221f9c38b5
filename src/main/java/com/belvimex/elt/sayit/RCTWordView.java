/*
 * Native view that React Native places for a word; it wraps a WordViewContainer that does the
 * drawing and recording. The container is attached to this view during layout. It reports finished
 * recordings through recordingCompleteHandler, and this view forwards them to JavaScript as an
 * onRecordingComplete event carrying the audio file path.
 */
package com.belvimex.elt.sayit;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.belvimex.elt.sayit.core.WordViewContainer;

public class RCTWordView extends ViewGroup {
    public String revisionId;
    /**
     * Starts empty, so the first word sent with any other id, the manager's "Default_ID" included,
     * is loaded.
     */
    public String documentId = "";
    public boolean isTestWord;
    public boolean showLastRecording;
    public WordViewContainer container;

    public RCTWordView(Context context) {
        super(context);
        Log.d("WordView","Constructor");
        container = new WordViewContainer(context);
        container.recordingCompleteHandler = this::invokeRecordingComplete;
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(false);

    }

    public void invokeRecordingComplete(String filePath) {
        dispatchRecordingCompleteEvent(filePath);
    }

    private void dispatchRecordingCompleteEvent(String filePath) {
        Log.d("RCTWordView", "dispatchRecordingCompleteEvent called with path: " + filePath);
        WritableMap event = Arguments.createMap();
        event.putString("userAudioFilePath", filePath);
        // The cast relies on the view being built with a ThemedReactContext, as the manager does.
        ReactContext reactContext = (ReactContext) getContext();
        // getId() is the view's React tag, which routes the event to this view's JavaScript
        // component.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), "onRecordingComplete", event);
    }

    public void loadWord(String wordJson, boolean showLastRecording, boolean isTestWord) {
        container.loadWord(wordJson, showLastRecording, isTestWord);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // The container is attached again only when the bounds change. For example, l=0 and r=400
        // give a width of 400.
        if(changed) {
            container.addToNativeParentView(this, r-l, b-t);
        }
    }
}
