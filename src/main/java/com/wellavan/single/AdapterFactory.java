/*
 * Connects the game's SDKBase hooks to the OutFace channel SDK. InitSDK must run first: it creates
 * the shared out instance, starts the launch step (whose zero result leads to out.init with the
 * credential fields), and registers one FlyFishSDK listener. That listener turns init, login and
 * pay results into SDKBase calls, a page reload or toasts. Login, pay, exit and the three role
 * reports then call out with the same gkid. The reports share one JSON body from getSubmitData
 * that differs only in sceneValue.
 */
package com.wellavan.single;

import android.widget.Toast;

import com.wellavan.sdk.SDKBase;
import com.wellavan.x5yx.BaseActivity;
import com.wellavan.x5yx.MainActivity;
import com.yqwhlw.hlw.R;

import fly.fish.aidl.CallBackListener;
import fly.fish.aidl.OutFace;

import org.json.JSONObject;

public class AdapterFactory extends SDKBase {

	/**
	 * Set only in InitSDK; the other methods that call out assume InitSDK has already run.
	 */
	private OutFace out;
	private String cpid = "YOUR_CP_ID" ;
	private String gameid = "YOUR_GAME_ID";
	private String gkid = "YOUR_GAME_KEY";
	private String gamename = "hlw";
	/**
	 * Filled from the launch callback's hasExit and read by Exit to choose between outQuit and the
	 * base exit.
	 */
	protected boolean sdkIsHasExit = false;

	@Override
	public void InitSDK() {
		out = OutFace.getInstance(activity);
		out.outInitLaunch(activity, false,new CallBackListener() {
			@Override
			public void callback(int result, boolean hasExit) {
				// Only a zero launch result records hasExit and goes on to out.init; any other
				// result leaves out.init uncalled.
				if (result == 0) {
					sdkIsHasExit = hasExit;
					out.init(cpid, gameid, gkid, gamename);
				}
			}
		});
		
		OutFace.FlyFishSDK cb = new OutFace.FlyFishSDK() {
			@Override
			public void initback(String str) {
				System.out.println("initback ----> " + str);
				if ("0".equals(str)) {
					initSuccess();
				} else {
					Toast.makeText(activity, "初始化失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void loginback(String uid, String username, String token,
					String gkid) {
				// A token of "0" reports a login with an empty second argument, and "2" reloads
				// the game page instead; the cast needs activity to be a BaseActivity.
				if ("0".equals(token)) {
					loginSuccess(username, "", uid);
				}
				if("2".equals(token)){
					((BaseActivity)activity).reload();
				}
			}

			@Override
			public void payback(String orderNo, String amount, String cpProductID,
					String cpOrderID, String cpCustomInfo, String extinfo) {
				System.out.println("payback ----> " + orderNo + " = " + amount
						+ " = " + cpProductID + "=" + cpOrderID + " = "
						+ cpCustomInfo + " = " + extinfo);
				// Only an amount of "0" shows the success toast, posted to the UI thread; other
				// values are just logged above.
				if ("0".equals(amount)) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}

			@Override
			public void queryback(String orderno, String cporderid, String ramt,
					String sign) {
				System.out.println("queryback ----> " + orderno + " = "
						+ cporderid + "=" + ramt + " = " + sign);
			}
		};
		out.callBack(cb, gkid);
	}

	@Override
	public void Login() {
		// addLoginListener touches views, so it and the login call run on the UI thread; the cast
		// needs activity to be a MainActivity.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((MainActivity) activity).addLoginListener();
				out.login(activity, "myself", gkid);
			}
		});

	}

	@Override
	public void Logout() {

	}

	@Override
	public void Exit() {
		if (sdkIsHasExit) {
			out.outQuit(activity);
		} else {
			super.Exit();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back runs the base handling first, then Exit; HasExit returns false, so
		// BaseActivity.onKeyDown never calls Exit for this adapter and this is its exit path.
		Exit();
	}

	@Override
	public boolean HasSplash() {
		return true;
	}

	@Override
	public int getSplashImageId() {
		return R.drawable.fjwl_hlw_splash;
	}

	@Override
	public boolean HasExit() {
		return false;
	}

	@Override
	public void onPay() {
		super.onPay();
		// The base onPay runs first, and the amount is turned into text with + "" before it is
		// passed to out.pay.
		out.pay(activity, role.cpNp, role.callbackUrl, role.amount+"",
				role.desc, role.extras, gkid);
	}

	/**
	 * Each value goes through + "", so a null field becomes the text "null"; experience, coin and
	 * payment are fixed at "0", and playerName and roleCTime are put without conversion. A put
	 * failure is printed and the partly filled object is still returned.
	 */
	public JSONObject getSubmitData() {

		JSONObject data = new JSONObject();

		try {
			data.put("ingot", role.totalYB + "");
			data.put("playerId", role.roleId + "");
			data.put("factionName", role.guildName + "");
			data.put("vipLevel", role.vipLevel + "");
			data.put("serverName", role.serverName + "");
			data.put("playerLevel", role.roleLevel + "");
			data.put("serverId",role.serverId + "");
			data.put("roleSex",role.sex + "");
			data.put("careerId", role.job + "");
			data.put("experience", "0");
			data.put("coin", "0");
			data.put("payment", "0");
			data.put("playerName", role.roleName);
			data.put("roleCTime", role.crTime);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return data;
	}

	@Override
	public void onSubmitLevelUp() {
		super.onSubmitLevelUp();
		try {
			JSONObject data = getSubmitData();
			// sceneValue tells the reports apart: 0 after login, 1 after role creation, 2 on level
			// up.
			data.put("sceneValue", "2");
			out.outInGame(data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSubmitCreateRole() {
		super.onSubmitCreateRole();
		try {
			JSONObject data = getSubmitData();
			data.put("sceneValue", "1");
			out.outInGame(data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSubmitLogin() {
		super.onSubmitLogin();
		try {
			JSONObject data = getSubmitData();
			data.put("sceneValue", "0");
			out.outInGame(data.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
