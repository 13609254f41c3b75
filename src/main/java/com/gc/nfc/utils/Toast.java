package com.gc.nfc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 提示（可在任意线程调用）
 */
public class Toast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String text) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MAIN.post(() -> android.widget.Toast.makeText(app, text, android.widget.Toast.LENGTH_SHORT).show());
    }
}
