package com.fenrator.hhh.h5new.tools;

import com.fenrator.hhh.h5new.network.App;

/**
 * Small UI helpers that need no caller context.
 */
public class UIUtils {

    private UIUtils() {
    }

    public static String getString(int resId, Object... formatArgs) {
        return App.getInstance().getString(resId, formatArgs);
    }

    /** Runs the task on the main thread after the delay. */
    public static void postTaskDelay(Runnable task, long delayMillis) {
        TostUtil.runInUIThread(task, delayMillis);
    }

    /** Toast from any thread. */
    public static void showToast(String msg) {
        TostUtil.showSafe(msg);
    }
}
