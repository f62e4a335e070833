/*
 * Bridges a Cocos2d-x Lua game to the OperateCenter SDK through static methods and static state:
 * the current Activity, the SDK instance and one pending Lua callback handle. initPlatform must
 * run before login, switchAccount, logout, pay and exitGame, because they use the stored Activity
 * and SDK instance. Each of those actions moves to the UI thread, stores the caller's callback
 * handle and starts the SDK call. The SDK listener then answers through recallLua, which queues
 * the reply string onto the GL thread. Account changes that start inside the SDK call the Lua
 * global function switchAccount instead.
 */
package com.game.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.util.Log;

import cn.m4399.operate.OperateCenter;
import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.User;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Platform class to support using OperateCenter.
 * 
 */
public class Platform {

	private static final String TAG  = "JNI_GameSdk";

	private static Activity _gameActivity = null;
	/**
	 * Only one Lua function handle is held at a time, and each new action overwrites it. recallLua
	 * uses whatever value is stored at the moment the SDK listener fires.
	 */
	private static int _luaFunc = 0;

	static OperateCenter mOpeCenter;
	static SharedPreferences mSp;

	public static void setLuaFunc(int luaFunc) {
		Log.e(TAG, "setLuaFunc calling...luaFunc=" + luaFunc);
		_luaFunc = luaFunc;
	}

	public static void recallLua(final String data) {
		class LuaRunnable implements Runnable {
			public int luaFunc;
			public String data;

			public LuaRunnable(int luaFunc,String data) {
				this.luaFunc = luaFunc;
				this.data = data;
			}
			@Override
			public void run() {
				try {
					Log.e(TAG,"recallLua calling...luaFunc="+luaFunc);
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunc,this.data);
					Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunc);
				}catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		}

		// The handle is captured when recallLua runs, so a later setLuaFunc cannot redirect this
		// reply. The handle is released after the call, so each stored handle receives one reply.
		LuaRunnable r = new LuaRunnable(_luaFunc, data);

