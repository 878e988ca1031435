/*
 * Codes sent through it include 200, 201 and 202 for login, 300, 301 and 302 for pay, and 500 for
 * quit; msg.obj carries any data.
 */
package com.gm88.gmcore;

import android.os.Message;

/**
 * 游戏设置给SDK的监听器，SDK通过消息码回调结果
 */
public interface GmListener {

    void onCallBack(Message msg);
}
