/*
 * Connects game-facing calls to the platform modules: it turns pay input into an SDKPayInfoBean,
 * builds signed parameter maps for orders and login checks, stores login results in the user
 * module, and encodes parameters for validation. The central, user and pay modules are found by
 * class name through reflection and cached in static fields on first use. Every signed map goes
 * through sign, which must run after all other parameters have been put.
 */
package com.gm88.gmcore;

import android.content.Context;
import android.util.Base64;

import com.gm88.gmcore.core.ISDKCentral;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmcore.core.ISDKUser;
import com.gm88.gmutils.DeviceInfo;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SDKUtil {

    private static final String TAG=SDKUtil.class.getName();

    /**
     * Cached module instances. Each stays null until its getter loads it, and also stays null
     * after a failed load, so the next call tries again.
     */
    private static ISDKUser mISDKUser;
    private static ISDKCentral mISDKCentral;
    private static ISDKPay mISDKPay;

    /**
     * Invalid JSON throws in the constructor, and a missing required key throws in getString.
     * Either way the catch logs the error and returns the bean with the fields set before the
     * failure and defaults for the rest. For example, a missing coinName leaves coinName, coinRate
     * and every later field at its default.
     */
    public static SDKPayInfoBean buildSDKPayInfoBean(String payInfo){
        SDKPayInfoBean payInfoBean=new SDKPayInfoBean();
        try{
            JSONObject data=new JSONObject(payInfo);
            payInfoBean.setProductId(data.getString(SDKConst.PAYINFO_PRODUCT_ID))
                    .setProductName(data.getString(SDKConst.PAYINFO_PRODUCT_NAME))
                    .setProductPrice(data.getString(SDKConst.PAYINFO_PRODUCT_PRICE))
                    .setProductCount(data.getString(SDKConst.PAYINFO_PRODUCT_COUNT))
                    .setProductDes(data.getString(SDKConst.PAYINFO_PRODUCT_DESC))
                    .setCoinName(data.getString(SDKConst.PAYINFO_COIN_NAME))
                    .setCoinRate(data.getString(SDKConst.PAYINFO_COIN_RATE))
                    .setRoleId(data.getString(SDKConst.PAYINFO_ROLE_ID))
                    .setRoleName(data.getString(SDKConst.PAYINFO_ROLE_NAME))
                    .setRoleGrade(data.getString(SDKConst.PAYINFO_ROLE_GRADE))
                    .setRoleBalance(data.getString(SDKConst.PAYINFO_ROLE_BALANCE))
                    .setVipLevel(data.getString(SDKConst.PAYINFO_VIP_LEVEL))
                    .setPartyName(data.getString(SDKConst.PAYINFO_PARTY_NAME))
                    .setZoneId(data.getString(SDKConst.PAYINFO_ZONE_ID))
                    .setZoneName(data.getString(SDKConst.PAYINFO_ZONE_NAME))
                    .setEXT(data.has(SDKConst.PAYINFO_EXT) ? data.getString(SDKConst.PAYINFO_EXT) : "")
                    .setGameNotifyUrl(data.has(SDKConst.PAYINFO_NOTIFY_URL) ? data.getString(SDKConst.PAYINFO_NOTIFY_URL) : "")
                    .setGameReceipts(data.getString(SDKConst.PAYINFO_RECIEPTS));
        }catch (Exception e){
            SDKLog.e(TAG,"pay prepare error!!!",e);
        }

        return payInfoBean;
    }

    /**
     * Absent keys yield null from the map, and null is stored as-is. Unlike the JSON overload,
     * nothing falls back to an empty string, and zoneId loses its "1" default.
     */
    public static SDKPayInfoBean buildSDKPayInfoBean(Map<String,String> payInfo){
        SDKPayInfoBean payInfoBean=new SDKPayInfoBean();

        payInfoBean.setProductId(payInfo.get(SDKConst.PAYINFO_PRODUCT_ID))
                .setProductName(payInfo.get(SDKConst.PAYINFO_PRODUCT_NAME))
                .setProductPrice(payInfo.get(SDKConst.PAYINFO_PRODUCT_PRICE))
                .setProductCount(payInfo.get(SDKConst.PAYINFO_PRODUCT_COUNT))
                .setProductDes(payInfo.get(SDKConst.PAYINFO_PRODUCT_DESC))
                .setCoinName(payInfo.get(SDKConst.PAYINFO_COIN_NAME))
                .setCoinRate(payInfo.get(SDKConst.PAYINFO_COIN_RATE))
                .setRoleId(payInfo.get(SDKConst.PAYINFO_ROLE_ID))
                .setRoleName(payInfo.get(SDKConst.PAYINFO_ROLE_NAME))
                .setRoleGrade(payInfo.get(SDKConst.PAYINFO_ROLE_GRADE))
                .setRoleBalance(payInfo.get(SDKConst.PAYINFO_ROLE_BALANCE))
                .setVipLevel(payInfo.get(SDKConst.PAYINFO_VIP_LEVEL))
                .setPartyName(payInfo.get(SDKConst.PAYINFO_PARTY_NAME))
                .setZoneId(payInfo.get(SDKConst.PAYINFO_ZONE_ID))
                .setZoneName(payInfo.get(SDKConst.PAYINFO_ZONE_NAME))
                .setEXT(payInfo.get(SDKConst.PAYINFO_EXT))
                .setGameNotifyUrl(payInfo.get(SDKConst.PAYINFO_NOTIFY_URL))
                .setGameReceipts(payInfo.get(SDKConst.PAYINFO_RECIEPTS));

        return payInfoBean;
    }

    /**
     * Reads the app id and user id from the central module and takes ts in whole seconds, so
     * 1234567 ms gives "1234". sign then adds nonce to the map, and the sign value is put last so
     * it is not part of the signed string.
     */
    public static Map<String,String> buildOrderParams(SDKPayInfoBean payInfo,String appkey) {

        Map<String,String> params=new HashMap<String,String>();

        String appid=SDKUtil.getSDKCentral().getAppId();
        String uid = SDKUtil.getSDKCentral().getUserId();
        String ts=System.currentTimeMillis()/1000+"";

        params.put("game_receipts",payInfo.getGameReceipts());
        params.put(SDKConst.ANALYTICS_APPID,appid);
        params.put("gss_uid",uid);
        params.put("item_id",payInfo.getProductId());
        params.put("item_price",payInfo.getProductPrice());
        params.put("item_name",payInfo.getProductName());
        params.put("ts",ts);
        params.put("sign",sign(params,appkey));

        return params;
    }

    public static void handlerLoginResult(JSONObject data){
        try {
            SDKLog.d(TAG, "handlerLoginResult... ");

            // Reuses the user module's current info when there is one, so fields absent from this
            // response keep their earlier values.
            SDKUserInfo userInfo = SDKUtil.getSDKUser().getUserInfo();
            if (userInfo == null) {
                userInfo = new SDKUserInfo();
            }

            userInfo.setAccount(data.getString("userid"));
            userInfo.setUserName(data.getString("username"));
            // extra is itself a JSON string and is parsed a second time; thirdid is the only value
            // taken from it.
            if (data.has("extra")) {
                String extra = data.getString("extra");
                JSONObject extraData = new JSONObject(extra);
                if (extraData.has("thirdid")) {
                    userInfo.setUid(extraData.getString("thirdid"));
                }
            }
            userInfo.setSeesionId(data.getString("sessionid"));
            // The info is stored only after every read succeeds. A missing userid, username or
            // sessionid throws first, so a newly created info object is dropped.
            SDKUtil.getSDKUser().setUserInfo(userInfo);
        } catch (Exception e) {
            SDKLog.e(TAG, "json error", e);
        }
    }

    /**
     * Failure and cancel are handled alike: both pass null to the user module.
     */
    public static void handlerSDKLoginFailed(){
        SDKUtil.getSDKUser().setUserInfo(null);
    }

    public static void handlerSDKLoginCancel(){
        SDKUtil.getSDKUser().setUserInfo(null);
    }

    /**
     * Fills the caller's map in place and returns nothing, so any keys already in the map are
     * signed too. ts is in seconds, as in buildOrderParams.
     */
    public static void buildLoginVerifyParams(Map<String,String> params,String appKey,Context context){
        String time= String.valueOf(System.currentTimeMillis()/1000);

        params.put("gss_appid",SDKUtil.getSDKCentral().getAppId());
        params.put("deviceid", DeviceInfo.getDeviceId(context));
        params.put("ts",time);
        params.put("sign",SDKUtil.sign(params,appKey));
    }

    public static String getValidateInfo(Map<String,String> params){
        String result="";
        try{
            JSONObject data=new JSONObject();
            for(String key:params.keySet()){
                data.put(key,params.get(key));
            }

            // Base64.DEFAULT breaks the output into lines, so whitespace is stripped to give one
            // unbroken string. On a JSON error the empty string is returned.
            result= Base64.encodeToString(data.toString().getBytes(), Base64.DEFAULT).replaceAll("[\\s*\t\n\r]",""); //通过Base64对obj编码
        }catch(Exception e){
            SDKLog.e(TAG, "json error", e);
        }

        return result;
    }

    /**
     * Mutates params: a fresh 10-character nonce is put first so the hash covers it. Values are
     * joined in sorted key order, without keys or separators, then signKey is appended and the
     * whole string is MD5 hashed. For {ts=5, gss_appid=a} with nonce N, the input is a, N, 5, then
     * the key. A null value appends the text null.
     */
    public static String sign(Map<String,String> params,String signKey){
        params.put("nonce",UCommUtil.getRandomStr(10));

        List<String> keyList=new ArrayList<String>();
        keyList.addAll(params.keySet());
        Collections.sort(keyList);

        StringBuffer strBf=new StringBuffer();
        for (String key : keyList) {
            strBf.append(params.get(key));
        }

        strBf.append(signKey);

        return UCommUtil.md5(strBf.toString());
    }
    /**
     * Loads the class by name and calls its getInstance method through reflection. On any failure
     * this logs the error and returns null.
     */
    public static ISDKCentral getSDKCentral(){
        if(null == mISDKCentral){
            String className = "com.gm88.thirdskeleton.SDKCentral";
            try {
                Class module = Class.forName(className);
                Method getInstance = module.getDeclaredMethod("getInstance");
                mISDKCentral = (ISDKCentral) getInstance.invoke(module);
            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error，"+" model name:"+className, e);
            }
        }
        return mISDKCentral;
    }

    /**
     * Same lazy reflective load as getSDKCentral, for the user module.
     */
    public static ISDKUser getSDKUser(){
        if(null == mISDKUser){
            String className = "com.gm88.thirdskeleton.SDKUser";
            try {
                Class module = Class.forName(className);
                Method getInstance = module.getDeclaredMethod("getInstance");
                mISDKUser = (ISDKUser) getInstance.invoke(module);
            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error，"+" model name:"+className, e);
            }
        }
        return mISDKUser;
    }

    /**
     * Same lazy reflective load as getSDKCentral, for the pay module.
     */
    public static ISDKPay getSDKPay(){
        if(null == mISDKPay){
            String className = "com.gm88.thirdskeleton.SDKPay";
            try {
                Class module = Class.forName(className);
                Method getInstance = module.getDeclaredMethod("getInstance");
                mISDKPay = (ISDKPay) getInstance.invoke(module);
            } catch (Exception e) {
                SDKLog.e(TAG, "init modle error，"+" model name:"+className, e);
            }
        }
        return mISDKPay;
    }
}
