package com.fenrator.hhh.h5new.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrator.hhh.h5new.WelcomeActivity;

import java.lang.ref.WeakReference;

/**
 * Brings the version-check result of WelcomeActivity back to the main thread: message 0 calls
 * getmessage(). The activity is held weakly, so a closed splash screen is not kept alive.
 */
public class MyHandler extends Handler {
    private final WeakReference<WelcomeActivity> activity;

    public MyHandler(WelcomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        WelcomeActivity a = activity.get();
        if (msg.what == 0 && a != null && !a.isFinishing()) {
            a.getmessage();
        }
    }
}
