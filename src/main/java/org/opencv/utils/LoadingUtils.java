/*
 * Keeps at most one progress dialog in a static field. Both show and cancel are posted to the main
 * looper, so they run on the UI thread in call order. Showing first dismisses any existing dialog,
 * so a second show replaces the first.
 */
package org.opencv.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 加载进度框；可在任意线程调用，实际操作在主线程执行。
 */
public class LoadingUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ProgressDialog sDialog;

    public static void showLoadingProgressDialog(Context context, String message) {
        MAIN.post(() -> {
            // Skips finishing activities, leaving any current dialog in place.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            dismiss();
            sDialog = new ProgressDialog(context);
            sDialog.setMessage(message);
            // Not cancelable by back or an outside touch, so it stays until cancelProgressDialog
            // or another show removes it.
            sDialog.setCancelable(false);
            sDialog.setCanceledOnTouchOutside(false);
            sDialog.show();
        });
    }

    public static void cancelProgressDialog() {
        MAIN.post(LoadingUtils::dismiss);
    }

    private static void dismiss() {
        if (sDialog != null) {
            try {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
            } catch (Exception ignored) {
                // 所在页面已销毁
            }
            // Cleared even when dismissing throws, so a later show does not reuse the dead dialog.
            sDialog = null;
        }
    }
}
