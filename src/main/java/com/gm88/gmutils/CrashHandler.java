/*
 * One shared instance replaces the process-wide uncaught exception handler when init runs,
 * remembering the one it displaces. When a thread dies it builds a text report from the time, app
 * id, device id, the user and role fields filled in through set, and the stack trace. It logs the
 * report, writes it to a file only when saveFile was true, and then chains to the remembered
 * handler.
 */
package com.gm88.gmutils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * crash管理器：未捕获的异常写成报告存到应用的files目录，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getName();

    private static CrashHandler mInstance;

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;
    private String mAppId;
    private boolean mSaveFile;

    /**
     * Empty by default, so a report made before set is called shows blank values rather than null.
     */
    private String mUserName = "";
    private String mUserId = "";
    private String mSessionId = "";
    private String mRoleId = "";
    private String mZoneId = "";

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (mInstance == null) {
            mInstance = new CrashHandler();
        }
        return mInstance;
    }

    public void init(Context context, String appId, String appKey, boolean saveFile) {
        mContext = context;
        mAppId = appId;
        mSaveFile = saveFile;
        // The current default is kept before it is replaced, so uncaughtException can pass the
        // crash on down the chain.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 设置报告里的用户与角色信息，传null的项保持原值
     */
    public void set(String userName, String userId, String sessionId, String roleId, String zoneId) {
        // For example, set(null, null, null, "r7", "z3") changes only role and zone, and the user
        // fields keep what an earlier call left.
        mUserName = userName == null ? mUserName : userName;
        mUserId = userId == null ? mUserId : userId;
        mSessionId = sessionId == null ? mSessionId : sessionId;
        mRoleId = roleId == null ? mRoleId : roleId;
        mZoneId = zoneId == null ? mZoneId : zoneId;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // Hyphens and an underscore keep the time usable in a file name; Locale.US keeps the
            // digits ASCII.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            StringWriter stack = new StringWriter();
            ex.printStackTrace(new PrintWriter(stack));
            String report = "time=" + time + "\nappId=" + mAppId + "\ndeviceId=" + DeviceInfo.getDeviceId(mContext)
                    + "\nuserName=" + mUserName + "\nuserId=" + mUserId + "\nsessionId=" + mSessionId
                    + "\nroleId=" + mRoleId + "\nzoneId=" + mZoneId + "\n" + stack;
            SDKLog.e(TAG, report);
            if (mSaveFile) {
                // Two crashes in the same second get the same name, and the later file replaces
                // the earlier one.
                FileOutputStream out = new FileOutputStream(new File(mContext.getFilesDir(), "crash-" + time + ".log"));
                out.write(report.getBytes("UTF-8"));
                out.close();
            }
        } catch (Exception e) {
            // Any failure while reporting is only logged, so the previous handler below is still
            // reached.
            SDKLog.e(TAG, "save crash report error", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
