/*
 * Base SurfaceView for OpenCV camera previews, driven by a two-state machine. enableView,
 * disableView, setCameraPermissionGranted and the surface callbacks each change one flag under
 * mSyncObject and then call checkCurrentState. That method opens the camera through the subclass's
 * connectCamera only when all conditions hold, and disconnects it otherwise. The subclass feeds
 * each frame to deliverAndDrawFrame on its worker thread. That method asks the listener for the
 * Mat to show, converts it into a reused Bitmap, and draws it centred and scaled, with an optional
 * FPS overlay.
 */
package org.opencv.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import org.opencv.core.Mat;

/**
 * 相机预览控件基类：在 surface 存在、已启用、已获相机权限时打开相机，把每帧交给监听者处理，
 * 再把处理后的 Mat 画到 surface 上。
 */
public abstract class CameraBridgeViewBaseNew extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraBridge";
    private static final int STOPPED = 0;
    private static final int STARTED = 1;

    public static final int CAMERA_ID_ANY = -1;
    public static final int CAMERA_ID_BACK = 99;
    public static final int CAMERA_ID_FRONT = 98;

    /** 画帧时的缩放倍数；0 表示按控件大小等比缩放 */
    public static float mScale = 0;

    protected int mFrameWidth;
    protected int mFrameHeight;
    protected int mCameraIndex = CAMERA_ID_ANY;
    /**
     * Reused across frames and rebuilt only when the displayed Mat's size changes. It is recycled
     * when the camera stops.
     */
    protected Bitmap mCacheBitmap;

    private final Object mSyncObject = new Object();
    private CvCameraViewListener2 mListener;
    /**
     * Changed only inside checkCurrentState, which every caller invokes while holding mSyncObject.
     */
    private int mState = STOPPED;
    private boolean mSurfaceExist;
    private boolean mEnabled;
    private boolean mCameraPermissionGranted;

    private boolean mFpsMeterEnabled;
    private Paint mFpsPaint;
    private long mFpsStartTime;
    private int mFpsFrames;
    private String mFpsText = "";

    public CameraBridgeViewBaseNew(Context context, int cameraId) {
        super(context);
        mCameraIndex = cameraId;
        getHolder().addCallback(this);
    }

    public CameraBridgeViewBaseNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * onCameraFrame runs on the camera worker thread through deliverAndDrawFrame, and the Mat it
     * returns, not the input frame, is what gets drawn.
     */
    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        /**
         * 返回要显示的 Mat
         */
        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    public interface CvCameraViewFrame {
        /** RGBA 彩色帧 */
        Mat rgba();

        /** 单通道灰度帧 */
        Mat gray();
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public void enableFpsMeter() {
        if (mFpsPaint == null) {
            mFpsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mFpsPaint.setColor(Color.BLUE);
            mFpsPaint.setTextSize(20 * getResources().getDisplayMetrics().density);
        }
        mFpsMeterEnabled = true;
    }

    public void enableView() {
        synchronized (mSyncObject) {
            mEnabled = true;
            checkCurrentState();
        }
    }

    public void disableView() {
        synchronized (mSyncObject) {
            mEnabled = false;
            checkCurrentState();
        }
    }

    public void setCameraPermissionGranted() {
        synchronized (mSyncObject) {
            mCameraPermissionGranted = true;
            checkCurrentState();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 尺寸确定后在 surfaceChanged 中启动
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (mSyncObject) {
            if (mSurfaceExist) {
                // 尺寸变化：按新尺寸重开相机
                mSurfaceExist = false;
                checkCurrentState();
            }
            mSurfaceExist = true;
            checkCurrentState();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (mSyncObject) {
            mSurfaceExist = false;
            checkCurrentState();
        }
    }

    private void checkCurrentState() {
        // Visibility is read only when one of the flags changes, so a visibility change on its own
        // does not start or stop the camera.
        int target = mEnabled && mCameraPermissionGranted && mSurfaceExist && getVisibility() == VISIBLE
                ? STARTED : STOPPED;
        if (target == mState) {
            return;
        }
        // The state is set before connecting. After a failed connect mState still reads STARTED,
        // and the next STOPPED transition still calls disconnectCamera and onCameraViewStopped.
        mState = target;
        if (target == STARTED) {
            if (!connectCamera(getWidth(), getHeight())) {
                Log.e(TAG, "camera could not be opened");
                // post shows the toast on the view's UI thread, whichever thread triggered the
                // state change.
                post(() -> Toast.makeText(getContext(), "相机打开失败，请检查相机权限或是否被占用", Toast.LENGTH_LONG).show());
                return;
            }
            if (mListener != null) {
                mListener.onCameraViewStarted(mFrameWidth, mFrameHeight);
            }
        } else {
            disconnectCamera();
            if (mListener != null) {
                mListener.onCameraViewStopped();
            }
            if (mCacheBitmap != null) {
                mCacheBitmap.recycle();
                mCacheBitmap = null;
            }
        }
    }

    /**
     * 交给监听者处理后画到 surface（在相机工作线程调用）
     */
    protected void deliverAndDrawFrame(CvCameraViewFrame frame) {
        // Without a listener, the raw RGBA frame is shown. A null or empty Mat skips drawing this
        // frame.
        Mat modified = mListener != null ? mListener.onCameraFrame(frame) : frame.rgba();
        if (modified == null || modified.empty()) {
            return;
        }
        if (mCacheBitmap == null || mCacheBitmap.getWidth() != modified.cols()
                || mCacheBitmap.getHeight() != modified.rows()) {
            mCacheBitmap = Bitmap.createBitmap(modified.cols(), modified.rows(), Bitmap.Config.ARGB_8888);
        }
        try {
            // Mats that matToBitmap cannot convert make it throw. Such frames are logged and not
            // drawn.
            Utils.matToBitmap(modified, mCacheBitmap, false);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "frame not drawn: " + e.getMessage());
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas returns null when the surface cannot be drawn on, and the frame is then
        // dropped.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(Color.BLACK);
        int bw = mCacheBitmap.getWidth();
        int bh = mCacheBitmap.getHeight();
        // Example: a 640x480 bitmap on a 1080x1920 canvas gives scale min(1.6875, 4.0) = 1.6875.
        // It is drawn at 1080x810 with a top offset of (1920-810)/2 = 555.
        float scale = mScale != 0 ? mScale
                : Math.min((float) canvas.getWidth() / bw, (float) canvas.getHeight() / bh);
        int dw = (int) (bw * scale);
        int dh = (int) (bh * scale);
        int left = (canvas.getWidth() - dw) / 2;
        int top = (canvas.getHeight() - dh) / 2;
        canvas.drawBitmap(mCacheBitmap, new Rect(0, 0, bw, bh), new Rect(left, top, left + dw, top + dh), null);
        if (mFpsMeterEnabled) {
            drawFps(canvas);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    private void drawFps(Canvas canvas) {
        long now = System.currentTimeMillis();
        if (mFpsStartTime == 0) {
            mFpsStartTime = now;
        }
        mFpsFrames++;
        // Recomputes the text once per second of wall time. Example: 45 frames over 1500 ms prints
        // 30.0 FPS, and the counters then restart.
        if (now - mFpsStartTime >= 1000) {
            mFpsText = String.format(java.util.Locale.US, "%.1f FPS@%dx%d",
                    mFpsFrames * 1000f / (now - mFpsStartTime), mFrameWidth, mFrameHeight);
            mFpsStartTime = now;
            mFpsFrames = 0;
        }
        // Adds the text size to the y position because drawText places the baseline there, which
        // keeps the text inside the canvas.
        canvas.drawText(mFpsText, 20, 20 + mFpsPaint.getTextSize(), mFpsPaint);
    }

    /**
     * 打开相机并开始送帧，设置 mFrameWidth / mFrameHeight
     */
    protected abstract boolean connectCamera(int width, int height);

    /**
     * Called from checkCurrentState while holding mSyncObject, before the listener's
     * onCameraViewStopped and before the cached bitmap is recycled.
     */
    protected abstract void disconnectCamera();
}
