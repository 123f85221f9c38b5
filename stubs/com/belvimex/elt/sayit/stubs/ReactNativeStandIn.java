/*
 * Runs the app's view managers and modules against NativeViewHierarchyManager with no JavaScript.
 * The CatalystInstance is a proxy that answers only the queue configuration, the UIManagerModule
 * and the event emitter.
 */
package com.belvimex.elt.sayit.stubs;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.queue.ReactQueueConfigurationImpl;
import com.facebook.react.bridge.queue.ReactQueueConfigurationSpec;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewAtIndex;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays React Native's part, whose bridge, UI manager and JavaScript do not load on the JVM: it
 * joins the app's own package, as MainApplication registers it, to a running activity, creates
 * WordViews inside the activity's React root, and calls module methods as JavaScript would.
 */
public class ReactNativeStandIn {
    private static final int ROOT_TAG = 1;

    /** The events that JavaScript received: target tag, event name and event map. */
    public final List<Object[]> events = new ArrayList<>();
    private final Map<String, NativeModule> modules = new HashMap<>();
    private final NativeViewHierarchyManager views;
    private final ThemedReactContext themedContext;
    private final ViewGroup root;

    public ReactNativeStandIn(Activity activity) {
        ReactPackage appPackage = ((ReactApplication) activity.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getPackages().stream()
                .filter(p -> p.getClass().getPackage().getName().equals(activity.getPackageName()))
                .findFirst().get();
        ReactApplicationContext context = new ReactApplicationContext(activity);
        List<ViewManager> viewManagers = appPackage.createViewManagers(context);
        views = new NativeViewHierarchyManager(new ViewManagerRegistry(viewManagers));
        UIManagerModule uiManager = new UIManagerModule(context, viewManagers, -1) {
            @Override
            public void addUIBlock(UIBlock block) {
                // UI blocks run at once on the calling thread here, whereas React Native queues
                // them to run on the UI thread with its next batch of view operations.
                block.execute(views);
            }
        };
        RCTEventEmitter emitter = proxy(RCTEventEmitter.class, (p, method, args) -> events.add(args));
        Object queues = ReactQueueConfigurationImpl.create(ReactQueueConfigurationSpec.createDefault(), e -> {
            throw new RuntimeException(e);
        });
        context.initializeWithInstance(proxy(CatalystInstance.class, (p, method, args) -> {
            switch (method.getName()) {
                case "getReactQueueConfiguration": return queues;
                case "getNativeModule": return args[0] == UIManagerModule.class ? uiManager : null;
                case "getJSModule": return args[0] == RCTEventEmitter.class ? emitter : null;
                // Any other CatalystInstance call does nothing here and answers false or null,
                // unlike React Native.
                default: return method.getReturnType() == boolean.class ? false : null;
            }
        }));
        for (NativeModule module : appPackage.createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        themedContext = new ThemedReactContext(context, activity);
        root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        views.addRootView(ROOT_TAG, root);
    }

    /** Creates a view of the given type by tag with props, inside the root view. */
    public <T> T createView(int tag, String type, JavaOnlyMap props) {
        views.createView(themedContext, tag, type, new ReactStylesDiffMap(props));
        views.manageChildren(ROOT_TAG, null, new ViewAtIndex[] {new ViewAtIndex(tag, root.getChildCount())}, null);
        return (T) views.resolveView(tag);
    }

    public void layout(int tag, int width, int height) {
        views.updateLayout(ROOT_TAG, tag, 0, 0, width, height);
    }

    public void updateProps(int tag, JavaOnlyMap props) {
        views.updateProperties(tag, new ReactStylesDiffMap(props));
    }

    /** Calls a module's method; a promise that the method takes comes last and is returned. */
    public PromiseStandIn call(String module, String methodName, Object... args) throws Exception {
        NativeModule target = modules.get(module);
        PromiseStandIn promise = new PromiseStandIn();
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                List<Object> all = new ArrayList<>(List.of(args));
                if (method.getParameterCount() > args.length) {
                    all.add(proxy(Promise.class, promise));
                }
                method.setAccessible(true);
                method.invoke(target, all.toArray());
            }
        }
        return promise;
    }

    /** Keeps what a method resolved, or the code and message that it rejected. */
    public static class PromiseStandIn implements InvocationHandler {
        public Object resolved;
        public String rejected;

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getName().equals("resolve")) {
                resolved = args[0];
            } else {
                rejected = args[0] + ": " + args[1];
            }
            return null;
        }

        @Override
        public String toString() {
            return rejected != null ? "rejected " + rejected : "resolved " + resolved;
        }
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }
}
