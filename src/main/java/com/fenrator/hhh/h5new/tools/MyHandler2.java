package com.fenrator.hhh.h5new.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.fenrator.hhh.h5new.me.MeFragment;

import java.lang.ref.WeakReference;

/**
 * MeFragment's version-check result on the main thread: message 0 calls getmessage() while the
 * fragment is still added.
 */
public class MyHandler2 extends Handler {
    private final WeakReference<MeFragment> fragment;

    public MyHandler2(MeFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        MeFragment f = fragment.get();
        if (msg.what == 0 && f != null && f.isAdded()) {
            f.getmessage();
        }
    }
}
