/*
 * A single Robolectric test used as a runner. It finds the launcher activity from the merged
 * manifest rather than naming MainActivity, and takes a screenshot of the splash. It then runs the
 * main looper past the splash until the WebView exists, and idles so the SDK callbacks run. It
 * prints the last loaded URL before and after that idle and takes a second screenshot. NATIVE
 * graphics mode makes draw produce real pixels for the files.
 */
package com.wellavan.x5yx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app as the phone's launcher does, under Robolectric: mvn test -Dtest=Start
 * It prints what the WebView loads and writes the splash and the main screen to target/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Finds the activity that has MAIN and LAUNCHER in the manifest; if there is none, the
        // result is null and the next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass fails at once if the launcher class is not an Activity; the cast below also
        // requires it to extend BaseActivity, since the test reads mX5WebView.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        BaseActivity activity = (BaseActivity) Robolectric.buildActivity(main, launch).setup().get();
        shot(activity, "target/splash.png");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // One task at a time, as in MainActivityTest, so the clock passes the splash delay and the
        // loop stops as soon as the WebView exists.
        while (activity.mX5WebView == null) {
            looper.runOneTask();
        }
        WebView web = (WebView) activity.mX5WebView.getView();
        System.out.println("loaded: " + shadowOf(web).getLastLoadedUrl());
        // Runs the SDK answers that were posted, so the second print shows the page call made
        // after login.
        looper.idle();
        System.out.println("loaded: " + shadowOf(web).getLastLoadedUrl());
        shot(activity, "target/screen.png");
    }

    private static void shot(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a width or height of zero would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
