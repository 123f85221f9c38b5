/*
 * Hosts the React Native app under the JavaScript component "sayit" and passes the device's native
 * output buffer size to the audio core. Both onCreate and onResume call configureAudioSettings,
 * which reads the frames-per-buffer property from the system audio service. When that value parses
 * as an integer, it goes to SayItCoreLibrary.setDeviceBufferSize. Any failure is only logged, so
 * the activity keeps running without the value.
 */
package com.belvimex.elt.sayit;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.defaults.DefaultReactActivityDelegate;
import com.belvimex.elt.sayit.core.SayItCoreLibrary;

public class MainActivity extends ReactActivity {
    private static final String TAG = "MainActivity";

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    @Override
    protected String getMainComponentName() {
        return "sayit";
    }

    /**
     * Returns the instance of the {@link ReactActivityDelegate}, using {@link
     * DefaultReactActivityDelegate} with Fabric enabled as configured by the
     * New Architecture entry point.
     */
    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new DefaultReactActivityDelegate(
                this,
                getMainComponentName(),
                DefaultNewArchitectureEntryPoint.getFabricEnabled());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null rather than the saved bundle, so the activity starts without restoring any
        // saved view state.
        super.onCreate(null);
        // While this activity is in front, the hardware volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        configureAudioSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the value again here refreshes the core's buffer size each time the activity
        // returns to the foreground.
        configureAudioSettings();
    }

    private void configureAudioSettings() {
        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                // The property arrives as a string, and it can be null if the device does not
                // report it.
                String bufferSizeStr = am.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
                if (bufferSizeStr != null) {
                    try {
                        // For example, "256" becomes 256. A non-numeric string is logged in the
                        // catch below, and the core keeps whatever value it had.
                        int bufferSize = Integer.parseInt(bufferSizeStr);
                        SayItCoreLibrary.getInstance().setDeviceBufferSize(bufferSize);
                    } catch (NumberFormatException e) {
                        Log.e(TAG, "Invalid buffer size: " + bufferSizeStr, e);
                    }
                } else {
                    Log.w(TAG, "AudioManager returned null for PROPERTY_OUTPUT_FRAMES_PER_BUFFER");
                }
            } else {
                Log.e(TAG, "AudioManager is null");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception during configureAudioSettings", e);
        }
    }
}
