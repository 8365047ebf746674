/*
 * Both public methods go through setStatusBar, which paints the bar a solid colour and picks dark
 * or light icons.
 */
package com.cylaza.mtalk.common.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app's two status bars: white with dark icons, and #FF7272 with light icons.
 */
public class StatusBarUtil {

    public static void setWhiteStatusBar(Activity activity) {
        setStatusBar(activity, Color.WHITE, true);
    }

    public static void setFF7272StatusBar(Activity activity) {
        setStatusBar(activity, Color.parseColor("#FF7272"), false);
    }

    private static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        // The translucent flag would overlay the bar and hide the colour, so it is cleared first.
        // The system-bar-background flag lets the window paint the bar itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light-status-bar flag exists only from API 23; below that, the icons keep the system
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only that one bit is set or cleared; other visibility flags already on the decor
            // view stay as they are.
            decor.setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
