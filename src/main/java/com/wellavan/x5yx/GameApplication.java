/*
 * Holds the Application and receives its lifecycle calls. onCreate starts X5 environment setup,
 * whose two callbacks only log progress; the other hooks are empty. isInDebug is a separate static
 * check of the debuggable flag.
 */
package com.wellavan.x5yx;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;

import com.tencent.smtt.sdk.QbSdk;
import com.wellavan.tools.Logger;

/**
 * The game's part of the application: it sets up X5. MyApplication forwards its lifecycle here.
 */
public class GameApplication {

    private final Application app;

    public GameApplication(Application app) {
        this.app = app;
    }

    public void onCreate() {
        // Nothing here waits for these callbacks; both only write logs under Logger's default tag.
        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger.e("X5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Logger.e("X5 view init finished, X5 core: " + isX5);
            }
        });
    }

    public void attachBaseContext(Context base) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onTerminate() {
    }

    public static boolean isInDebug(Context context) {
        // Reads FLAG_DEBUGGABLE from the installed ApplicationInfo, so the result follows how the
        // package was built, not a runtime switch.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
