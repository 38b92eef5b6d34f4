/*
 * Extends the fly.fish application class and forwards its four lifecycle calls to a
 * GameApplication, each after the super call so the base application is set up first.
 */
package com.wellavan.single;

import android.content.Context;
import android.content.res.Configuration;

import com.wellavan.x5yx.GameApplication;

public class MyApplication extends fly.fish.asdk.MyApplication {

    /**
     * Built during construction with this application, so it exists before attachBaseContext is
     * called.
     */
    GameApplication x5App = new GameApplication(this);

    @Override
    public void onCreate() {
        super.onCreate();
        x5App.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        x5App.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        x5App.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        x5App.onTerminate();
    }
}
