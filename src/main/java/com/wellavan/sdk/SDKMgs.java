/*
 * Two-way bridge between the page and native code. Init binds this singleton to the WebView and
 * keeps the activity; from then on the page can call the annotated methods and native code can
 * call the page through CallJS. Pay and the three Submit methods first merge their JSON into the
 * shared SDK role through setRole, and they call the adapter's hook only when that parse succeeds.
 * GetDeviceInfo answers synchronously from the DeviceInfo singleton. CallJS needs webView and
 * activity, so Init must come first.
 */
package com.wellavan.sdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;
import com.wellavan.tools.DeviceInfo;
import com.wellavan.tools.Logger;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * The bridge between the page and the SDK, bound to the page as the JavaScript object SDKMgs.
 */
public class SDKMgs {

    private static SDKMgs ins;
    private WebView webView;
    private Activity activity;

    public static SDKMgs GetIns() {
        if (ins == null) {
            ins = new SDKMgs();
        }
        return ins;
    }

    public void Init(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
        // The page sees only the methods marked @JavascriptInterface, under the global name
        // SDKMgs.
        webView.addJavascriptInterface(this, "SDKMgs");
    }

    /**
     * Calls funcName on the page with json as its argument, as it is.
     */
    public void CallJS(String funcName, String json) {
        // json is inserted without quoting, so it must already be a valid JavaScript expression: a
        // JSON object arrives as an object, and a plain string needs its own quotes.
        final String str = "javascript:" + funcName + "(" + json + ")";
        // WebView calls belong on the UI thread and this method can be reached from any thread, so
        // the load is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(str);
            }
        });
    }

    @JavascriptInterface
    public void Login() {
        SDKFactory.GetSDK().Login();
    }

    @JavascriptInterface
    public void Pay(String json) {
        // JSON that fails to parse leaves role unchanged and skips onPay, so the SDK sees no
        // order.
        if (setRole(json)) {
            SDKFactory.GetSDK().onPay();
        }
    }

    @JavascriptInterface
    public void SubmitLogin(String json) {
        if (setRole(json)) {
            SDKFactory.GetSDK().onSubmitLogin();
        }
    }

    @JavascriptInterface
    public void SubmitCreateRole(String json) {
        if (setRole(json)) {
            SDKFactory.GetSDK().onSubmitCreateRole();
        }
    }

    @JavascriptInterface
    public void SubmitLevelUp(String json) {
        if (setRole(json)) {
            SDKFactory.GetSDK().onSubmitLevelUp();
        }
    }

    @JavascriptInterface
    public String GetDeviceInfo() {
        DeviceInfo info = DeviceInfo.getInstance();
        JSONObject data = new JSONObject();
        try {
            data.put("isCutout", info.isCutout);
            data.put("cutoutSize", info.cutoutSize);
            data.put("screenSizeH", info.screenSizeH);
            data.put("screenSizeW", info.screenSizeW);
            // oaid becomes JSONObject.NULL when missing, because put with null would drop the key;
            // the page always gets an oaid key.
            data.put("oaid", info.oaid == null ? JSONObject.NULL : info.oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data.toString();
    }

    /**
     * Copies each key that names a RoleInfo field into the SDK's role; the others stay as they were.
     * Returns false when json does not parse.
     */
    private boolean setRole(String json) {
        try {
            // The parse comes before any field is written, so bad JSON never changes role partway.
            JSONObject data = new JSONObject(json);
            RoleInfo role = SDKFactory.GetSDK().role;
            for (Field field : RoleInfo.class.getFields()) {
                // Keys are matched to field names exactly, including case, and keys that match no
                // field are ignored.
                if (data.has(field.getName())) {
                    // getString turns other JSON values into text: "amount":6 is stored as "6",
                    // and a JSON null is stored as the string "null".
                    field.set(role, data.getString(field.getName()));
                }
            }
            return true;
        } catch (Exception e) {
            // The whole input is logged; returning false tells the caller to skip its hook.
            Logger.e("SDKMgs", "bad json: " + json);
            return false;
        }
    }
}
