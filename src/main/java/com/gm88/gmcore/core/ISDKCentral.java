package com.gm88.gmcore.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.gm88.gmcore.GmListener;

import java.util.Map;

/**
 * Contract the game talks to for setup, payment, role reporting and forwarding of host Activity
 * callbacks.
 */
public interface ISDKCentral {

    void setListener(GmListener listener);
    void setActivity(Activity activity);

    /**
     * 游戏要在Application的oncreate中调用此方法.
     */
    void initApplication(Application application);

    /***
     * get the ChannelID to init other sdk
     */
    String getChannel(Activity activity);

    /**
     * check permissions before sdk init
     */
    boolean requestPermissions(Activity activity);

    /**
     * the init method to invoke all sdk init method
     */
    void initGM(Context context);


    /**
     * Forwarded from the host's attachBaseContext, which Android runs before onCreate, so
     * initApplication has not run yet at this point.
     */
    void attachBaseContext(Context baseContext);
    /**
     * 游戏在Activity的OnStart方法中调用此方法.
     *
     */
    void init(Activity activity);

    /**
     * @note 调用该方法弹出对应充值界面.
     * @param orderInfo 详见 GmPayInfo.java
     */
    void pay(Map<String, String> orderInfo);

    /**
     *
     * @note 调用该方法弹出对应充值界面.
     * @param pay_info 透传订单信息,详见 GmPayInfo.java
     */
    void pay(String pay_info);

    /**
     *
     * @note 退出/关闭游戏
     *
     */
    void quit();
    /**
     * 设置分享用的图
     */
    void setShareBitmap(Bitmap bitmap);

    String getUserId();
    String getAppId();
    String getAppKey();
    String getChannelId();

    /**
     * submit user info before entering the game
     */
    void submitRoleInfo(Map<String, String> info);

    /**
     * String form of role submission, kept alongside the Map overload just as pay has both forms.
     */
    void submitRoleInfo(String info);
    /******************************
     *在所有 onxxx 中调用相应的同名方法
     * onStart
     * onResume
     * onRestart
     * onAttachedToWindow
     * *****************************/


    void onStart();

    void onResume();

    void onRestart();

    void onAttachedToWindow();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * Forward unchanged so the outcome of the permission check started by requestPermissions
     * reaches the SDK.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onBackPressed();
}
