/*
 * Static facade through which the game drives the SDK: almost every call is forwarded to SDKUtil's
 * central or user object, and several entry points first report a named event through
 * GmStatistics. Shared state lives in static fields. The game's listener, stored by setListener,
 * receives every result as a Message code. mContext, stored by initApplication and then replaced
 * by init, feeds statistics, device lookups, the quit dialog and the server-list request.
 * setListener must run before getServerList or showQuitDialg, because their callbacks call the
 * game listener directly, and init should run with an Activity before the quit dialog is shown.
 */
package com.gm88.gmcore;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import com.gm88.gmutils.CrashHandler;
import com.gm88.gmutils.DeviceInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;
import com.gm88.gmutils.http.HttpInvoker;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GM {

	private static final String TAG = GM.class.getName();
	/**
	 * Game-supplied listener; it gets SDK results through the wrapper below and directly from the
	 * quit dialog and the server-list request.
	 */
	private static GmListener mGameListener;
	/**
	 * Wrapper registered with the central object; it forwards every message to mGameListener and
	 * then records login outcomes.
	 */
	private static GmListener mMiliListener;
	/**
	 * Holds the Application after initApplication and the Activity after init; it stays null until
	 * one of them runs, which the context-dependent methods check for.
	 */
	private static Context mContext;
	private static boolean mFlagHasInit = false;
	/**
	 * 设置监听器
	 */
	public static void setListener(GmListener listener) {
		// Kept separately because the quit dialog and server-list callbacks bypass the wrapper and
		// call the game listener themselves.
		mGameListener = listener;
		mMiliListener = new GmListener() {

			@Override
			public void onCallBack(Message msg) {
				// The game is notified first; codes 200, 201 and 202 then map to login success,
				// failure and cancel events, and every other code is only forwarded.
				mGameListener.onCallBack(msg);

				switch (msg.what) {
				case 200:
					GmStatistics.onEvent(mContext, "SDK_LOGIN_SUCC");
					break;
				case 201:
					GmStatistics.onEvent(mContext, "SDK_LOGIN_FAIL");
					break;
				case 202:
					GmStatistics.onEvent(mContext, "SDK_LOGIN_CANCEL");
					break;
				default:
					break;
				}
			}
		};
		SDKUtil.getSDKCentral().setListener(mMiliListener);
	}

	/**
	 * 用于初始话程外资源
	 *
	 * @param context
	 *            上下文
	 */
	public static void initApplication(Application context) {
		// The crash handler reads the appId and appKey from GMConfig.xml, and this first
		// getInstance call fixes the context the config singleton keeps from now on.
		mContext = context;
		// 设置crash管理器
		CrashHandler.getInstance().init(context,
				SDKConfigManager.getInstance(context).getAppId(),
				SDKConfigManager.getInstance(context).getAppKey(), true);
		SDKUtil.getSDKCentral().initApplication(context);
	}

	/**
	 * 初始化SDK
	 *
	 * @param context
	 */
	public static void initGM(Context context) {
		SDKUtil.getSDKCentral().initGM(context);
	}

	/**
	 * 用于获取当前渠道
	 *
	 * @param activity
	 * @return 返回当前渠道
	 */
	public static String getChannel(Activity activity) {
		return SDKUtil.getSDKCentral().getChannel(activity);
	}

	/**
	 * 请求权限
	 * @param activity
	 */
	public static boolean requestPermissions(Activity activity){
		return SDKUtil.getSDKCentral().requestPermissions(activity);
	}

	/**
	 * 用于初始话attachBaseContext
	 *
	 * @param base
	 */
	public static void attachBaseContext(Context base) {
		SDKUtil.getSDKCentral().attachBaseContext(base);
	}

	/**
	 * 设置分享图片
	 *
	 * @param bitmap
	 */
	public static void mSetShareBitmap(Bitmap bitmap) {
		// A null bitmap is logged and dropped, so the central object never receives one.
		if (bitmap == null) {
			SDKLog.e(TAG, "share bitmap is null !!!");
			return;
		}
		SDKUtil.getSDKCentral().setShareBitmap(bitmap);
	}

	/**
	 * 初始化
	 *
	 * @param activity
	 */
	public static void init(Activity activity) {
		// Replaces the Application context, so the quit dialog and later statistics use this
		// Activity.
		mContext = activity;
		GmStatistics.onEvent(mContext, "SDK_INIT");
		SDKUtil.getSDKCentral().init(activity);
	}

	public static void showAd(String id,String name) {
		GmStatistics.onEvent(mContext, "SDK_START_ADSHOW");
		SDKUtil.getSDKUser().showAd(id,name);
	}

	public static void showShare(String type,String extre) {
		GmStatistics.onEvent(mContext, "SDK_START_SHARE");
		SDKUtil.getSDKUser().showShare(type,extre);
	}

	/**
	 * 设备绑定
	 */
	public static void bindVisitor() {
		GmStatistics.onEvent(mContext, "SDK_START_BIND_VISITOR");
		SDKUtil.getSDKUser().bindVisitor();
	}

	/**
	 * 登录
	 */
	public static void login() {
		GmStatistics.onEvent(mContext, "SDK_START_LOGIN");
		SDKUtil.getSDKUser().login();
	}

	/**
	 * 注销
	 */
	public static void logout() {
		SDKUtil.getSDKUser().logout();
	}

	/**
	 * 切换账号
	 */
	public static void loginSwitch() {
		SDKUtil.getSDKUser().loginSwitch();
	}

	/**
	 * 支付
	 *
	 * @param payInfo
	 *            支付信息
	 */
	public static void pay(Map<String, String> payInfo) {
		SDKUtil.getSDKCentral().pay(payInfo);
	}
	/**
	 * 支付
	 *
	 * @param payInfo
	 *            支付信息
	 */
	public static void pay(String payInfo) {
		SDKUtil.getSDKCentral().pay(payInfo);
	}

	/**
	 * 显示工具栏
	 */
	public static void showToolBar() {
		SDKUtil.getSDKUser().showToolBar();
	}

	/**
	 * 隐藏工具栏
	 */
	public static void hideToolBar() {
		SDKUtil.getSDKUser().hideToolBar();
	}

	public static void showUserCenter() {
		SDKUtil.getSDKUser().showUserCenter();
	}
	/**
	 * 注册实名认证
	 */
	public static void registRealName() {
		SDKUtil.getSDKUser().registRealName();
	}

	/**
	 * 防沉迷的相关提示
	 */
	public static void antiAddiction() {
		SDKUtil.getSDKUser().antiAddiction();
	}

	/**
	 * 是否已登录
	 *
	 * @return true-已经登录 false-未登录
	 */
	public static boolean isLogin() {
		return SDKUtil.getSDKUser().isLogin();
	}

	/**
	 * 创建角色
	 *
	 *  @param roleId 角色ID
	 *  @param roleName 角色名称
	 *  @param serverId 服务器id
	 *  @param serverName 服务器名称
	 */
	public static void creatRole(String roleId,String roleName,String serverId,String serverName) {
		SDKUtil.getSDKUser().creatRole();
	}

	/**
	 * 新手指导完毕时需要调用
	 */
	public static void overBeginnerGuide() {
		SDKUtil.getSDKUser().overBeginnerGuide();
	}

	/**
	 * The lifecycle and result callbacks from here on pass straight to the central object without
	 * touching GM's own state.
	 */
	public static void onStart() {
		SDKUtil.getSDKCentral().onStart();
	}

	public static void onResume() {
		SDKUtil.getSDKCentral().onResume();
	}

	public static void onRestart() {
		SDKUtil.getSDKCentral().onRestart();
	}

	public static void onAttachedToWindow() {
		SDKUtil.getSDKCentral().onAttachedToWindow();
	}

	public static void onPause() {
		SDKUtil.getSDKCentral().onPause();
	}

	public static void onStop() {
		SDKUtil.getSDKCentral().onStop();
	}

	public static void onDestroy() {
		SDKUtil.getSDKCentral().onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		SDKUtil.getSDKCentral().onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		SDKUtil.getSDKCentral().onActivityResult(requestCode, resultCode, data);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		SDKUtil.getSDKCentral().onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	public static void onBackPressed() {
		SDKUtil.getSDKCentral().onBackPressed();
	}

	/**
	 * 退出
	 */
	public static void quit() {
		SDKUtil.getSDKCentral().quit();
	}

	/**
	 * sdk自定义退出对话框，确认后通过监听器回调消息码 500
	 */
	public static void showQuitDialg() {
		// Without a context no dialog can be built; the call logs and returns, and the game gets
		// no callback.
		if (mContext == null) {
			SDKLog.e(TAG, "showQuitDialg context is null...");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("是否确认退出游戏？").setTitle("提示")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Code 500 goes straight to the game listener rather than through the
						// wrapper, so no statistics event is recorded for it.
						Message msg = new Message();
						msg.what = 500;
						mGameListener.onCallBack(msg);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();

	}

	/**
	 * 获取服务器列表,通过监听器返回服务器列表的具体数据，json字符串
	 * @return
	 */
	public static String getServerList() {
		// Without a context the request is skipped and the game listener never receives code 150.
		if (mContext == null) {
			SDKLog.e(TAG, "getServerList context is null...");
			return "";
		}
		String versionName = UCommUtil.getVersionName(mContext);
		String url = SDKConfigManager.getInstance(mContext)
				.getServerListUrl();
		// Every occurrence of each placeholder is replaced as plain text, e.g.
		// list?v=versionname&id=appid with version 1.2 and appId 100 becomes list?v=1.2&id=100.
		url = url
				.replace("versionname", versionName)
				.replace("appid", getAppId());
		// The list arrives asynchronously as code 150 with the raw response string in msg.obj, so
		// the value returned below is always empty.
		new HttpInvoker().getAsync(url, null,
				new HttpInvoker.OnResponsetListener() {

					@Override
					public void OnResponse(String result) {
						Message msg = new Message();
						msg.what = 150;
						msg.obj = result;
						mGameListener.onCallBack(msg);
					}
				});

		return "";
	}

	/**
	 * 获取SDK平台当前AppId
	 * @return
	 */
	public static String getAppId(){
		return SDKUtil.getSDKCentral().getAppId();
	}

	/**
	 * 获取SDK平台当前用户id
	 * @return
	 */
	public static String getUserId(){
		return SDKUtil.getSDKCentral().getUserId();
	}

	/**
	 * 获取SDK平台当前用户seesionId
	 * @return
	 */
	public static String getSesssionId(){
		// An empty string, not null, is returned while the user object has no user info.
		String ret = "";
		SDKUserInfo user = SDKUtil.getSDKUser().getUserInfo();
		if(user != null){
			ret = user.getSeesionId();
		}
		return ret;
	}


	public static String getDeviceID(){
		if(mContext == null){
			SDKLog.w(TAG,"getDeviceId context is null ...");
			return "";
		}
		return DeviceInfo.getDeviceId(mContext);
	}

	/**
	 * 获取SD卡路径
	 * @return
	 */
	public static String getSDCardPath(){
		return DeviceInfo.getSdPath();
	}

	/**
	 * 提交角色数据，其中 "roleId"：角色id，"zoneId"：区服id
	 *
	 * @param data 需提交的角色信息
	 */
	public static void submitRoleInfo(Map<String, String> data){
		GmStatistics.onEvent(mContext, "SDK_START_GAME");
		// The user, session, role and zone go to the crash handler before forwarding; a map
		// without roleId or zoneId passes null for that field.
		CrashHandler.getInstance().set(null,getUserId(),getSesssionId(),data.get("roleId"),data.get("zoneId"));
		SDKUtil.getSDKCentral().submitRoleInfo(data);
	}

	public static void submitRoleInfo(String data){
		GmStatistics.onEvent(mContext, "SDK_START_GAME");
		// A malformed string or a missing roleId or zoneId key only prints the stack trace; the
		// data is still forwarded to the central object below.
		try {
			JSONObject json = new JSONObject(data);
			CrashHandler.getInstance().set(null,getUserId(),getSesssionId(),json.getString("roleId"),json.getString("zoneId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKUtil.getSDKCentral().submitRoleInfo(data);
	}
}
