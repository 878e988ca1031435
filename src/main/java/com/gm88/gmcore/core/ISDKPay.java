/*
 * SDKCentral.pay builds an SDKPayInfoBean from the game's order and hands it to pay here.
 */
package com.gm88.gmcore.core;

import com.gm88.gmcore.SDKPayInfoBean;

/**
 * Payment the channel layer makes for a pay request of the game.
 */
public interface ISDKPay {

    void pay(SDKPayInfoBean payInfo);
}
