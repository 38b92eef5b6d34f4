/*
 * Both public methods go through getCutout, which gives null below API 29 or when the display
 * reports no cutout, so the callers then answer false and 0.
 */
package com.wellavan.tools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;

/**
 * Reads the display's cutout, which is reported from API 29 on.
 */
public class NotchUtil {

    private static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 29) {
            return null;
        }
        // Display.getCutout exists only from API 29, which is why the version check comes first.
        return activity.getWindowManager().getDefaultDisplay().getCutout();
    }

    public static boolean hasNotchScreen(Activity activity) {
        return getCutout(activity) != null;
    }

    /**
     * The cutout's height in pixels: its largest safe inset, 0 without a cutout.
     */
    public static int getNotchSize(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        if (cutout == null) {
            return 0;
        }
        // The deepest side wins: insets of left 0, top 80, right 0 and bottom 0 give 80, which is
        // the case MainActivityTest sets up.
        return Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
    }
}
