/*
 * Static lookups of device facts read straight from Android: the ANDROID_ID setting and the
 * external storage root.
 */
package com.gm88.gmutils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

public class DeviceInfo {

    /**
     * 设备ID，即ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        // Settings.Secure.getString gives null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * SD卡路径，未挂载时返回空字符串
     */
    public static String getSdPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }
}
