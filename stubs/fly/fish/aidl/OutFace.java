// Stand-in for the fly.fish channel SDK (sign-in and billing), which no registry serves. It signs
// in a local guest, answers every payment unpaid unless a test sets paid, and keeps what it was
// last given so a test can read it.
package fly.fish.aidl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class OutFace {

    public interface FlyFishSDK {
        void initback(String str);

        void loginback(String uid, String username, String token, String gkid);

        void payback(String orderNo, String amount, String cpProductID, String cpOrderID,
                String cpCustomInfo, String extinfo);

        void queryback(String orderno, String cporderid, String ramt, String sign);
    }

    private static OutFace instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    public final Map<String, FlyFishSDK> callbacks = new HashMap<>();
    public boolean hasExit;
    public boolean paid;
    public String[] lastInit;
    public String[] lastPay;
    public String lastInGame;
    public Activity lastQuit;

    public static OutFace getInstance(Context context) {
        if (instance == null) {
            instance = new OutFace();
        }
        return instance;
    }

    public void callBack(FlyFishSDK sdk, String gkid) {
        callbacks.put(gkid, sdk);
    }

    public void outInitLaunch(Activity activity, boolean landscape, final CallBackListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.callback(0, hasExit);
            }
        });
    }

    public void init(String cpid, String gameid, final String gkid, String gamename) {
        lastInit = new String[]{cpid, gameid, gkid, gamename};
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.get(gkid).initback("0");
            }
        });
    }

    public void login(Activity activity, String type, final String gkid) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.get(gkid).loginback("guest", "guest", "0", gkid);
            }
        });
    }

    public void pay(Activity activity, final String cpNp, String callbackUrl, String amount,
            String desc, final String extras, final String gkid) {
        lastPay = new String[]{cpNp, callbackUrl, amount, desc, extras};
        final String result = paid ? "0" : "1";
        main.post(new Runnable() {
            @Override
            public void run() {
                callbacks.get(gkid).payback("guest-" + cpNp, result, "", cpNp, extras, "");
            }
        });
    }

    public void outInGame(String json) {
        lastInGame = json;
    }

    public void outQuit(Activity activity) {
        lastQuit = activity;
        activity.finish();
    }
}
