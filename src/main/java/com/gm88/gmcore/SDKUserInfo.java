/*
 * Holds the logged-in user's identity strings, which SDKUtil.handlerLoginResult fills from the
 * login response: the account from userid, the user name, the uid from the extra thirdid field,
 * and the session id. The setters for token, uid, user name, access token, access code and account
 * log an empty or null value and return this for chaining. The bili and session setters return
 * void and log nothing.
 */
package com.gm88.gmcore;

import com.gm88.gmutils.SDKLog;

public class SDKUserInfo {
        
    public static String TAG =SDKUserInfo.class.toString();
    private String uid="";
    private String username="";
    private String accesstoken="";
    private String accessCode ="";
    private String account ="";
    
    /** b站： 用户ID*/
    private String biliUid;
    /** b站： 用户名*/
    private String biliUsername;
    /** b站： 用户昵称*/
    private String biliUsernick;
    private String token="";
    private String seesionId ="";

    
    /**
     * The bili fields have no initializer, so their getters return null until set, while every
     * other field starts as an empty string.
     */
    public String getBiliUid() {
		return biliUid;
	}

	public void setBiliUid(String biliUid) {
		this.biliUid = biliUid;
	}

	public String getBiliUsername() {
		return biliUsername;
	}

	public void setBiliUsername(String biliUsername) {
		this.biliUsername = biliUsername;
	}

	public String getBiliUsernick() {
		return biliUsernick;
	}

	public void setBiliUsernick(String biliUsernick) {
		this.biliUsernick = biliUsernick;
	}

	public String getToken() {
		return token;
	}

	public SDKUserInfo setToken(String token) {

		if(null==token||0==token.length()){
			SDKLog.d(TAG, "accessTeken为空，请查询accessTeken");
		}
		this.token = token;
		return this;
	}

    /**
     * handlerLoginResult calls this only when the login extra data holds thirdid. Otherwise uid
     * keeps whatever value the object already had.
     */
    public SDKUserInfo setUid(String uid) {

        if(null==uid||0==uid.length()){
            SDKLog.d(TAG, "uid为空，请查询uid");
        }
        this.uid = uid;
        return this;
    }

    public String getUid() {
        return uid;
    }
    
    public String getSeesionId() {
		return seesionId;
	}

	/**
	 * Filled from the sessionid field of the login response, with no empty check.
	 */
	public void setSeesionId(String seesionId) {
		this.seesionId = seesionId;
	}

	public SDKUserInfo setUserName(String userName) {

        if(null==userName||0==userName.length()){
            SDKLog.d(TAG, "userName为空，请查询userName");
        }
        this.username = userName;
        return this;
    }

    public String getUserName() {
        return username;
    }

	public SDKUserInfo setAccessToken(String accessToken) {

		if(null==accessToken||0==accessToken.length()){
			SDKLog.d(TAG, "accessTeken为空，请查询accessTeken");
		}
		this.accesstoken = accessToken;
		return this;
	}

	public String getAccessToken() {
		return accesstoken;
	}

	public SDKUserInfo setAccessCode(String accessCode) {

		if(null==accessCode||0==accessCode.length()){
			SDKLog.d(TAG, "mAccessCode为空，请查询mAccessCode");
		}
		this.accessCode = accessCode;
		return this;
	}

	public String getAccessCode() {
		return accessCode;
	}
	public SDKUserInfo setAccount(String account) {

		if(null==account||0==account.length()){
			SDKLog.d(TAG, "mMiliAccount为空，请查询mMiliAccount");
		}
		this.account = account;
		return this;
	}

	public String getAccount() {
		return account;
	}

}