		// The Lua call is queued onto the GL thread through queueEvent and does not run on the SDK
		// or UI thread that calls recallLua.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
	}

	/**
	 * Calls a Lua global function by name. Unlike recallLua, it uses no stored handle and releases
	 * nothing.
	 */
	public static void javaCallLuaFunc(final String luaFunctionName, final String value) {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			@Override
			public void run() {
				try{
					Log.e(TAG, "javaCallLuaFunc calling...;luaFunctionName="+luaFunctionName+";value="+value);
					Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(luaFunctionName,value);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void changeAccountTip(){
		// Needs a prior initPlatform or setCurrentActivity. The dialog cannot be cancelled, so
		// only its button closes it, and that button calls the Lua global switchAccount with an
		// empty value.
		AlertDialog.Builder builder = new AlertDialog.Builder(_gameActivity);
		builder.setMessage("请重新登录游戏！");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 显示切换账号中...
				Platform.javaCallLuaFunc("switchAccount", "");
			}

		});

		builder.setCancelable(false);
		builder.show();
	}

	public static void destroyGame() {
		_gameActivity.finish();
		System.exit(0);
	}

	public static Activity getGameActivity(){
		return _gameActivity;
	}

	/**
	 * Prepare 4399api.
	 * <p/>
	 * init
	 */
	public static void initPlatform(Activity gameActivity) {

		// The Activity is stored first because the config builder and init both use it. Any
		// exception thrown during the SDK setup is logged and swallowed.
		_gameActivity = gameActivity;

		try{
			mOpeCenter = OperateCenter.getInstance();
			// The game key comes from PlatformConfig.appKey; the other builder options are fixed
			// here.
			OperateCenterConfig opeConfig = new OperateCenterConfig.Builder(_gameActivity)
					.setDebugEnabled(false)
					.setOrientation(1)
					.setPopLogoStyle(OperateCenterConfig.PopLogoStyle.POPLOGOSTYLE_ONE)
					.setPopWinPosition(OperateCenterConfig.PopWinPosition.POS_LEFT)
					.setSupportExcess(true)
					.setGameKey(PlatformConfig.appKey).build();
			mOpeCenter.setConfig(opeConfig);
			mOpeCenter.init(_gameActivity, new OperateCenter.OnInitGloabListener() {

				@Override
				public void onInitFinished(boolean isLogin, User userInfo) {
					Log.e(TAG, "OperateCenter onInitFinished:" + isLogin);
					Log.e(TAG, "getVersion:" + OperateCenter.getVersion());
					Log.e(TAG, "userInfo:" + userInfo);
				}

				@Override
				public void onUserAccountLogout(boolean fromUserCenter, int resultCode) {
					Log.e(TAG, "OperateCenter onUserAccountLogout");
					Log.e(TAG, "fromUserCenter:" + fromUserCenter + " resultCode:"
							+ resultCode);

					// Only a logout started from the user center tells Lua to switch accounts;
					// other logouts are just logged.
					if (fromUserCenter) {
						javaCallLuaFunc("switchAccount", "");
					}
				}

				@Override
				public void onSwitchUserAccountFinished(User userInfo) {
					Log.e(TAG, "OperateCenter onSwitchUserAccountFinished");
					Log.e(TAG, "Switch Account: " + userInfo.toString());

					// A switch finished inside the SDK always calls the Lua global switchAccount
					// and does not touch the pending callback handle.
					javaCallLuaFunc("switchAccount", "");
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Replaces only the Activity used by later dialogs and SDK calls; it does not reconfigure the
	 * SDK.
	 */
	public static void setCurrentActivity(Activity gameActivity) {
		Log.e(TAG, "setCurrentActivity calling...");
		_gameActivity = gameActivity;
	}


	//success||uid||state
	//fail||msg
	public static void login(int luaFunc) {
		Log.e(TAG, "====4399login calling...");
		_gameActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try{
					Log.e(TAG,"login run calling...");
					// The handle is stored on the UI thread just before the SDK call. The
					// listener's recallLua therefore replies to this luaFunc unless another action
					// overwrites it first.
					setLuaFunc(luaFunc);

					mOpeCenter.login(_gameActivity,new OperateCenter.OnLoginFinishedListener() {

						@Override
						public void onLoginFinished(boolean success, int resultCode, User userInfo) {
							Log.e(TAG, "login run calling...onLoginFinished...");
							Log.e(TAG, "success:" + success + "resultCode:" + resultCode);
							Log.e(TAG, "userInfo:" + userInfo);
							if (success) {
								// A success reply joins three fields with "||", so uid 1001 and
								// state abc give "success||1001||abc". A failure reply is "fail||"
								// followed by the SDK's message for resultCode.
								recallLua("success" +"||"+ userInfo.getUid() + "||" + userInfo.getState());
							} else {
								recallLua("fail"  +"||"+ OperateCenter
										.getResultMsg(resultCode));
							}
						}
					});

					// This value is only logged; the login result itself arrives through the
					// listener above.
					Log.d(TAG, "isLogin: " + mOpeCenter.isLogin());
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void switchAccount(int luaFunc) {
		Log.e(TAG, "switchAccount calling...");

		_gameActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try{
					Log.e(TAG,"switchAccount run calling...");
					setLuaFunc(luaFunc);
					// The reply format is the same as for login: "success||uid||state" or
					// "fail||message".
					mOpeCenter.switchAccount(
							_gameActivity,
							new OperateCenter.OnLoginFinishedListener() {

								@Override
								public void onLoginFinished(boolean success, int resultCode, User userInfo) {
									Log.e(TAG, "switchAccount run calling...onLoginFinished...");
									Log.e(TAG, "success:" + success + "resultCode:" + resultCode);
									Log.e(TAG, "userInfo:" + userInfo);
									if (success) {
										recallLua("success" +"||"+ userInfo.getUid() + "||" + userInfo.getState());
									} else {
										recallLua("fail"  +"||"+ OperateCenter
												.getResultMsg(resultCode));
									}
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}

		});

	}

	//success
	public static void logout(int luaFunc) {
		Log.e(TAG, "logout calling...luaFunc="+luaFunc);
		_gameActivity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				try{
					Log.e(TAG,"logout run calling...");
					setLuaFunc(luaFunc);
					// Lua is sent "success" before the SDK logout is called. recallLua only queues
					// the reply, and mOpeCenter.logout then runs on this UI thread.
					recallLua("success");

					mOpeCenter.logout();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	//fail|code|msg
	//success|code|msg
	public static void pay(int luaFunc, final String orderId, final int money, final String productName) {
		Log.e(TAG, "pay calling...");
		Log.e(TAG, "luaFunc="+luaFunc);
		_gameActivity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				try{
					Log.e(TAG,"pay run calling...");
					setLuaFunc(luaFunc);

					// money, orderId and productName are passed to recharge as given. The reply
					// uses a single "|" separator, unlike login, so a success with code 0 and msg
					// ok becomes "success|0|ok".
					mOpeCenter.recharge(_gameActivity,money, orderId, productName, new OperateCenter.OnRechargeFinishedListener() {

						@Override
						public void onRechargeFinished(boolean success,
													   int resultCode, String msg) {
							Log.e(TAG, "pay run calling...onRechargeFinished...");
							Log.e(TAG, "success:" + success + " resultCode:" + resultCode);
							Log.e(TAG, "msg:" + msg);
							if (success) {
								recallLua("success|" +resultCode + "|" + msg);
							} else {
								recallLua("fail|" +resultCode + "|" + msg);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void exitGame(int luaFunc) {
		Log.e(TAG, "exit calling...");
		Log.e(TAG, "luaFunc="+luaFunc);

		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
					Log.e(TAG,"exitGame run calling...");
					// When the SDK reports shouldQuit as true, the SDK is destroyed first and then
					// the game is ended. When it reports false, nothing else happens.
					mOpeCenter.shouldQuitGame(_gameActivity, new OperateCenter.OnQuitGameListener() {

						@Override
						public void onQuitGame(boolean shouldQuit) {
							Log.v(TAG, "Quit game? " + shouldQuit);
							if (shouldQuit) {
								destroySDK();
								destroyGame();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}

		});
	}

	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onDestroy() {
	}

	private static void destroySDK() {
		// The null check makes repeated calls do nothing. Afterwards mOpeCenter is null, so
		// initPlatform is needed again before any SDK action.
		if (null != mOpeCenter) {
			mOpeCenter.destroy();
			mOpeCenter = null;
		}
	}

}
