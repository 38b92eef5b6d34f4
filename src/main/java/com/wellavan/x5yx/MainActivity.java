/*
 * Main game activity that adds a runtime permission check to BaseActivity and keeps a static
 * reference to itself.
 */
package com.wellavan.x5yx;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MainActivity extends BaseActivity {

    public static MainActivity main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the reference already exists while the base onCreate starts
        // the SDK.
        main = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void checkPermission() {
        super.checkPermission();
        String[] permissions = GetPermissions();
        // Runs only on API 23 and up with a non-empty list. Each ungranted permission is queued,
        // and the whole array is requested, not just the missing ones. On an exception every
        // permission is requested, with the list possibly only partly filled.
        if (permissions.length > 0 && Build.VERSION.SDK_INT >= 23) {
            try {
                for (int i = 0; i < permissions.length; i++) {
                    if (ContextCompat.checkSelfPermission(this, permissions[i])
                            != PackageManager.PERMISSION_GRANTED) {
                        unauthorizedPermissions.add(permissions[i]);
                    }
                }
                if (unauthorizedPermissions.size() > 0) {
                    ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
                }
            } catch (Exception e) {
                ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
            }
        }
    }
}
