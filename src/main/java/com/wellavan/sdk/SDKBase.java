/*
 * Abstract adapter that links the activity, the page and one channel SDK. InitInfo stores the
 * activity and handler, and Exit and loginSuccess use that activity, so InitInfo must run before
 * them. A subclass supplies InitSDK and Login. initSuccess chains straight into Login, and
 * loginSuccess updates the activity and also sends the account to the page through SDKMgs. SDKMgs
 * fills role just before it calls onPay or one of the onSubmit hooks.
 */
package com.wellavan.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.wellavan.tools.ResUtil;
import com.wellavan.x5yx.BaseActivity;

import org.json.JSONObject;

/**
 * The base of a channel SDK adapter. BaseActivity forwards its lifecycle here; the hooks do
 * nothing unless an adapter adds to them.
 */
public abstract class SDKBase {

    public Activity activity;
    public Handler handler;
    /**
     * Created once with the adapter and changed in place by SDKMgs.setRole, so a value from one
     * call stays for later calls unless later JSON repeats its key.
     */
    public RoleInfo role = new RoleInfo();

    public void InitInfo(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract void InitSDK();

    public abstract void Login();

    public void Logout() {
    }

    /**
     * Quits the game.
     */
    public void Exit() {
        // Uses the activity from InitInfo, so calling this before InitInfo throws a
        // NullPointerException.
        activity.finish();
    }

    public String GetUrl() {
        // The string resource is looked up by name, so a build without game_url makes
        // ResUtil.getString throw.
        return ResUtil.getString("game_url");
    }

    /**
     * These defaults mean no splash, no image (0) and no SDK exit flow; an adapter changes them by
     * overriding.
     */
    public boolean HasSplash() {
        return false;
    }

    public int getSplashImageId() {
        return 0;
    }

    public boolean HasExit() {
        return false;
    }

    public void initSuccess() {
        // Default reaction once the SDK reports that init succeeded: login starts at once.
        Login();
    }

    /**
     * Hides the login image and tells the page the account.
     */
    public void loginSuccess(String username, String token, String uid) {
        // The activity given to InitInfo must be a BaseActivity, or the cast throws. The view
        // change is posted because this method may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).onLoginSuccess();
            }
        });
        // put with a null value removes the key, so a null uid, username or token is left out of
        // the JSON rather than sent as null.
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("username", username);
            data.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON text is pasted in raw, so the page receives an object: for example
        // _loginSuccess({"uid":"guest","username":"guest","token":""}).
        SDKMgs.GetIns().CallJS("_loginSuccess", data.toString());
    }

    /**
     * SDKMgs calls this only after setRole has parsed the order into role; it is empty here, so a
     * pay request does nothing unless the adapter overrides it.
     */
    public void onPay() {
    }

    public void onSubmitLogin() {
    }

    public void onSubmitCreateRole() {
    }

    public void onSubmitLevelUp() {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void attachBaseContext(Context newBase) {
    }

    public void onAttachedToWindow() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
