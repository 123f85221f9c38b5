/*
 * Registers the app's native parts with React Native: the word view manager as a view manager, and
 * the phoneme module and word view module as native modules. Whichever create method runs first
 * builds the RCTWordViewManager, and the other reuses it. As a result, the word view module gets
 * the same manager instance that is registered for views.
 */
package com.belvimex.elt.sayit;

import android.util.Log;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SayItReactPackage implements ReactPackage {
    /**
     * Cached across calls and built with the context of whichever create method runs first.
     */
    private RCTWordViewManager wordViewManager;

    @Override
    public List<ViewManager> createViewManagers(
            ReactApplicationContext reactContext) {
            Log.d("SayItReactPackage","createViewManagers");
        // Create the WordViewManager if it hasn't been created yet
        if (wordViewManager == null) {
            wordViewManager = new RCTWordViewManager(reactContext);
        }

        return Arrays.<ViewManager>asList(
                wordViewManager
        );
    }

    @Override
    public List<NativeModule> createNativeModules(
            ReactApplicationContext reactContext) {

            // Create the WordViewManager if it hasn't been created yet
            if (wordViewManager == null) {
                wordViewManager = new RCTWordViewManager(reactContext);
            }

            Log.d("SayItReactPackage","createNativeModules");
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new SayItNativeModule(reactContext));
        modules.add(new RCTWordViewModule(reactContext, wordViewManager)); // Use the created instance


        return modules;
    }
}
