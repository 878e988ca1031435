/*
 * Collects GM callbacks in arrival order. next() takes the oldest one after running the tasks
 * posted to the Robolectric main looper.
 */
package com.gm88.gmcore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/** The game's listener in the tests: keeps each message, and waits on the main looper for the next. */
class Messages implements GmListener {

    final List<Message> got = new ArrayList<Message>();

    @Override
    public void onCallBack(Message msg) {
        got.add(msg);
    }

    Message next() throws InterruptedException {
        // Waits at most 500 rounds of 10 ms, about 5 s. If nothing has come by then, remove(0)
        // throws.
        for (int i = 0; i < 500 && got.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got.remove(0);
    }
}
