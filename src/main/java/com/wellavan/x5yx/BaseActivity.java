/*
 * Hosts the game as a page in an X5WebView and forwards its lifecycle callbacks to the SDK
 * returned by SDKFactory.GetSDK(). onCreate prepares tools, window flags and X5 settings, then
 * either calls initSDK at once or shows a splash and calls it after two seconds. initSDK inflates
 * the web view and, once no permissions are pending, LoadURL binds SDKMgs, loads the game URL with
 * a timestamp and starts the SDK's InitSDK. Native code reaches the page through sendJS, and the
 * login image feeds clicks to the SDK's Login.
 */
package com.wellavan.x5yx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.wellavan.sdk.SDKFactory;
import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.DeviceInfo;
import com.wellavan.tools.FileUtil;
import com.wellavan.tools.Logger;
import com.wellavan.tools.NotchUtil;
import com.wellavan.tools.OaidHelper;
import com.wellavan.tools.ResUtil;
import com.wellavan.tools.WebUtil;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseActivity extends Activity implements OaidHelper.AppIdsUpdater,View.OnClickListener {

    /**
     * Null until initSDK inflates the main layout, which is why the lifecycle methods check it
     * before use.
     */
    public X5WebView mX5WebView;


    /**
     * Passes msg to the page function _startLoading, for example the account-check text shown on a
     * login click.
     */
    public void changeShow(String msg) {
        sendJS("_startLoading", msg);
    }


    
    

    /**
     * Builds a javascript: URL that calls funcName with arg as one quoted string, e.g.
     * sendJS("_startLoading", "abc") loads javascript:_startLoading("abc"). The load is posted to
     * the UI thread, so any thread may call this, but mX5WebView must already be set.
     */
    public void sendJS(String funcName, String arg) {
        final String str = String.format("javascript:" + funcName + "(\"%s\")", arg);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mX5WebView.loadUrl(str);
            }
        });
    }

    /**
     * Set only by addLoginListener and null until the SDK asks for a login.
     */
    public ImageView imgLogin;

    /**
     * Shows the login image and routes its clicks to onClick; AdapterFactory.Login calls this
     * before each SDK login.
     */
    public void addLoginListener() {
        imgLogin = findViewById(R.id.loginImage);
        imgLogin.setVisibility(View.VISIBLE);
        imgLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the login image is handled: the page gets a status text and the SDK login starts
        // again.
        if (v.getId() == R.id.loginImage) {
            changeShow("验证账号...");
            SDKFactory.GetSDK().Login();
        }
    }

    public void onLoginSuccess() {
        // imgLogin stays null when addLoginListener never ran, so the guard skips hiding in that
        // case.
        if(imgLogin != null){
            imgLogin.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature has to be requested before any content view is set, so it comes ahead
        // of super.onCreate and the layouts below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ResUtil.init(this);
        WebUtil.Init(this);
        FileUtil.Init(this);
        // The SDK gets the activity and a main-thread Handler before its onCreate hook further
        // down runs.
        SDKFactory.GetSDK().InitInfo(this,new Handler(Looper.getMainLooper()));
        //全屏显示
        fullScreen();
        hideFullScreenLine();
        SDKFactory.GetSDK().onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 自动适应键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Shows the game over the keyguard and keeps the screen on while this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // X5 loader options are passed to QbSdk here, before initSDK inflates the X5WebView.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("use_private_classloader", true);
            map.put("use_speedy_classloader", true);
            map.put("use_dexloader_service", true);
            QbSdk.initTbsSettings(map);
            // Its result comes back through OnIdsAvailable, which stores the OAID in DeviceInfo.
            new OaidHelper(this, this);
            // Without a splash initSDK runs at once; with one, the splash layout stays for 2000 ms
            // while the image fades in from alpha 0.1.
            if (!SDKFactory.GetSDK().HasSplash()) {
                initSDK();
            } else {
                int splashImageId = SDKFactory.GetSDK().getSplashImageId();
                setContentView(ResUtil.getLayout("fjwl_activity_splash"));
                ImageView imageView = findViewById(ResUtil.getId("welcomeImage"));
                // A splash id of 0 keeps the image the layout itself defines.
                if (splashImageId != 0) {
                    imageView.setImageDrawable(getDrawable(splashImageId));
                }
                AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
                imageView.startAnimation(anim);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips initSDK if the activity was destroyed during the delay, so no
                        // layout is set on a finished activity.
                        if (!isDestroyed()) {
                            initSDK();
                        }
                    }
                }, 2000);
            }
    }

    /**
     * Empty by default, so checkPermission requests nothing and initSDK loads the page at once;
     * subclasses return the permissions they need.
     */
    protected String[] GetPermissions() {
        return new String[0];
    }

    /**
     * Left empty, so calls that change orientation have no effect on this activity.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // 改变屏幕方向的话，会调用到此方法
    }

    /**
     * Hides the status and navigation bars and lays content out under them; the sticky immersive
     * flag lets bars that were swiped in hide again.
     */
    protected void hideFullScreenLine() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE// activity大小不会被调整
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hidden-bar state can be lost while focus is elsewhere, so it is applied again each
        // time focus returns.
        if (hasFocus) {
            hideFullScreenLine();
        }
    }

    /**
     * Request code MainActivity uses when asking for permissions.
     */
    protected int permissionRequestCode = 100;

    /**
     * No-op here; MainActivity overrides it to fill unauthorizedPermissions and request what is
     * missing.
     */
    protected void checkPermission(){

    }

    private void initSDK() {
        // Replaces the splash layout, so any splash view is gone once this runs.
        setContentView(ResUtil.getLayout("fjwl_activity_main"));
        // Must run before the size check below, since it is what fills unauthorizedPermissions.
        checkPermission();
        mX5WebView = findViewById(ResUtil.getId("mainX5WebView"));
        if(GameApplication.isInDebug(getApplicationContext())) {
            if (mX5WebView.getX5WebViewExtension() != null) {
                Logger.e("使用X5内核");
            } else {
                Logger.e("使用系统内核");
            }

        }
        mX5WebView.setWebViewClient(webViewClient);
        mX5WebView.setWebChromeClient(webChromeClient);

        // With permissions pending, the page load waits until onRequestPermissionsResult empties
        // the list.
        if (unauthorizedPermissions.size() <= 0) {
            LoadURL();
        }
    }

    /**
     * Permissions still awaited; LoadURL runs only when this list is empty.
     */
    List<String> unauthorizedPermissions = new ArrayList<>();

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b = new AlertDialog.Builder(BaseActivity.this);
            b.setTitle("提示");
            b.setMessage(message);
            b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            b.setCancelable(false);
            b.create().show();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output goes to logcat under the tag [chromium], with its source and
            // line.
            Log.d("[chromium]", consoleMessage.message() + "(" + consoleMessage.sourceId() + "," + consoleMessage.lineNumber() + ")");
            return true;
        }
    };
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            webView.loadUrl(s);
            return true;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            // WebUtil may return a prepared response for the URL; null falls back to the normal
            // load.
            WebResourceResponse response = WebUtil.CreateResponse(s);
            return response == null ? super.shouldInterceptRequest(webView, s) : response;
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest, Bundle bundle) {
            return super.shouldInterceptRequest(webView, webResourceRequest, bundle);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }
    };

    /**
     * Loads the game URL again with a fresh timestamp using the same query rule as LoadURL, but
     * does not rebind SDKMgs or restart the SDK; AdapterFactory calls it when a login returns "2".
     */
    public void reload(){
        String url = SDKFactory.GetSDK().GetUrl();
        if(url.indexOf("?") > -1){
            url += "&v=";
        }else{
            url += "?v=";
        }
        url += System.currentTimeMillis();
        mX5WebView.loadUrl(url);
    }
    /**
     * Appends v= plus the current milliseconds, joined with & when the URL already has a query and
     * ? otherwise, e.g. game/index.html?s=1 becomes game/index.html?s=1&v=12345. SDKMgs is bound
     * to the view before the load, and the SDK's InitSDK (AdapterFactory.InitSDK here) starts only
     * after the load is issued.
     */
    public void LoadURL() {

        String url = SDKFactory.GetSDK().GetUrl();
        if(url.indexOf("?") > -1){
            url += "&v=";
        }else{
            url += "?v=";
        }
        url += System.currentTimeMillis();
        Logger.e("X5 WebView inited!");
        SDKMgs.GetIns().Init(mX5WebView,this);
        mX5WebView.loadUrl(url);
        SDKFactory.GetSDK().InitSDK();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKFactory.GetSDK().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKFactory.GetSDK().onResume();
        // The web view may still be null during the splash delay, hence the checks here and in
        // onPause and onDestroy.
        if (mX5WebView != null) {
            mX5WebView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKFactory.GetSDK().onDestroy();
        if (mX5WebView != null) {
            mX5WebView.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity by itself; the SDK decides,
        // and AdapterFactory exits from here.
        SDKFactory.GetSDK().onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKFactory.GetSDK().onPause();
        if (mX5WebView != null) {
            mX5WebView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKFactory.GetSDK().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKFactory.GetSDK().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKFactory.GetSDK().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKFactory.GetSDK().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each returned permission is removed whether it was granted or denied, so answering the
        // dialog lets LoadURL run even after a denial.
        if (unauthorizedPermissions.size() > 0) {
            for (int i = 0; i < permissions.length; ++i) {
                int unauthorizedPermissionIndex = unauthorizedPermissions.indexOf(permissions[i]);
                if (unauthorizedPermissionIndex != -1) {
                    unauthorizedPermissions.remove(unauthorizedPermissionIndex);
                }
            }
            if (unauthorizedPermissions.size() <= 0) {
                LoadURL();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKFactory.GetSDK().onNewIntent(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        SDKFactory.GetSDK().attachBaseContext(newBase);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKFactory.GetSDK().onStart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        SDKFactory.GetSDK().onAttachedToWindow();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SDKFactory.GetSDK().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        SDKFactory.GetSDK().onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Logs the screen size and records notch data in DeviceInfo when NotchUtil finds a cutout. On
     * API 28 and up it also lets the window draw into the short-edge cutout area; any exception
     * there is only printed.
     */
    private void fullScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        Logger.e("=====================", "width=" + width + ",height="
                + height + ";手机分辨率比例:" + (float) height / width + "; "
                + Build.VERSION.SDK_INT);
        if (!NotchUtil.hasNotchScreen(this)) {
            Logger.e("=====================" + "不是刘海屏");
        } else {
            DeviceInfo.getInstance().isCutout = true;
            DeviceInfo.getInstance().cutoutSize = NotchUtil.getNotchSize(this);
            DeviceInfo.getInstance().screenSizeH = height;
            DeviceInfo.getInstance().screenSizeW = width;
            Logger.e("=====================" + "是刘海屏；" + DeviceInfo.getInstance().cutoutSize);
        }
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                Window window = getWindow();
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 隐藏虚拟按键
    @SuppressWarnings("deprecation")
    public static void hideNavKey(Context mContext) {
        // API 12 to 18 only hide the navigation bar, 19 and up add immersive sticky, and 11 and
        // below are left as is; mContext must be an Activity for the casts.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower
            View v = ((Activity) mContext).getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void OnIdsAvailable(String oaid) {
        // Called by the OaidHelper created in onCreate; the OAID is kept in DeviceInfo for later
        // use.
        DeviceInfo.getInstance().oaid  = oaid;
        Logger.e("idSupplier.getOAID()",oaid);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back triggers Exit only when the SDK reports HasExit; the key still goes to super either
        // way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //根据动态获取进行判断
            if (SDKFactory.GetSDK().HasExit()) {
                SDKFactory.GetSDK().Exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
