/*
 * Every GM-facing call goes through this single instance. It keeps the listener, the current
 * Activity, the Application and the share bitmap. It passes lifecycle events, role reports and
 * feature calls on to ChannelSDK by name, and routes pay to the ISDKPay from SDKUtil. Results
 * reach the game only through callBack, so setListener must run before anything that can call
 * back. Start-up needs init for the Activity, then initGM, either when requestPermissions returns
 * true or when the answer carrying PERMISSION_REQUEST_CODE arrives.
 */
package com.gm88.thirdskeleton;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;

import com.gm88.gmcore.GmListener;
import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmutils.SDKLog;
import com.thirdchannel.sdk.ChannelSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道层：把游戏的调用交给渠道SDK
 */
public class SDKCentral implements ISDKCentral {

    private static final String TAG = SDKCentral.class.getName();

    /**
     * Matched in onRequestPermissionsResult, so only answers to this class's own request go on to
     * initGM.
     */
    private static final int PERMISSION_REQUEST_CODE = 8801;

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static SDKCentral mInstance;

    private GmListener mListener;
    /**
     * Package-visible so SDKUser and SDKPay can read it; set by init or setActivity.
     */
    Activity mActivity;
    private Application mApplication;
    /**
     * Read by SDKUser.showShare each time a share is shown.
     */
    Bitmap mShareBitmap;

    public static synchronized SDKCentral getInstance() {
        if (mInstance == null) {
            mInstance = new SDKCentral();
        }
        return mInstance;
    }

    SDKConfigManager config() {
        // The Application is the fallback before any Activity is set, so config can be read from
        // the initApplication stage on.
        return SDKConfigManager.getInstance(mActivity != null ? mActivity : mApplication);
    }

    /**
     * 通过监听器回调消息码
     */
    void callBack(int what, Object obj) {
        // mListener has no null check, so calling back before setListener throws a
        // NullPointerException.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mListener.onCallBack(msg);
    }

    @Override
    public void setListener(GmListener listener) {
        mListener = listener;
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void initApplication(Application application) {
        mApplication = application;
        ChannelSDK.call("initApplication", application);
    }

    @Override
    public String getChannel(Activity activity) {
        return SDKConfigManager.getInstance(activity).getChannelId();
    }

    @Override
    public boolean requestPermissions(Activity activity) {
        // Below Android 6.0 permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : PERMISSIONS) {
            // Only missing permissions are asked for. With READ_PHONE_STATE already granted, the
            // request holds just WRITE_EXTERNAL_STORAGE. False tells the caller to wait for
            // onRequestPermissionsResult.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        return false;
    }

    @Override
    public void initGM(Context context) {
        // The app id and third SDK id come from the config of the context passed in, not from
        // mActivity.
        SDKConfigManager config = SDKConfigManager.getInstance(context);
        ChannelSDK.init(context, config.getAppId(), config.getThirdSdkId());
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        ChannelSDK.call("attachBaseContext", baseContext);
    }

    @Override
    public void init(Activity activity) {
        setActivity(activity);
        ChannelSDK.setActivity(activity);
    }

    @Override
    public void pay(Map<String, String> orderInfo) {
        // Both pay forms turn the order into an SDKPayInfoBean through SDKUtil and hand it to
        // whatever ISDKPay SDKUtil.getSDKPay returns.
        SDKUtil.getSDKPay().pay(SDKUtil.buildSDKPayInfoBean(orderInfo));
    }

    @Override
    public void pay(String pay_info) {
        SDKUtil.getSDKPay().pay(SDKUtil.buildSDKPayInfoBean(pay_info));
    }

    @Override
    public void quit() {
        ChannelSDK.exit(new ChannelSDK.Callback() {

            @Override
            public void onResult(int code, Map<String, String> data) {
                // Only SUCCESS from the channel sends 500; for any other code the game gets no
                // message.
                if (code == ChannelSDK.SUCCESS) {
                    callBack(500, null);
                }
            }
        });
    }

    @Override
    public void setShareBitmap(Bitmap bitmap) {
        mShareBitmap = bitmap;
    }

    @Override
    public String getUserId() {
        SDKUserInfo user = SDKUtil.getSDKUser().getUserInfo();
        // An empty string, not null, when no user is held.
        return user == null ? "" : user.getAccount();
    }

    @Override
    public String getAppId() {
        return config().getAppId();
    }

    @Override
    public String getAppKey() {
        return config().getAppKey();
    }

    @Override
    public String getChannelId() {
        return config().getChannelId();
    }

    @Override
    public void submitRoleInfo(Map<String, String> info) {
        ChannelSDK.call("submitRoleInfo", info);
    }

    @Override
    public void submitRoleInfo(String info) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // Each top-level key is copied with getString. If parsing fails, the map keeps
            // whatever was copied before the error and is still submitted; text that is not a JSON
            // object gives an empty map.
            JSONObject json = new JSONObject(info);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            SDKLog.e(TAG, "submitRoleInfo json error", e);
        }
        submitRoleInfo(map);
    }

    @Override
    public void onStart() {
        ChannelSDK.call("onStart");
    }

    @Override
    public void onResume() {
        ChannelSDK.call("onResume");
    }

    @Override
    public void onRestart() {
        ChannelSDK.call("onRestart");
    }

    @Override
    public void onAttachedToWindow() {
        ChannelSDK.call("onAttachedToWindow");
    }

    @Override
    public void onPause() {
        ChannelSDK.call("onPause");
    }

    @Override
    public void onStop() {
        ChannelSDK.call("onStop");
    }

    @Override
    public void onDestroy() {
        ChannelSDK.call("onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {
        ChannelSDK.call("onNewIntent", intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ChannelSDK.call("onActivityResult", requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only this class's own request code goes on to initGM, whatever the grant results hold.
        // It uses mActivity, so init must have run first.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            initGM(mActivity);
        }
    }

    @Override
    public void onBackPressed() {
        ChannelSDK.call("onBackPressed");
    }
}
