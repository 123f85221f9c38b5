package com.belvimex.elt.sayit;

import static com.belvimex.elt.sayit.SayItStart.core;
import static com.belvimex.elt.sayit.SayItStart.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.belvimex.elt.sayit.stubs.ShadowAudioDevice;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {
    @Test
    public void launchShowsTheReactRootAndRegistersThePackage() {
        MainActivity activity = launch("256").get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ReactRootView root = (ReactRootView) content.getChildAt(0);
        assertEquals("sayit", root.getJSModuleName());
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertSame(app, core().context);
        assertTrue(app.getReactNativeHost().getReactInstanceManager().getPackages().stream()
                .anyMatch(p -> p instanceof SayItReactPackage));
    }

    @Test
    public void eachResumeHandsTheBufferSizeToTheCore() {
        ActivityController<MainActivity> activity = launch("256");
        assertEquals(256, core().deviceBufferSize);
        ShadowAudioDevice.framesPerBuffer = "512";
        activity.pause().resume();
        assertEquals(512, core().deviceBufferSize);
        // "many" is not a number and null is no answer at all. Neither may fail the resume, and
        // both must leave the earlier 512 in place.
        ShadowAudioDevice.framesPerBuffer = "many";
        activity.pause().resume();
        ShadowAudioDevice.framesPerBuffer = null;
        activity.pause().resume();
        assertEquals(512, core().deviceBufferSize);
    }
}
