/*
 * Holds the string keys shared across the SDK: the PAYINFO keys name the fields that
 * SDKUtil.buildSDKPayInfoBean reads from a JSON string or a map, the ROLEINFO and ROLERINFO keys
 * name role data fields, and the ANALYTICS keys name request parameters. Each value is the literal
 * key text, so changing one changes what incoming data must contain.
 */
package com.gm88.gmcore;

public class SDKConst {

	//for pay
	static public final String PAYINFO_PRODUCT_ID = "productId";
	static public final String PAYINFO_PRODUCT_NAME = "productName";
	static public final String PAYINFO_PRODUCT_PRICE = "productPrice";
	static public final String PAYINFO_PRODUCT_COUNT = "productCount";
	static public final String PAYINFO_PRODUCT_DESC = "productDesc";
	static public final String PAYINFO_COIN_NAME = "coinName";
	static public final String PAYINFO_COIN_RATE = "coinRate";
	
	static public final String PAYINFO_ROLE_ID = "roleId";
	static public final String PAYINFO_ROLE_NAME = "roleName";
	static public final String PAYINFO_ROLE_GRADE = "roleGrade";
	static public final String PAYINFO_ROLE_BALANCE = "roleBalance";
	static public final String PAYINFO_VIP_LEVEL = "vipLevel";
	static public final String PAYINFO_PARTY_NAME = "partyName";
	
	static public final String PAYINFO_ZONE_ID = "zoneId";
	static public final String PAYINFO_ZONE_NAME = "zoneName";
	/**
	 * In the JSON form, a missing gameNotifyUrl or ext becomes an empty string. Every other
	 * PAYINFO key here, gameReceipts included, must be present or the JSON build stops.
	 */
	static public final String PAYINFO_NOTIFY_URL="gameNotifyUrl";
	static public final String PAYINFO_EXT="ext";
	static public final String PAYINFO_RECIEPTS="gameReceipts";
	

	//for user
	static public final String ROLEINFO_DATA_TYPE = "dataType";
	static public final String ROLEINFO_ROLE_ID = "roleId";
	static public final String ROLEINFO_ROLE_NAME = "roleName";
	static public final String ROLEINFO_ROLE_LEVEL = "roleLevel";
	static public final String ROLEINFO_ROLE_PROFESSION_ID = "professionId";
	static public final String ROLEINFO_ROLE_PROFESSION_NAME = "professionName";
	static public final String ROLEINFO_ROLE_SEX = "roleSex";
	static public final String ROLEINFO_ROLE_PROFESSION_ROLE_ID = "professionroleid";
	static public final String ROLEINFO_ROLE_PROFESSION_ROLE_NAME = "professionrolename";
	static public final String ROLEINFO_ROLE_POWER = "rolePower";
	static public final String ROLEINFO_ZONE_ID = "zoneId";
	
	static public final String ROLERINFO_ZONE_NAME = "zoneName";
	static public final String ROLERINFO_BALANCE = "balance";
	static public final String ROLERINFO_PARTY_ID = "partyId";
	static public final String ROLERINFO_PARTY_NAME = "partyName";
	static public final String ROLERINFO_VIP_LEVEL = "vipLevel";
	static public final String ROLERINFO_ROLE_CTIME = "roleCTime";
	static public final String ROLERINFO_ROLE_LEVEL_MTIME = "roleLevelMTime";

	
	//for analytics
	static public final String ANALYTICS_SPOT = "spot";
    static public final String ANALYTICS_DEVICEID = "deviceid";
    /**
     * buildOrderParams uses gss_appid as the key for the app id, and buildLoginVerifyParams writes
     * the same text as a literal.
     */
    static public final String ANALYTICS_APPID = "gss_appid";
    static public final String ANALYTICS_USERID = "userid";
    static public final String ANALYTICS_SESSIONID = "sessionid";
    static public final String ANALYTICS_PLATFORMID = "platformid";
    
}
