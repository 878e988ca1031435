/*
 * Checks GM's behaviour under Robolectric through ChannelSDK, whose recorded fields (activity,
 * appId, sdkId, lastCall) show what reached the channel. Before each test a fresh Activity is
 * built, messages is set as the listener and GM.init runs, so callbacks land in messages. Tests
 * cover crash reporting, start-up and permissions, the quit flow, forwarding of features and
 * lifecycle events, and lookups of channel, app id, device id and storage path.
 */
package com.gm88.gmcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.thirdchannel.sdk.ChannelSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GMTest {

    /**
     * Set as the listener, so it receives every callback; tests read it through got and next().
     */
    private final Messages messages = new Messages();
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GM.setListener(messages);
        GM.init(activity);
    }

    @Test
    public void crashReportHoldsTheRoleAndReachesThePreviousHandler() throws Exception {
        // Robolectric's own handler is put back in finally, so later tests are not left with this
        // test's handler.
        Thread.UncaughtExceptionHandler robolectric = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] previous = new Throwable[1];
        // Installed before initApplication, which the test expects to put the crash handler in
        // front of this one and chain to it.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                previous[0] = e;
            }
        });
        try {
            Application app = RuntimeEnvironment.getApplication();
            GM.attachBaseContext(app.getBaseContext());
            GM.initApplication(app);
            // The role and zone given here must show up in the report.
            GM.submitRoleInfo("{\"roleId\":\"r7\",\"zoneId\":\"z3\"}");
            RuntimeException crash = new RuntimeException("boom");
            // Calls the default handler directly instead of letting a thread die, so the test
            // thread survives.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertSame(crash, previous[0]);
            File[] reports = app.getFilesDir().listFiles();
            // Exactly one file: the files directory must start empty, and the report must be the
            // only thing written there.
            assertEquals(1, reports.length);
            String report = new String(Files.readAllBytes(reports[0].toPath()), "UTF-8");
            for (String part : new String[] {"appId=10001", "roleId=r7", "zoneId=z3", "RuntimeException: boom"}) {
                assertTrue(report, report.contains(part));
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(robolectric);
        }
    }

    @Test
    public void initStartsTheChannelWithTheConfig() {
        // Cleared so the assertion shows that this initGM set it, not an earlier test.
        ChannelSDK.appId = null;
        GM.initGM(activity);
        assertSame(activity, ChannelSDK.activity);
        assertEquals("10001", ChannelSDK.appId);
        assertEquals("1", ChannelSDK.sdkId);
    }

    @Test
    public void permissionsAreAskedAndTheAnswerGoesOnWithInit() {
        ChannelSDK.appId = null;
        // A fresh app holds neither permission, so both are asked for and false comes back.
        assertFalse(GM.requestPermissions(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);

        // A different request code must not start the channel; the matching one must, whatever the
        // grant array holds.
        GM.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[2]);
        assertEquals(null, ChannelSDK.appId);
        GM.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[2]);
        assertEquals("10001", ChannelSDK.appId);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With both granted, true comes back and the caller may init at once.
        assertTrue(GM.requestPermissions(activity));
    }

    @Test
    public void quitDialogAndQuitSend500() throws Exception {
        GM.showQuitDialg();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs anything the negative button posted, so an empty got means no message at all.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.got.isEmpty());

        GM.showQuitDialg();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(500, messages.next().what);

        // quit without the dialog must give 500 as well.
        GM.quit();
        assertEquals(500, messages.next().what);
    }

    /**
     * Runs one GM call and checks that ChannelSDK.lastCall equals the method name followed by the
     * forwarded arguments, in order.
     */
    private static void reaches(Runnable call, Object... expected) {
        call.run();
        assertEquals(Arrays.asList(expected), ChannelSDK.lastCall);
    }

    @Test
    public void featuresRoleReportsAndCallbacksReachTheChannel() {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        GM.mSetShareBitmap(bitmap);
        // The test expects null to leave the earlier bitmap in place, as the showShare check below
        // shows.
        GM.mSetShareBitmap(null);
        reaches(() -> GM.showShare("title", "desc"), "showShare", "title", "desc", bitmap);
        reaches(() -> GM.showAd("ad1", "state"), "showAd", "ad1", "state");
        reaches(GM::showToolBar, "showToolBar");
        reaches(GM::hideToolBar, "hideToolBar");
        reaches(GM::showUserCenter, "showUserCenter");
        reaches(GM::registRealName, "registRealName");
        reaches(GM::antiAddiction, "antiAddiction");
        reaches(GM::bindVisitor, "bindVisitor");

        Map<String, String> role = new HashMap<String, String>();
        role.put("roleId", "r7");
        role.put("zoneId", "z3");
        reaches(() -> GM.submitRoleInfo(role), "submitRoleInfo", role);
        // The JSON form must reach the channel as a map equal to the map form.
        reaches(() -> GM.submitRoleInfo("{\"roleId\":\"r7\",\"zoneId\":\"z3\"}"), "submitRoleInfo", role);
        // Only the name reaches the channel; none of creatRole's four arguments are forwarded.
        reaches(() -> GM.creatRole("r7", "hero", "z3", "zone 3"), "creatRole");
        reaches(GM::overBeginnerGuide, "overBeginnerGuide");

        Intent intent = new Intent("game");
        reaches(GM::onStart, "onStart");
        reaches(GM::onResume, "onResume");
        reaches(GM::onRestart, "onRestart");
        reaches(GM::onAttachedToWindow, "onAttachedToWindow");
        reaches(GM::onPause, "onPause");
        reaches(GM::onStop, "onStop");
        reaches(GM::onDestroy, "onDestroy");
        reaches(GM::onBackPressed, "onBackPressed");
        reaches(() -> GM.onNewIntent(intent), "onNewIntent", intent);
        reaches(() -> GM.onActivityResult(1, 2, intent), "onActivityResult", 1, 2, intent);
    }

    private static File apkWith(File dir, String entry) throws Exception {
        // The file is named after the entry with / turned into _, so META-INF/channel_3001 gives
        // META-INF_channel_3001.apk, holding that one empty entry.
        File apk = new File(dir, entry.replace('/', '_') + ".apk");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk));
        zip.putNextEntry(new ZipEntry(entry));
        zip.close();
        return apk;
    }

    @Test
    public void infoComesFromTheApkTheConfigAndTheDevice() throws Exception {
        // The config singleton is reset by reflection before each lookup, so the next getChannel
        // builds a new one that reads the new sourceDir.
        Field config = SDKConfigManager.class.getDeclaredField("mInstance");
        config.setAccessible(true);
        activity.getApplicationInfo().sourceDir = apkWith(activity.getCacheDir(), "META-INF/channel_3001").getPath();
        config.set(null, null);
        // An entry named channel_3001 gives 3001; an APK without such an entry gives -1.
        assertEquals("3001", GM.getChannel(activity));
        activity.getApplicationInfo().sourceDir = apkWith(activity.getCacheDir(), "META-INF/MANIFEST.MF").getPath();
        config.set(null, null);
        assertEquals("-1", GM.getChannel(activity));

        assertEquals("10001", GM.getAppId());
        // getDeviceID must return the ANDROID_ID just written.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", GM.getDeviceID());
        // Mounted storage gives its absolute path; unmounted storage gives an empty string.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), GM.getSDCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", GM.getSDCardPath());
    }
}
