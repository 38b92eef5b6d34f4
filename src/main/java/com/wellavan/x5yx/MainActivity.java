package com.wellavan.x5yx;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MainActivity extends BaseActivity {

    /**
     * Assigned before super.onCreate, so it is already set while the base onCreate runs.
     */
    public static MainActivity main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        main = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void checkPermission() {
        super.checkPermission();
        String[] PERMISSIONS_STORAGE = GetPermissions();
        // Nothing is requested on API below 23 or when GetPermissions is empty. The base version
        // returns an empty list.
        if (PERMISSIONS_STORAGE.length > 0 && Build.VERSION.SDK_INT >= 23) {
            try {
                for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                    int permission = ContextCompat.checkSelfPermission(this,
                            PERMISSIONS_STORAGE[i]);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // Each permission not yet granted is recorded, which makes initSDK wait.
                        // The exception path below records none, so it never blocks loading.
                        unauthorizedPermissions.add(PERMISSIONS_STORAGE[i]);
                    }
                }
                if (unauthorizedPermissions.size() > 0) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, premissionRequestCode);
                }
            } catch (Exception e) {
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, premissionRequestCode);
            }
        }
    }
}
