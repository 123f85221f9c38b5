package com.belvimex.elt.sayit;

import com.belvimex.elt.sayit.core.SayItCoreLibrary;
import com.belvimex.elt.sayit.stubs.ShadowAudioDevice;
import com.belvimex.elt.sayit.stubs.ShadowSayItCoreLibrary;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android would, under Robolectric: MainApplication, then MainActivity through
 * create, start and resume. Run it with: mvn -q test -Dtest=SayItStart
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SayItStart {
    /** Native loading off before the application exists, then MainActivity launched. */
    static ActivityController<MainActivity> launch(String framesPerBuffer) {
        SoLoader.setInTestMode();
        ShadowAudioDevice.framesPerBuffer = framesPerBuffer;
        return Robolectric.buildActivity(MainActivity.class).create().start().resume();
    }

    static ShadowSayItCoreLibrary core() {
        return Shadow.extract(SayItCoreLibrary.getInstance());
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> activity = launch("256");
        System.out.println("MainActivity: " + activity.get().getLifecycle().getCurrentState());
        System.out.println("core buffer size: " + core().deviceBufferSize);
    }
}
