/*
 * Lets JavaScript, through the module named SayItModule, ask the shared audio core to play a
 * phoneme. The string is passed unchanged to SayItCoreLibrary.getInstance().playPhoneme.
 */
package com.belvimex.elt.sayit;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.belvimex.elt.sayit.core.SayItCoreLibrary;

public class SayItNativeModule extends ReactContextBaseJavaModule {
    /* Constructor */
    public SayItNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void playPhoneme(String phoneme) {
        SayItCoreLibrary.getInstance().playPhoneme(phoneme);
    }

    @Override
    public String getName() {
        return "SayItModule";
    }
}
