/*
 * X5 WebView that turns on JavaScript, which the SDKMgs bridge and CallJS's javascript: URLs need,
 * and DOM storage for the page.
 */
package com.wellavan.x5yx;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The game's X5 WebView, inflated from fjwl_activity_main.
 */
public class X5WebView extends WebView {

    /**
     * This two-argument constructor is the one layout inflation calls, so the settings apply to
     * the WebView built from the layout.
     */
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
