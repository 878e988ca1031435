/*
 * Carries one purchase request as strings covering the product, coin rate, role, zone, receipts,
 * ext and notify URL. Most setters return the bean so calls can be chained, as
 * SDKUtil.buildSDKPayInfoBean does; setGameReceipts returns void, so it has to end such a chain.
 * Setters never reject input: an empty or null value is only logged at debug level and then
 * stored, replacing the default. Fields start as empty strings, except zoneId, which starts as
 * "1".
 */
package com.gm88.gmcore;

import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.UCommUtil;

public class SDKPayInfoBean {

	/**
	 * The tag comes from Class.toString, so log lines carry "class " before the full class name.
	 */
	private static final String TAG=SDKPayInfoBean.class.toString();

	//游戏商品ID
	private String	productId			= "";

	//游戏商品名称
	private String	productName			= "";

	//游戏商品价格
	private String	productPrice			= "";

	//游戏商品数量
	private String	productCount			= "";
	//商品描述
	private String	productDes			= "";
	//游戏币名称
	private String	coinName			= "";
	//描述和游戏产生购买关系的参数比如：1元=100钻石,则coinRate=100
	private String	coinRate				= "";

	
	//游戏角色id
	private String	roleId				= "";

	
	//游戏角色名称
	private String	roleName				= "";

	
	//游戏角色等级或者阅历等
	private String	roleGrade			= "";
	
	//游戏角色享有游戏币，元宝等
	private String roleBalance="";
	
	//游戏角色vip
	private String vipLevel="";

	
	//游戏角色帮派或者家族等
	private String	partyName			= "";

	
	//游戏区服ID
	private String zoneId = "1";

	
	//游戏区服名称
	private String zoneName = "";

	//编辑过后的订单的加密串，用来作为游戏公会服务器的订单的校验
	private String gameReceipts = "";

	//拓展信息（此信息支付成功后游戏会收到）
	private String ext="";
	//游戏支付完成后通知公会url,如果没有可以不填，建议填写
	private String gameNotifyUrl="";

	/**
	 * Logs when productId is null or empty but still assigns it. A null here therefore replaces
	 * the empty-string default, and getProductId then returns null.
	 */
	public SDKPayInfoBean setProductId(String productId) {

		if (UCommUtil.isStrEmpty(productId)) {
			SDKLog.d(TAG, "mProductId is empty or null");
		}
		this.productId = productId;
		return this;
	}

	public String getProductId() {
		return this.productId;
	}

	public SDKPayInfoBean setProductName(String productName) {

		if (UCommUtil.isStrEmpty(productName)) {
			SDKLog.d(TAG, "mProductName is empty or null");
		}
		this.productName = productName;
		return this;
	}

	public String getProductName() {
		return this.productName;
	}

	/**
	 * The price is kept as the caller's text with no numeric check, and buildOrderParams sends it
	 * unchanged as item_price.
	 */
	public SDKPayInfoBean setProductPrice(String productPrice) {

		if (UCommUtil.isStrEmpty(productPrice)) {
			SDKLog.d(TAG, "mProductPrice is empty or null");
		}
		this.productPrice = productPrice;
		return this;
	}

	public String getProductDes() {
		return productDes;
	}

	public SDKPayInfoBean setProductDes(String productDes) {

		if (UCommUtil.isStrEmpty(productDes)) {
			SDKLog.d(TAG, "productDes is empty or null");
		}
		this.productDes = productDes;
		return this;
	}

	public String getProductPrice() {
		return this.productPrice;
	}

	public SDKPayInfoBean setProductCount(String productCount) {

		if (UCommUtil.isStrEmpty(productCount)) {
			SDKLog.d(TAG, "productCount is empty or null");
		}
		this.productCount = productCount;
		return this;
	}

	public String getProductCount() {
		return this.productCount;
	}

	public SDKPayInfoBean setCoinName(String coinName) {

		if (UCommUtil.isStrEmpty(coinName)) {
			SDKLog.d(TAG, "coinName is empty or null");
		}
		this.coinName = coinName;
		return this;
	}

	public String getCoinName() {
		return coinName;
	}

