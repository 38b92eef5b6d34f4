/*
 * Turns a request URL into a response built from a packed asset. The URL path, minus its leading
 * slash, is opened through FileUtil, and the MIME type comes from the file extension. WebUtil.Init
 * and FileUtil.Init must both run first.
 */
package com.wellavan.tools;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.InputStream;

/**
 * Answers the page's requests for files that the app packs.
 */
public class WebUtil {

    private static MimeTypeMap mimeTypes;

    public static void Init(Context context) {
        mimeTypes = MimeTypeMap.getSingleton();
    }

    /**
     * The packed file that the URL's path names, with its MIME type, or null to use the network.
     */
    public static WebResourceResponse CreateResponse(String url) {
        String path = Uri.parse(url).getPath();
        // A path shorter than two characters is empty or just "/", which names no file.
        if (path == null || path.length() < 2) {
            return null;
        }
        InputStream in = FileUtil.open(path.substring(1));
        if (in == null) {
            return null;
        }
        // "/t.txt" gives the extension txt, which maps to text/plain; an extension the map doesn't
        // know gives a null MIME type.
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        return new WebResourceResponse(mimeTypes.getMimeTypeFromExtension(ext), "UTF-8", in);
    }
}
