/*
 * Resolves resources by name with getIdentifier in the app's package. init must run first, and it
 * keeps the application context so that no activity is held.
 */
package com.wellavan.tools;

import android.content.Context;

/**
 * Finds the app's resources by name, in the app's own package.
 */
public class ResUtil {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    private static int get(String name, String type) {
        // getIdentifier returns 0 when no resource has this name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(String name) {
        return get(name, "layout");
    }

    public static int getId(String name) {
        return get(name, "id");
    }

    public static String getString(String name) {
        // A missing string name therefore gives id 0, and getString then throws
        // Resources.NotFoundException instead of returning null.
        return context.getString(get(name, "string"));
    }
}
