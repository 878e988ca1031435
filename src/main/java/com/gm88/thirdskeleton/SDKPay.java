/*
 * Pays in two steps. First an asynchronous GET goes to the config's order URL with parameters
 * SDKUtil builds from the bean and the app key. If the server accepts, ChannelSDK.pay follows with
 * the returned order id. The game learns the outcome only through SDKCentral.callBack: 300 for
 * success, 302 for cancel, and 301 for every failure, including a refused order.
 */
package com.gm88.thirdskeleton;

import com.gm88.gmcore.SDKConfigManager;
import com.gm88.gmcore.SDKPayInfoBean;
import com.gm88.gmcore.SDKUtil;
import com.gm88.gmcore.core.ISDKPay;
import com.gm88.gmutils.SDKLog;
import com.gm88.gmutils.http.HttpInvoker;
import com.thirdchannel.sdk.ChannelSDK;

import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道层的支付：向SDK服务器下单，再用订单号走渠道支付
 */
public class SDKPay implements ISDKPay {

    private static final String TAG = SDKPay.class.getName();

    private static SDKPay mInstance;

    public static synchronized SDKPay getInstance() {
        if (mInstance == null) {
            mInstance = new SDKPay();
        }
        return mInstance;
    }

    @Override
    public void pay(final SDKPayInfoBean payInfo) {
        final SDKCentral central = SDKCentral.getInstance();
        final SDKConfigManager config = central.config();
        Map<String, String> params = SDKUtil.buildOrderParams(payInfo, central.getAppKey());
        new HttpInvoker().getAsync(config.getOrderUrl(), params, new HttpInvoker.OnResponsetListener() {

            @Override
            public void OnResponse(String result) {
                // id stays null when status is not 1, when the text is not JSON (as with the empty
                // string HttpInvoker gives on failure), or when data.orderid is missing. Each of
                // these sends 301, and the channel is never asked.
                String id = null;
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        id = json.getJSONObject("data").getString("orderid");
                    }
                } catch (Exception e) {
                    SDKLog.e(TAG, "order error", e);
                }
                if (id == null) {
                    SDKLog.w(TAG, "order refused: " + result);
                    central.callBack(301, null);
                    return;
                }
                final String orderId = id;
                // The channel gets the order id, the product price, and the wares id that the
                // config maps from the product id.
                ChannelSDK.pay(orderId, payInfo.getProductPrice(), config.getWaresId(payInfo.getProductId()),
                        new ChannelSDK.Callback() {

                            @Override
                            public void onResult(int code, Map<String, String> data) {
                                // The order id goes back as msg.obj with every outcome, including
                                // failure.
                                central.callBack(code == ChannelSDK.SUCCESS ? 300
                                        : code == ChannelSDK.CANCEL ? 302 : 301, orderId);
                            }
                        });
            }
        });
    }
}
