package com.nortebex;

import android.content.Context;

import com.facebook.react.ReactInstanceManager;

public class ReactNativeFlipper {
  /**
   * Does nothing, so callers can invoke it without any setup.
   */
  public static void initializeFlipper(
      Context context,
      ReactInstanceManager reactInstanceManager
  ) {
    // We don't use flipper in this app.
    return;
  }
}
