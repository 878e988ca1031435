/*
 * Hands the process start to the SDK: first the base context as soon as it is attached, then the
 * Application once it is created, both before any Activity starts.
 */
package com.example.game;

import android.app.Application;
import android.content.Context;

import com.gm88.gmcore.GM;

/** The example game's Application: hands its start to the SDK. */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        GM.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        GM.initApplication(this);
    }
}
