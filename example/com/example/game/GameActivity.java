/*
 * Hosts the game screen and ties it to the SDK through static GM calls. onCreate installs a
 * listener that prints each callback and keeps its code in lastWhat, then starts the SDK, and
 * every lifecycle, result and back-key event is handed on to the matching GM method. Start-up is
 * split in two. initGM runs at once only when requestPermissions reports nothing missing.
 * Otherwise the permission answer, forwarded from onRequestPermissionsResult, lets the channel
 * layer run it later.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.gm88.gmcore.GM;
import com.gm88.gmcore.GmListener;

/** The example game's Activity: listens to the SDK, starts it, and forwards its callbacks. */
public class GameActivity extends Activity {

    /**
     * Code of the most recent callback. RunExample polls it to wait for a given message, so it
     * only tells the latest code, not the ones before it.
     */
    int lastWhat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any other GM call so that every message the SDK sends has a listener to
        // reach.
        GM.setListener(new GmListener() {

            @Override
            public void onCallBack(Message msg) {
                System.out.println("GM message " + msg.what + ": " + msg.obj);
                lastWhat = msg.what;
            }
        });
        GM.init(this);
        // False means permissions were just asked for, so starting is left to the answer that
        // onRequestPermissionsResult passes on.
        if (GM.requestPermissions(this)) {
            GM.initGM(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        GM.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GM.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GM.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GM.onRestart();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        GM.onAttachedToWindow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GM.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GM.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GM.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GM.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GM.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the default back handling never finishes the
        // Activity; what the back key does is left to the SDK.
        GM.onBackPressed();
    }
}