	/**
	 * Stored as given; nothing in this class parses the rate or checks that it is numeric.
	 */
	public SDKPayInfoBean setCoinRate(String coinRate) {

		if (UCommUtil.isStrEmpty(coinRate)) {
			SDKLog.d(TAG, "coinRate is empty or null");
		}
		this.coinRate = coinRate;
		return this;
	}

	public String getCoinRate() {
		return coinRate;
	}

	/**
	 * The role setters follow the same log-then-store pattern. None of the role values enter the
	 * order parameters built in SDKUtil.buildOrderParams.
	 */
	public SDKPayInfoBean setRoleId(String roleId) {

		if (UCommUtil.isStrEmpty(roleId)) {
			SDKLog.d(TAG, "roleId is empty or null");
		}
		this.roleId = roleId;
		return this;
	}

	public String getRoleId() {
		return this.roleId;
	}

	public SDKPayInfoBean setRoleName(String roleName) {

		if (UCommUtil.isStrEmpty(roleName)) {
			SDKLog.d(TAG, "roleName is empty or null");
		}
		this.roleName = roleName;
		return this;
	}

	public String getRoleName() {
		return this.roleName;
	}

	public SDKPayInfoBean setRoleGrade(String roleGrade) {

		if (UCommUtil.isStrEmpty(roleGrade)) {
			SDKLog.d(TAG, "roleGrade is empty or null");
		}
		this.roleGrade = roleGrade;
		return this;
	}

	public String getRoleGrade() {
		return this.roleGrade;
	}

	public SDKPayInfoBean setRoleBalance(String roleBalance) {

		if (UCommUtil.isStrEmpty(roleBalance)) {
			SDKLog.d(TAG, "roleBalance is empty or null");
		}
		this.roleBalance = roleBalance;
		return this;
	}

	public String getRoleBalance() {
		return this.roleBalance;
	}
	
	public SDKPayInfoBean setVipLevel(String vipLevel) {

		if (UCommUtil.isStrEmpty(vipLevel)) {
			SDKLog.d(TAG, "vipLevel is empty or null");
		}
		this.vipLevel = vipLevel;
		return this;
	}

	public String getVipLevel() {
		return this.vipLevel;
	}
	
	public SDKPayInfoBean setPartyName(String partyName) {

		if (UCommUtil.isStrEmpty(partyName)) {
			SDKLog.d(TAG, "partyName is empty or null");
		}
		this.partyName = partyName;
		return this;
	}

	public String getPartyName() {
		return this.partyName;
	}
	


	/**
	 * Passing null or an empty string replaces the "1" default. Callers that want that default
	 * must leave this setter uncalled.
	 */
	public SDKPayInfoBean setZoneId(String zoneId) {

		if (UCommUtil.isStrEmpty(zoneId)) {
			SDKLog.d(TAG, "zoneId is empty or null");
		}
		this.zoneId = zoneId;
		return this;
	}

	public String getZoneId() {
		return zoneId;
	}

	public SDKPayInfoBean setZoneName(String zoneName) {

		if (UCommUtil.isStrEmpty(zoneName)) {
			SDKLog.d(TAG, "zoneName is empty or null");
		}
		this.zoneName = zoneName;
		return this;
	}

	public String getZoneName(){
		return zoneName;
	}

    public String getGameReceipts() {
        return gameReceipts;
    }

    /**
     * Unlike the other setters, this one returns void and skips the empty check, so it must come
     * last in a chain. buildOrderParams sends its value as game_receipts.
     */
    public void setGameReceipts(String gameReceipts) {
        this.gameReceipts = gameReceipts;
    }

    /**
     * No empty check, because ext and gameNotifyUrl are optional. The JSON builder passes an empty
     * string when the key is absent, while the map builder may pass null.
     */
    public SDKPayInfoBean setEXT(String ext) {
		this.ext = ext;
		return this;
	}

	public String getEXT() {
		return this.ext;
	}

	
	public String getGameNotifyUrl() {
		return gameNotifyUrl;
	}

	public SDKPayInfoBean setGameNotifyUrl(String gameNotifyUrl) {
		this.gameNotifyUrl = gameNotifyUrl;
		return this;
	}

}
