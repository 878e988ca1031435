package com.gm88.gmcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.provider.Settings;
import android.util.Base64;

import com.sdkvendor.server.VendorServer;
import com.thirdchannel.sdk.ChannelSDK;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GMVendorServerTest {

    /**
     * A one-zone list that the server is started with and that the test expects back unchanged as
     * the obj of message 150.
     */
    private static final String SERVER_LIST = "[{\"zoneId\":\"1\",\"name\":\"S1\"}]";

    private final Messages messages = new Messages();
    private VendorServer server;

    @Before
    public void startGameAndServer() throws Exception {
        // App id 10001 and key sample-app-key match the shipped config, so requests that GM signs
        // pass the server's check.
        server = new VendorServer(18088, "10001", "sample-app-key", SERVER_LIST);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        GM.setListener(messages);
        GM.init(activity);
        // GM is used through static calls, so its signed-in state can outlive a test; logging out
        // here makes every test start without a user.
        GM.logout();
    }

    @After
    public void stopServer() {
        // Frees port 18088 so that the next test's server can bind it.
        server.stop();
        // These stub fields are static and outlive the test, so the defaults are put back: sign-in
        // succeeds and billing answers unpaid.
        ChannelSDK.loginResult = ChannelSDK.SUCCESS;
        ChannelSDK.payResult = ChannelSDK.FAILED;
    }

    @Test
    public void loginIsVerifiedByTheVendorServer() throws Exception {
        GM.login();
        Message msg = messages.next();
        assertEquals(200, msg.what);
        assertTrue(GM.isLogin());
        assertFalse(GM.getSesssionId().isEmpty());
        // For code 200, obj is Base64 of UTF-8 JSON whose userid and sessionid must equal GM's
        // getters.
        JSONObject user = new JSONObject(new String(Base64.decode((String) msg.obj, Base64.DEFAULT), "UTF-8"));
        assertEquals(GM.getUserId(), user.getString("userid"));
        assertEquals(GM.getSesssionId(), user.getString("sessionid"));

        GM.logout();
        // Feeds a login answer straight to handlerLoginResult, with no server, and checks that GM
        // takes u9 and s9 from it.
        SDKUtil.handlerLoginResult(new JSONObject("{\"userid\":\"u9\",\"username\":\"n9\",\"sessionid\":\"s9\"}"));
        assertEquals("u9", GM.getUserId());
        assertEquals("s9", GM.getSesssionId());
    }

    @Test
    public void refusedFailedAndCancelledLoginsLeaveNoUser() throws Exception {
        server.stop();
        // GM still signs with sample-app-key, so this server rejects the sign and the login ends
        // as 201 with no user.
        server = new VendorServer(18088, "10001", "another-key", SERVER_LIST);
        GM.login();
        assertEquals(201, messages.next().what);
        assertFalse(GM.isLogin());

        // A channel failure also gives 201, while a cancel gives 202.
        ChannelSDK.loginResult = ChannelSDK.FAILED;
        GM.login();
        assertEquals(201, messages.next().what);
        ChannelSDK.loginResult = ChannelSDK.CANCEL;
        GM.login();
        assertEquals(202, messages.next().what);
        assertFalse(GM.isLogin());
    }

    @Test
    public void logoutDropsTheUserAndSwitchLogsInAgain() throws Exception {
        GM.login();
        assertEquals(200, messages.next().what);
        GM.logout();
        assertFalse(GM.isLogin());
        assertEquals("", GM.getUserId());
        // Logout is passed on to the channel's catch-all call, where lastCall records it.
        assertEquals(Arrays.<Object>asList("logout"), ChannelSDK.lastCall);

        GM.loginSwitch();
        assertEquals(200, messages.next().what);
        assertTrue(GM.isLogin());
    }

    @Test
    public void payMakesAnOrderAndGoesThroughChannelBilling() throws Exception {
        // Paying while signed out gives 301 with a null obj, so no order id comes back.
        GM.pay("{\"productId\":\"gem60\"}");
        Message refused = messages.next();
        assertEquals(301, refused.what);
        assertNull(refused.obj);

        GM.login();
        assertEquals(200, messages.next().what);
        Map<String, String> payInfo = new HashMap<String, String>();
        payInfo.put("productId", "gem60");
        payInfo.put("productName", "60 gems");
        payInfo.put("productPrice", "6");
        payInfo.put("gameReceipts", "receipt-1");
        // Billing answers FAILED by default, so the result is 301, but obj now holds the order id
        // that was passed to ChannelSDK.pay with price 6 and the channel wares id for gem60.
        GM.pay(payInfo);
        Message unpaid = messages.next();
        assertEquals(301, unpaid.what);
        assertNotNull(unpaid.obj);
        assertEquals(Arrays.<Object>asList("pay", unpaid.obj, "6", "ch.gem.60"), ChannelSDK.lastCall);

        String json = "{\"productId\":\"gem300\",\"productName\":\"300 gems\",\"productPrice\":\"30\","
                + "\"productCount\":\"1\",\"productDesc\":\"gems\",\"coinName\":\"gem\",\"coinRate\":\"10\","
                + "\"roleId\":\"r7\",\"roleName\":\"hero\",\"roleGrade\":\"9\",\"roleBalance\":\"0\",\"vipLevel\":\"1\","
                + "\"partyName\":\"p\",\"zoneId\":\"z3\",\"zoneName\":\"zone 3\",\"gameReceipts\":\"receipt-2\"}";
        // The same JSON is paid twice: SUCCESS gives 300, with gem300 mapped to ch.gem.300, and
        // CANCEL then gives 302.
        ChannelSDK.payResult = ChannelSDK.SUCCESS;
        GM.pay(json);
        Message paid = messages.next();
        assertEquals(300, paid.what);
        assertEquals(Arrays.<Object>asList("pay", paid.obj, "30", "ch.gem.300"), ChannelSDK.lastCall);
        ChannelSDK.payResult = ChannelSDK.CANCEL;
        GM.pay(json);
        assertEquals(302, messages.next().what);
    }

    @Test
    public void serverListComesFromTheConfiguredUrl() throws Exception {
        GM.getServerList();
        Message list = messages.next();
        assertEquals(150, list.what);
        assertEquals(SERVER_LIST, list.obj);

        // With the server stopped, the list request still reports back, with an empty string as
        // obj.
        server.stop();
        GM.getServerList();
        assertEquals("", messages.next().obj);
    }
}
