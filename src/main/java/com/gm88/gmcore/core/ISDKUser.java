/*
 * Declares the account and user-facing operations that an SDK backend must provide: login, logout
 * and switching, user center, toolbar, ads and sharing, with getUserInfo and setUserInfo
 * exchanging the current SDKUserInfo.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKUserInfo;

public interface ISDKUser {



    void showAd(String adId, String state);

    void showShare(String title, String desc);

    void bindVisitor();

    /*	公共方法
     *    登录
     **/
    void login();
    /**
     * 注销
     */
    void logout();

    void loginSwitch();

    boolean isLogin();
    /**
     * 初始化完成后进行登录验证
     */
    void loginVerify();

    /**
     * 显示用户中心
     */
    void showUserCenter();

    void registRealName();

    void antiAddiction();

    void showToolBar();

    void hideToolBar();

    SDKUserInfo getUserInfo();

    void creatRole();

    void overBeginnerGuide();

    void setUserInfo(SDKUserInfo userInfo);
}
