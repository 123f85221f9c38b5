/*
 * Exposes promise-based JavaScript methods, under the name WordViewManager, that act on a mounted
 * RCTWordView found by its React tag. Each method packs its arguments into a map and wraps its
 * work in a WordViewHandler subclass. It then passes the handler to withWordView, which queues a
 * UI block so the view is looked up on the UI thread. If the view is missing or has the wrong
 * type, the promise is rejected. Otherwise the handler resolves or rejects the promise based on
 * the container's result.
 */
package com.belvimex.elt.sayit;

import android.util.Log;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;

import java.util.HashMap;

public class RCTWordViewModule extends ReactContextBaseJavaModule {

    private static String TAG = "RCTWordViewModule";
    private RCTWordViewManager managerInstance;

    public RCTWordViewModule(ReactApplicationContext reactContext, RCTWordViewManager managerInstance) {
        super(reactContext);

        if (managerInstance != null) {
            this.managerInstance = managerInstance;
        }
    }

    @Override
    public String getName() {
        return "WordViewManager";
    }

    // Convenience method to add some common error checking/handling that the handle() method will need.
    private void withWordView(final int viewId, final Promise promise, WordViewHandler handler) {

        ReactApplicationContext context = getReactApplicationContext();
        // The UI block runs after pending UI operations, so a view created earlier for viewId can
        // be resolved by then.
        context.getNativeModule(UIManagerModule.class).addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager nvhm) {
                View view = nvhm.resolveView(viewId);
                // A null result also fails this instanceof test and takes the reject path.
                if (view instanceof RCTWordView) {
                    handler.handle((RCTWordView) view);
                } else {
                    Log.e(TAG, "Expected view to be instance of RCTWordView, but found: " + view);
                    promise.reject("my_view", "Unexpected view type");
                }
            }
        });
    }

    // Base class for the callback passed to withWordView for some common error handling
    private class WordViewHandler {
        /**
         * The handler carries its own promise and arguments, captured when the method is called,
         * because handle runs later on the UI thread.
         */
        final Promise promise;
        final HashMap<String, Object> args;

        WordViewHandler(HashMap<String, Object> args, Promise promise) {
            this.promise = promise;
            this.args = args;
        }

        /**
         * Does nothing by default. Each method overrides it with an anonymous subclass.
         */
        public void handle(RCTWordView wordView) {}
    }

    @ReactMethod
    void saveSnapshotImage(final int viewId, int width, int height, final Promise promise) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("width", width);
        args.put("height", height);

        withWordView(viewId, promise, new WordViewHandler(args, promise) {
            @Override
            public void handle(RCTWordView wordView) {
                // The values were stored as boxed Integers and are unboxed here.
                int width = (Integer) args.get("width");
                int height = (Integer) args.get("height");

                // A request such as 0 by 300 is rejected before the container is asked for
                // anything.
                if (width <= 0 || height <= 0) {
                    promise.reject("invalid_dimensions", "Width and height must be more than 0: " + width + ", " + height);
                    return;
                }

                String snapshotUri = wordView.container.saveSnapshotImage(width,height);
                // The container signals a failed snapshot with an empty string. Any other string
                // is returned to JavaScript as the image location.
                if (snapshotUri.isEmpty()) {
                    promise.reject("not_found", "Image location not found");
                } else {
                    promise.resolve(snapshotUri);
                }
            }
        });
    }

    @ReactMethod
    void getUserAudioFile(final int viewId, final Promise promise) {
        HashMap<String, Object> args = new HashMap<>();
        withWordView(viewId, promise, new WordViewHandler(args, promise) {
            @Override
            public void handle(RCTWordView wordView) {
                // An empty string means no recording was found, so the promise is rejected instead
                // of being resolved with an empty path.
                String response = wordView.container.getUserAudioFile();
                if (response.isEmpty()) {
                    promise.reject("not_found", "Audio location not found");
                } else {
                    promise.resolve(response);
                }
            }
        });
    }
}
