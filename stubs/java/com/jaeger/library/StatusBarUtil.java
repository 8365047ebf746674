package com.jaeger.library;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Stand-in for the status bar utility: sets the status bar colour of an activity's window.
 */
public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Applied unchanged; the library tints it darker by default.
        window.setStatusBarColor(color);
    }
}
