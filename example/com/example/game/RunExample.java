/*
 * Drives one full session through the static GM calls in the order a game would make them. After
 * each asynchronous step it waits for the callback code that the listener records in
 * GameActivity.lastWhat. The device id and both permissions are set up before the Activity is
 * built, so onCreate can start the SDK right away.
 */
package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.gm88.gmcore.GM;
import com.sdkvendor.server.VendorServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example game under Robolectric against the vendor server stand-in on the shipped
 * config's port: login, server list, role, pay and quit, printing each message the SDK sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class RunExample {

    private GameActivity game;

    /**
     * Runs the main looper's queued work, where HttpInvoker posts its results, then sleeps 10 ms,
     * up to 500 times, so a code gets about five seconds to arrive. Only the latest code is kept,
     * so waiting for a code that is already the last one returns at once.
     */
    private void await(int what) throws InterruptedException {
        for (int i = 0; i < 500 && game.lastWhat != what; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (game.lastWhat != what) {
            throw new AssertionError("no message " + what);
        }
    }

    @Test
    public void play() throws Exception {
        VendorServer server = new VendorServer(18088, "10001", "sample-app-key",
                "[{\"zoneId\":\"1\",\"name\":\"Server 1\"},{\"zoneId\":\"2\",\"name\":\"Server 2\"}]");
        try {
            // DeviceInfo.getDeviceId reads this setting for the device id used in reports and
            // requests.
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                    Settings.Secure.ANDROID_ID, "example-device");
            // Both permissions SDKCentral asks for are granted, so requestPermissions reports
            // nothing missing and onCreate goes straight on to initGM.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            game = Robolectric.buildActivity(GameActivity.class).setup().get();

            GM.login();
            await(200);
            System.out.println("user " + GM.getUserId() + ", session " + GM.getSesssionId());
            GM.getServerList();
            await(150);
            GM.submitRoleInfo("{\"roleId\":\"r1\",\"zoneId\":\"1\",\"roleName\":\"hero\"}");
            GM.pay("{\"productId\":\"gem60\",\"productName\":\"60 gems\",\"productPrice\":\"6\","
                    + "\"productCount\":\"1\",\"productDesc\":\"gems\",\"coinName\":\"gem\",\"coinRate\":\"10\","
                    + "\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleGrade\":\"1\",\"roleBalance\":\"0\","
                    + "\"vipLevel\":\"0\",\"partyName\":\"\",\"zoneId\":\"1\",\"zoneName\":\"Server 1\","
                    + "\"gameReceipts\":\"example-receipt\"}");
            // 301 is the code SDKPay sends when the order is refused or the channel reports
            // neither success nor cancel.
            await(301);
            GM.showQuitDialg();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // 500 is what SDKCentral.quit sends once the channel reports a successful exit.
            await(500);
        } finally {
            // Stopped in finally so the port is freed even when an await throws.
            server.stop();
        }
    }
}
