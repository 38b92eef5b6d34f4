/*
 * Robolectric tests that run MainActivity end to end against the OutFace stub. Each test starts
 * the activity, then drives it through the page bridge, the stub's registered callback or the
 * WebView's clients. It then checks what the WebView last loaded, the toasts and logs, and the
 * fields the stub recorded. OutFace and DeviceInfo are process-wide singletons, so flags that a
 * test sets are cleared in reset or at the end of that test.
 */
package com.wellavan.x5yx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Insets;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;

import com.wellavan.sdk.SDKMgs;
import com.wellavan.tools.DeviceInfo;
import com.yqwhlw.hlw.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import fly.fish.aidl.OutFace;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Prefix of the game URL; a number follows v=, and loginAnswersReloadAndTapLogsInAgain
     * requires it to be no smaller than a clock reading in milliseconds taken just before the
     * reload.
     */
    private static final String GAME = "http://127.0.0.1:8080/index.html?v=";
    /**
     * Steps the main thread's queue, where both the activity and the stub post their work.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
    /**
     * The stub's getInstance ignores its context, so null is fine here, and this is the same
     * instance MainActivity uses.
     */
    private final OutFace out = OutFace.getInstance(null);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView web;

    @Before
    public void reset() {
        out.hasExit = false;
        out.paid = false;
        out.lastQuit = null;
    }

    /** Starts the app, passes the splash and lets the SDK answer. */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // runOneTask moves the clock forward to each next task, so the splash delay passes without
        // real waiting; the loop stops once the WebView exists.
        while (activity.mX5WebView == null) {
            looper.runOneTask();
        }
        web = (WebView) activity.mX5WebView.getView();
        // Idling now runs what the stub posted, namely the init answer and then the guest login.
        looper.idle();
    }

    private String loaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    private OutFace.FlyFishSDK sdk() {
        // OutFace stores callbacks by game key, and init's third argument is that key, so this is
        // the callback MainActivity registered.
        return out.callbacks.get(out.lastInit[2]);
    }

    private SDKMgs page() {
        // The object bound under the name SDKMgs; calling it here follows the same path as a call
        // from the page's script, but runs on the test thread.
        return (SDKMgs) shadowOf(web).getJavascriptInterface("SDKMgs");
    }

    @Test
    public void startShowsSplashThenLoadsGameAndLogsIn() {
        // Repeats start step by step so the splash can be checked before the WebView is created.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ImageView splash = activity.findViewById(R.id.welcomeImage);
        assertEquals(R.drawable.fjwl_hlw_splash, shadowOf(splash.getDrawable()).getCreatedFromResId());
        long splashShown = SystemClock.uptimeMillis();
        while (activity.mX5WebView == null) {
            looper.runOneTask();
        }
        // At least 2000 ms of looper time must pass between the splash appearing and the WebView
        // appearing.
        assertTrue(SystemClock.uptimeMillis() - splashShown >= 2000);
        web = (WebView) activity.mX5WebView.getView();
        assertTrue(loaded().startsWith(GAME));
        assertTrue(page() != null);
        assertEquals("YOUR_GAME_KEY", out.lastInit[2]);
        looper.idle();
        // After the stub's guest login, the login image is hidden and the page receives the
        // account, with an empty token although the stub's loginback passes "0".
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loginImage).getVisibility());
        assertEquals("javascript:_loginSuccess({\"uid\":\"guest\",\"username\":\"guest\",\"token\":\"\"})", loaded());
    }

    @Test
    public void loginAnswersReloadAndTapLogsInAgain() throws Exception {
        start();
        long before = System.currentTimeMillis();
        // A later loginback from the SDK reloads the game URL with a fresh number after v=.
        sdk().loginback("u", "n", "2", out.lastInit[2]);
        assertTrue(loaded().startsWith(GAME));
        assertTrue(Long.parseLong(loaded().substring(GAME.length())) >= before);

        // Tapping the login image shows it and calls _startLoading on the page with a quoted
        // message; the next idle runs the stub's login answer, which hides the image again.
        activity.findViewById(R.id.loginImage).performClick();
        assertEquals("javascript:_startLoading(\"验证账号...\")", loaded());
        assertEquals(View.VISIBLE, activity.imgLogin.getVisibility());
        looper.idle();
        assertEquals(View.INVISIBLE, activity.imgLogin.getVisibility());

        // An init answer other than "0" makes the activity show a toast instead of logging in.
        sdk().initback("1");
        assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backExitsThroughBaseOrSdk() {
        start();
        // Without the stub's exit flag, back finishes the activity directly and outQuit is never
        // called.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(out.lastQuit);

        // Set before start so that outInitLaunch reports it; back then goes through outQuit with
        // this activity.
        out.hasExit = true;
        start();
        activity.onBackPressed();
        assertEquals(activity, out.lastQuit);
    }

    @Test
    public void pageAlertConsoleAndLinks() throws Exception {
        start();
        // The receiver ignores completion; getResult afterwards shows whether the dialog confirmed
        // the result.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) {
            }
        });
        // Returning true means the activity shows its own dialog, and pressing its positive button
        // must confirm the alert.
        assertTrue(shadowOf(web).getWebChromeClient().onJsAlert(web, GAME, "hi", result));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        looper.idle();
        assertTrue(result.getResult());

        shadowOf(web).getWebChromeClient().onConsoleMessage(new ConsoleMessage("m", "s", 3, ConsoleMessage.MessageLevel.LOG));
        // Console messages are logged under the tag [chromium] in the form message(source,line).
        assertEquals("m(s,3)", ShadowLog.getLogsForTag("[chromium]").get(0).msg);

        // Links stay inside the WebView: the client loads the URL itself and returns true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8080/b.html"));
        assertEquals("http://127.0.0.1:8080/b.html", loaded());
    }

    @Test
    public void payAsksSdkAndToastsOnlyWhenPaid() {
        start();
        // amount is a JSON number here, but setRole stores it as "6", and the stub records the
        // five order fields in pay order.
        page().Pay("{\"cpNp\":\"o1\",\"callbackUrl\":\"cb\",\"amount\":6,\"desc\":\"gem\",\"extras\":\"x\"}");
        assertEquals("o1 cb 6 gem x", String.join(" ", out.lastPay));
        looper.idle();
        // With paid false the stub's payback reports "1", so no toast appears.
        assertNull(ShadowToast.getLatestToast());

        out.paid = true;
        // Malformed JSON stops at setRole, so nothing reaches the stub and lastPay still starts
        // with o1.
        page().Pay("{bad");
        assertEquals("o1", out.lastPay[0]);
        page().Pay("{\"cpNp\":\"o2\"}");
        // Only cpNp changes; the other order fields are still in the shared role from the first
        // Pay.
        assertEquals("o2 cb 6 gem x", String.join(" ", out.lastPay));
        looper.idle();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleReportsCarrySceneValues() throws Exception {
        start();
        // The three reports carry sceneValue 0, 1 and 2 and are built from the whole shared role,
        // so roleName from the first call shows up again in the third.
        page().SubmitLogin("{\"roleId\":\"7\",\"roleName\":\"Li\"}");
        JSONObject report = new JSONObject(out.lastInGame);
        assertEquals("0", report.getString("sceneValue"));
        assertEquals("7", report.getString("playerId"));
        // A value the page never sent reads back through getString as "null".
        assertEquals("null", report.getString("factionName"));
        page().SubmitCreateRole("{}");
        assertEquals("1", new JSONObject(out.lastInGame).getString("sceneValue"));
        page().SubmitLevelUp("{\"roleLevel\":\"2\"}");
        report = new JSONObject(out.lastInGame);
        assertEquals("2", report.getString("sceneValue"));
        assertEquals("2", report.getString("playerLevel"));
        assertEquals("Li", report.getString("playerName"));
    }

    @Test
    public void packedFilesAreServedOthersGoToNetwork() throws Exception {
        start();
        // The query is ignored, and t.txt is served from the test's assets with the MIME type of
        // its extension.
        WebResourceResponse response = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://127.0.0.1:8080/t.txt?v=1");
        assertEquals("text/plain", response.getMimeType());
        assertEquals("hi\n", new String(response.getData().readAllBytes(), "UTF-8"));
        // A file that is not packed gives null, which leaves the request to the network.
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "http://127.0.0.1:8080/none.txt"));
    }

    @Test
    public void screenIsFullAndCutoutIsKept() throws Exception {
        start();
        // Robolectric's default display has no cutout.
        assertFalse(new JSONObject(page().GetDeviceInfo()).getBoolean("isCutout"));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Asking for landscape leaves the requested orientation unspecified.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        BaseActivity.hideNavKey(activity);
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);

        // Gives the display an 80-pixel top cutout; starting again refills DeviceInfo, and
        // NotchUtil measures this cutout as 80.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null));
        start();
        JSONObject info = new JSONObject(page().GetDeviceInfo());
        assertTrue(info.getBoolean("isCutout"));
        assertEquals(80, info.getInt("cutoutSize"));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, info.getInt("screenSizeH"));
        // DeviceInfo outlives the test, so isCutout is cleared for the tests that follow.
        DeviceInfo.getInstance().isCutout = false;
    }

    @Test
    public void oaidIsKept() {
        // The OAID stub answers with ANDROID_ID, so setting it before start makes the app store
        // a1b2 as the oaid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        start();
        assertEquals("a1b2", DeviceInfo.getInstance().oaid);
    }

    @Test
    public void lifecycleReachesWebView() {
        start();
        // Resuming the activity must reach the WebView's onResume, and destroying the activity
        // must destroy the WebView.
        controller.pause().resume();
        assertTrue(shadowOf(web).wasOnResumeCalled());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }
}
