/*
 * Callback contract for reporting the result of loading the native OpenCV library.
 */
package org.opencv.android;

/**
 * OpenCV 原生库加载结果回调
 */
public interface LoaderCallbackInterface {
    /** 加载成功 */
    int SUCCESS = 0;
    /** 加载失败 */
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
