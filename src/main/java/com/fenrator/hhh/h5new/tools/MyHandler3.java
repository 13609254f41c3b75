/*
 * Only a weak reference to the activity is kept, so it can be garbage-collected while messages are
 * still queued. getmessage() is skipped if the activity is gone or finishing.
 */
package com.fenrator.hhh.h5new.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrator.hhh.h5new.modeltwo.MeActivity;

import java.lang.ref.WeakReference;

/**
 * MeActivity's version-check result on the main thread: message 0 calls getmessage().
 */
public class MyHandler3 extends Handler {
    private final WeakReference<MeActivity> activity;

    public MyHandler3(MeActivity activity) {
        // Binding to the main looper makes handleMessage run on the UI thread even when messages
        // are sent from a background thread.
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MeActivity a = activity.get();
        if (msg.what == 0 && a != null && !a.isFinishing()) {
            a.getmessage();
        }
    }
}
