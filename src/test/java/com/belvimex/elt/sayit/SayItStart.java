/*
 * Holds the launch, core and sampleWord helpers that the other tests import statically. Its single
 * test prints each step and result instead of asserting, so a reader can watch the app run from
 * launch through playing, recording, snapshot and user audio.
 */
package com.belvimex.elt.sayit;

import com.belvimex.elt.sayit.core.SayItCoreLibrary;
import com.belvimex.elt.sayit.stubs.ShadowAudioDevice;
import com.belvimex.elt.sayit.stubs.ReactNativeStandIn;
import com.belvimex.elt.sayit.stubs.ShadowSayItCoreLibrary;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import android.os.SystemClock;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, under Robolectric: MainApplication, then MainActivity through
 * create, start and resume, then does JavaScript's part once on a sample word.
 * Run it with: mvn -q test -Dtest=SayItStart
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SayItStart {
    /** Native loading off before the application exists, then MainActivity launched. */
    static ActivityController<MainActivity> launch(String framesPerBuffer) {
        SoLoader.setInTestMode();
        // This must be set before resume, where MainActivity reads the frames per buffer and
        // passes them on to the core.
        ShadowAudioDevice.framesPerBuffer = framesPerBuffer;
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    static ShadowSayItCoreLibrary core() {
        return Shadow.extract(SayItCoreLibrary.getInstance());
    }

    static JavaOnlyMap sampleWord() {
        // Each call builds a fresh map, so a test can change its copy with putString without
        // affecting other tests.
        return JavaOnlyMap.of("documentId", "cat-1", "name", "cat", "pronunciation", "k\u00e6t",
                "fileName", "cat.mp3", "language", "en", "userFileName", "user_cat");
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> activity = launch("256");
        System.out.println("MainActivity: " + activity.get().getLifecycle().getCurrentState());
        System.out.println("core buffer size: " + core().deviceBufferSize);

        ReactNativeStandIn js = new ReactNativeStandIn(activity.get());
        js.call("SayItModule", "playPhoneme", "k");
        System.out.println("played: " + ShadowAudioDevice.played);
        js.createView(2, "WordView", JavaOnlyMap.of("word", sampleWord()));
        js.layout(2, 300, 200);
        js.updateProps(2, JavaOnlyMap.of("isRecording", true));
        SystemClock.sleep(500);
        js.updateProps(2, JavaOnlyMap.of("isRecording", false));
        for (Object[] event : js.events) {
            System.out.println("event: " + event[1] + " " + event[2]);
        }
        // PromiseStandIn prints as "resolved" with the value or "rejected" with code and message.
        System.out.println("snapshot: " + js.call("WordViewManager", "saveSnapshotImage", 2, 300, 200));
        System.out.println("user audio: " + js.call("WordViewManager", "getUserAudioFile", 2));
    }
}
