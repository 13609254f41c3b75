/*
 * Loads the OpenCV native code, trying the packaged library first and then the desktop fallback.
 * Success is kept in a static flag so later calls return at once, while a failure is tried again
 * on the next call.
 */
package org.opencv.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 加载 OpenCV 原生库：先找随应用打包的 opencv_java4，找不到时用 org.openpnp:opencv
 * 自带的桌面原生库（nu.pattern.OpenCV）。
 */
public class OpenCVLoader {
    private static final String TAG = "OpenCVLoader";
    private static boolean sLoaded;

    /**
     * Synchronized so concurrent callers cannot load twice; Throwable is caught because a missing
     * library raises UnsatisfiedLinkError, which is an Error and not an Exception.
     */
    public static synchronized boolean initDebug() {
        if (sLoaded) {
            return true;
        }
        try {
            System.loadLibrary("opencv_java4");
            sLoaded = true;
        } catch (Throwable packaged) {
            try {
                nu.pattern.OpenCV.loadLocally();
                sLoaded = true;
            } catch (Throwable desktop) {
                Log.e(TAG, "OpenCV native library not found: " + desktop);
            }
        }
        return sLoaded;
    }

    /**
     * 同 initDebug 加载，结果在主线程通过回调送出（SUCCESS 或 INIT_FAILED）。
     */
    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        Log.d(TAG, "initAsync " + version);
        // Loading runs synchronously on the calling thread; only the callback is posted, and true
        // is returned whatever the outcome.
        final boolean loaded = initDebug();
        new Handler(Looper.getMainLooper()).post(() -> callback.onManagerConnected(
                loaded ? LoaderCallbackInterface.SUCCESS : LoaderCallbackInterface.INIT_FAILED));
        return true;
    }
}
