/*
 * Small static helpers for an empty-string test, the app version name, random alphanumeric strings
 * and MD5 hex digests. The two lookups that can fail log the error and return an empty string
 * instead of throwing.
 */
package com.gm88.gmutils;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Random;

public class UCommUtil {

    private static final String TAG = UCommUtil.class.getName();

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static boolean isStrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 应用的versionName，取不到时返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            SDKLog.e(TAG, "get versionName error", e);
            return "";
        }
    }

    public static String getRandomStr(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 in RANDOM_CHARS; a length of 0 or less
            // gives an empty string.
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 小写十六进制的md5
     */
    public static String md5(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"))) {
                // %02x on a byte prints its unsigned value as two digits, so the 16-byte digest
                // always gives 32 characters; byte -1, for example, becomes ff.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            SDKLog.e(TAG, "md5 error", e);
            return "";
        }
    }
}
