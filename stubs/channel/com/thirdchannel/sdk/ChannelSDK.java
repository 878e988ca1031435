/*
 * Stand-in for the third-party channel SDK (sign-in, billing, ads, share, toolbar, user centre,
 * real name, anti-addiction): not the real service, only the members the channel layer calls.
 * Sign-in answers with a new channel uid and token; billing answers unpaid unless a test's own call
 * sets payResult; exit answers confirmed; every other call is kept in lastCall so it can be seen.
 */
package com.thirdchannel.sdk;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ChannelSDK {

    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int CANCEL = 2;

    public interface Callback {
        void onResult(int code, Map<String, String> data);
    }

    public static Context context;
    public static Activity activity;
    public static String appId;
    public static String sdkId;
    public static List<Object> lastCall;
    /** what the next sign-in answers; a test's own call may set FAILED or CANCEL */
    public static int loginResult = SUCCESS;
    /** what billing answers: unpaid, unless a test's own call sets SUCCESS or CANCEL */
    public static int payResult = FAILED;

    public static void init(Context ctx, String gameId, String channelSdkId) {
        context = ctx;
        appId = gameId;
        sdkId = channelSdkId;
    }

    public static void setActivity(Activity act) {
        activity = act;
    }

    public static void login(Callback callback) {
        Map<String, String> data = new HashMap<String, String>();
        if (loginResult == SUCCESS) {
            data.put("uid", "ch" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
            data.put("token", UUID.randomUUID().toString());
        }
        callback.onResult(loginResult, data);
    }

    public static void pay(String orderId, String price, String waresId, Callback callback) {
        lastCall = Arrays.<Object>asList("pay", orderId, price, waresId);
        callback.onResult(payResult, new HashMap<String, String>());
    }

    public static void exit(Callback callback) {
        callback.onResult(SUCCESS, new HashMap<String, String>());
    }

    /** logout, ads, share, toolbar, user centre, real name, anti-addiction, role events, activity callbacks */
    public static void call(Object... nameAndArgs) {
        lastCall = Arrays.asList(nameAndArgs);
    }
}
