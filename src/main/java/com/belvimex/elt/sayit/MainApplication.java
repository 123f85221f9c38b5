/*
 * Gives React Native one host for the app's lifetime, with the stock MainReactPackage and the
 * app's SayItReactPackage, the JavaScript entry module "index", Hermes on, and the new
 * architecture and developer support off. getReactNativeHost hands back that same instance each
 * time, so every caller sees the same instance manager and packages. onCreate sets up the core
 * singleton before Flipper is given the host's instance manager.
 */
package com.belvimex.elt.sayit;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainReactPackage;
import com.belvimex.elt.sayit.core.SayItCoreLibrary;
import com.nortebex.ReactNativeFlipper;

import java.util.Arrays;
import java.util.List;

/**
 * Registers the app's React Native packages and initialises the core library.
 */
public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new DefaultReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // With developer support off, React Native loads the bundled JavaScript rather than
            // asking a development server for it.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainReactPackage(), new SayItReactPackage());
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }

        // RCTWordViewModule works through UIManagerModule, the old architecture.
        @Override
        protected boolean isNewArchEnabled() {
            return false;
        }

        @Override
        protected Boolean isHermesEnabled() {
            return true;
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity is created, so code in MainActivity can
        // rely on the core singleton initialised here.
        SayItCoreLibrary.getInstance().initialise(this);
        ReactNativeFlipper.initializeFlipper(this, getReactNativeHost().getReactInstanceManager());
    }
}
