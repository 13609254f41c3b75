/*
 * Shows toasts on the context from App.getInstance() and runs work either on a new thread or on
 * the main thread through one Handler bound to the main Looper. show makes the toast on the
 * calling thread. showSafe first posts to the main thread and calls show there, so it can be used
 * from any thread.
 */
package com.fenrator.hhh.h5new.tools;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrator.hhh.h5new.network.App;

public class TostUtil {
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    private TostUtil() {

    }
    /**
     * 子线程运行runnable
     * @param runnable
     */
    public static void runInThread(Runnable runnable) {
        new Thread(runnable).start();
    }

    /**
     * 主线程运行runnable
     * @param runnable
     */
    public static void runInUIThread(Runnable runnable) {
        sHandler.post(runnable);
    }

    /**
     * 延迟主线程运行runnable
     * @param runnable
     * @param delayMillis
     */
    public static void runInUIThread(Runnable runnable, long delayMillis) {
        sHandler.postDelayed(runnable, delayMillis);
    }

    public static void show(CharSequence charSequence) {
        if (!TextUtils.isEmpty(charSequence)) {
            try {
                // Text under 10 characters gets LENGTH_SHORT and longer text gets LENGTH_LONG; for
                // example, a 12-character message uses the long duration.
                if (charSequence.length() < 10) {
                    Toast.makeText(App.getInstance(), charSequence, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(App.getInstance(), charSequence, Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // Fallback for a thread without a looper: the toast is handed to the UI thread.
                final CharSequence text = charSequence;
                // The posted toast uses the short duration whatever the text length.
                runInUIThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    public static void show(int resId) {
        // The id is resolved on the application context; an unknown id throws
        // Resources.NotFoundException before any toast is made.
        show(App.getInstance().getString(resId));
    }

    public static void showSafe(final CharSequence charSequence) {
        runInUIThread(new Runnable() {
            @Override
            public void run() {
                show(charSequence);
            }
        });
    }

    public static void showSafe(final int resId) {
        showSafe(App.getInstance().getString(resId));
    }

}
