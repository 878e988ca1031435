/*
 * Holds the logged-in user for the channel layer and drives login. ChannelSDK.login yields a uid
 * and token, which are stored and then checked against the config's login-check URL. Only a server
 * status of 1 sends 200 to the game, carrying the validated user info. Other user features are
 * passed on to ChannelSDK by name. All results go through SDKCentral.callBack.
 */
package com.gm88.thirdskeleton;

import com.gm88.gmcore.SDKUserInfo;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.http.HttpInvoker;
import com.thirdchannel.sdk.ChannelSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道层的用户部分：登录、登录校验及渠道的用户功能
 */
public class SDKUser implements ISDKUser {

    private static final String TAG = SDKUser.class.getName();

    private static SDKUser mInstance;

    /**
     * null means no user; isLogin, SDKCentral.getUserId and loginVerify all depend on it.
     */
    private SDKUserInfo mUserInfo;

    public static synchronized SDKUser getInstance() {
        if (mInstance == null) {
            mInstance = new SDKUser();
        }
        return mInstance;
    }

    private SDKCentral central() {
        return SDKCentral.getInstance();
    }

    @Override
    public void showAd(String adId, String state) {
        ChannelSDK.call("showAd", adId, state);
    }

    @Override
    public void showShare(String title, String desc) {
        ChannelSDK.call("showShare", title, desc, central().mShareBitmap);
    }

    @Override
    public void bindVisitor() {
        ChannelSDK.call("bindVisitor");
    }

    @Override
    public void login() {
        ChannelSDK.login(new ChannelSDK.Callback() {

            @Override
            public void onResult(int code, Map<String, String> data) {
                if (code == ChannelSDK.SUCCESS) {
                    // Stored before verification, so isLogin is already true while the check runs.
                    setUserInfo(new SDKUserInfo().setUid(data.get("uid")).setToken(data.get("token")));
                    loginVerify();
                } else if (code == ChannelSDK.CANCEL) {
                    // Cancel sends 202 and any other failure sends 201, each after SDKUtil's
                    // matching handler.
                    SDKUtil.handlerSDKLoginCancel();
                    central().callBack(202, null);
                } else {
                    SDKUtil.handlerSDKLoginFailed();
                    central().callBack(201, null);
                }
            }
        });
    }

    @Override
    public void logout() {
        ChannelSDK.call("logout");
        // Cleared after the channel is told, so isLogin is false from here on and loginSwitch then
        // starts a fresh login.
        mUserInfo = null;
    }

    @Override
    public void loginSwitch() {
        logout();
        login();
    }

    @Override
    public boolean isLogin() {
        return mUserInfo != null;
    }

    @Override
    public void loginVerify() {
        Map<String, String> params = new HashMap<String, String>();
        // Requires a user set by login or setUserInfo; with none, mUserInfo is null and this
        // throws.
        params.put("uid", mUserInfo.getUid());
        params.put("token", mUserInfo.getToken());
        SDKUtil.buildLoginVerifyParams(params, central().getAppKey(), central().mActivity);
        String url = central().config().getLoginCheckUrl();
        new HttpInvoker().getAsync(url, params, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        // userid and sessionid are read from mUserInfo only after
                        // handlerLoginResult has been given the data object.
                        SDKUtil.handlerLoginResult(json.getJSONObject("data"));
                        Map<String, String> user = new HashMap<String, String>();
                        user.put("userid", mUserInfo.getAccount());
                        user.put("sessionid", mUserInfo.getSeesionId());
                        central().callBack(200, SDKUtil.getValidateInfo(user));
                        return;
                    }
                    SDKLog.w(TAG, "login verify refused: " + result);
                } catch (Exception e) {
                    SDKLog.e(TAG, "login verify error: " + result, e);
                }
                // A status other than 1, a reply that is not JSON (including the empty string from
                // a failed request) or a missing field all end here with 201.
                SDKUtil.handlerSDKLoginFailed();
                central().callBack(201, null);
            }
        });
    }

    @Override
    public void showUserCenter() {
        ChannelSDK.call("showUserCenter");
    }

    @Override
    public void registRealName() {
        ChannelSDK.call("registRealName");
    }

    @Override
    public void antiAddiction() {
        ChannelSDK.call("antiAddiction");
    }

    @Override
    public void showToolBar() {
        ChannelSDK.call("showToolBar");
    }

    @Override
    public void hideToolBar() {
        ChannelSDK.call("hideToolBar");
    }

    @Override
    public SDKUserInfo getUserInfo() {
        return mUserInfo;
    }

    @Override
    public void creatRole() {
        ChannelSDK.call("creatRole");
    }

    @Override
    public void overBeginnerGuide() {
        ChannelSDK.call("overBeginnerGuide");
    }

    @Override
    public void setUserInfo(SDKUserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
