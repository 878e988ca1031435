/*
 * Reports named SDK events to an analytics module that is found by class name at run time, so any
 * failure to find or call it is only logged. onEvent gathers the device, app, user and session ids
 * from GM, adds the event name, a timestamp in seconds and a signature from SDKUtil.sign keyed
 * with the appKey, and passes them with the spot URL to the module's onEvent.
 */
package com.gm88.gmcore;

import android.content.Context;

import com.gm88.gmutils.SDKLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class GmStatistics {
	private static final String TAG = GmStatistics.class.getName();

	public static void onEvent(Context context,String event){
		// Reporting is gated on this local flag; when it is false the method returns without doing
		// any work.
		boolean hasStatistics = false;
		if(hasStatistics){
			SDKLog.d(TAG,"start event...,Event:"+event);
			// Passing null relies on the singleton already holding a real context, as it does
			// after GM.initApplication.
			SDKConfigManager config = SDKConfigManager.getInstance(null);
			if(config == null){
				SDKLog.w(TAG,"SDkConfigManager is null...,OnEvent failed,Event:"+event);
				return;
			}
			String className = "com.gm88.gmanalytics.GmAnalytics";
			try {
				Class<?> module = Class.forName(className);
				Method onEvent = module.getDeclaredMethod("onEvent", Context.class, String.class, Map.class);

				//准备数据
				Map<String,String> map = new HashMap<String,String>();
				map.put(SDKConst.ANALYTICS_DEVICEID, GM.getDeviceID());
				map.put(SDKConst.ANALYTICS_APPID,GM.getAppId());
				map.put(SDKConst.ANALYTICS_USERID,GM.getUserId());
				map.put(SDKConst.ANALYTICS_SESSIONID,GM.getSesssionId());
				// The platform id is the last three characters of the appId, e.g. 12345 gives 345;
				// an appId of three or fewer characters leaves the entry out.
				if(GM.getAppId().length() > 3){
					String platFormid = GM.getAppId().substring(GM.getAppId().length() - 3, GM.getAppId().length());
					map.put(SDKConst.ANALYTICS_PLATFORMID,platFormid);
				}
				map.put(SDKConst.ANALYTICS_SPOT,event);
				map.put("ts",System.currentTimeMillis()/1000+"");
				map.put("sign",SDKUtil.sign(map,config.getAppKey()));
				// The Class object is passed as receiver, which Method.invoke ignores when the
				// target method is static.
				onEvent.invoke(module,context,config.getSpotUrl(),map);
			} catch (Exception e) {
				SDKLog.e(TAG,"[onEvent] init modle error， model name:"+className, e);
			}
		}
	}

}
