/*
 * Wraps the app's AssetManager so WebUtil can serve packed files to the page; Init must run before
 * open.
 */
package com.wellavan.tools;

import android.content.res.AssetManager;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the files that the app packs in its assets.
 */
public class FileUtil {

    private static AssetManager assets;

    public static void Init(Context context) {
        assets = context.getAssets();
    }

    /**
     * The packed file at path, or null when the app packs none there.
     */
    public static InputStream open(String path) {
        try {
            // The path is relative to the assets root, with no leading slash. Any IOException,
            // including a missing file, gives null, and the caller must close the stream it gets.
            return assets.open(path);
        } catch (IOException e) {
            return null;
        }
    }
}
