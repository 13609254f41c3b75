/*
 * Default OpenCV loader callback. It does nothing on SUCCESS. For any other status it logs the
 * status, shows a long toast, and finishes the context if that context is an Activity.
 */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 默认回调：加载失败时提示并关闭所在页面（相机页面离开 OpenCV 无法工作）。
 */
public abstract class BaseLoaderCallback implements LoaderCallbackInterface {
    private static final String TAG = "OpenCVLoader";
    protected Context mAppContext;

    public BaseLoaderCallback(Context context) {
        mAppContext = context;
    }

    @Override
    public void onManagerConnected(int status) {
        if (status == SUCCESS) {
            return;
        }
        Log.e(TAG, "OpenCV native library not loaded, status " + status);
        Toast.makeText(mAppContext, "OpenCV 初始化失败", Toast.LENGTH_LONG).show();
        // A context that is not an Activity, such as the application context, only gets the toast.
        if (mAppContext instanceof Activity) {
            ((Activity) mAppContext).finish();
        }
    }
}
