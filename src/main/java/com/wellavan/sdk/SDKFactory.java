/*
 * Lazily builds one AdapterFactory and gives the same SDKBase to every caller, so its role and
 * activity are shared by all of them.
 */
package com.wellavan.sdk;

import com.wellavan.single.AdapterFactory;

/**
 * Holds the app's one SDK. It is made on first use, which can come before the activity's onCreate.
 */
public class SDKFactory {

    private static SDKBase sdk;

    public static SDKBase GetSDK() {
        if (sdk == null) {
            sdk = new AdapterFactory();
        }
        return sdk;
    }
}
