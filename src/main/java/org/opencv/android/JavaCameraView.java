/*
 * Opens a camera with android.hardware.Camera, copies NV21 preview frames out of a reused callback
 * buffer and hands them to a worker thread that delivers them through deliverAndDrawFrame.
 * connectCamera sets up the camera and then starts the worker. disconnectCamera stops and joins
 * the worker before releasing the camera, so the worker has exited before the Mats are freed. The
 * preview callback and the worker share a two-slot Mat chain, mChainIdx and the ready and stop
 * flags, all guarded by the view's monitor. The callback writes the slot at mChainIdx; the worker
 * flips the index and reads the other slot.
 */
package org.opencv.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 用 android.hardware.Camera 取 NV21 预览帧，在工作线程转成 RGBA / 灰度 Mat 送出。
 */
public class JavaCameraView extends CameraBridgeViewBaseNew implements Camera.PreviewCallback {
    private static final String TAG = "JavaCameraView";
    /** 预览输出到离屏纹理，画面由基类自己绘制 */
    private static final int PREVIEW_TEXTURE_ID = 10;

    protected Camera mCamera;
    private SurfaceTexture mSurfaceTexture;
    /**
     * The one callback buffer, sized in initializeCamera and handed back to the camera after each
     * frame.
     */
    private byte[] mBuffer;
    /**
     * Two Mats of height*1.5 rows by width columns holding raw NV21 bytes; the callback fills one
     * while the worker reads the other.
     */
    private Mat[] mFrameChain;
    private JavaCameraFrame[] mCameraFrame;
    /**
     * Slot the next preview frame is written into; the worker flips it under the lock before
     * reading the opposite slot.
     */
    private int mChainIdx = 0;
    private Thread mThread;
    /**
     * Set by disconnectCamera under the lock to make the worker leave its wait loop and exit.
     */
    private boolean mStopThread;
    /**
     * True when a frame has been copied into the chain and not yet taken by the worker.
     */
    private boolean mCameraFrameReady;

    public JavaCameraView(Context context, int cameraId) {
        super(context, cameraId);
    }

    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean connectCamera(int width, int height) {
        if (!initializeCamera(width, height)) {
            return false;
        }
        // Flags are reset before the thread starts, so a stop or ready flag left from a previous
        // session cannot end or wake the new worker at once.
        mCameraFrameReady = false;
        mStopThread = false;
        mThread = new Thread(new CameraWorker(), "JavaCameraView");
        mThread.start();
        return true;
    }

    @Override
    protected void disconnectCamera() {
        try {
            // Setting the flag and notifying on the same monitor the worker waits on wakes it even
            // when no frame is coming; join then waits until run() has returned.
            synchronized (this) {
                mStopThread = true;
                notify();
            }
            if (mThread != null) {
                mThread.join();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status; the camera is still released below even if the join
            // was cut short.
            Thread.currentThread().interrupt();
        } finally {
            mThread = null;
        }
        releaseCamera();
        mCameraFrameReady = false;
    }

    private boolean initializeCamera(int width, int height) {
        // The monitor is held during setup so onPreviewFrame and releaseCamera, which take the
        // same lock, do not run while these fields are being assigned.
        synchronized (this) {
            mCamera = openCamera();
            if (mCamera == null) {
                return false;
            }
            try {
                Camera.Parameters params = mCamera.getParameters();
                // Picks the largest supported size that fits the requested width and height; a
                // null result leaves the camera's current size.
                Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes(), width, height);
                params.setPreviewFormat(ImageFormat.NV21);
                if (size != null) {
                    params.setPreviewSize(size.width, size.height);
                }
                List<String> focusModes = params.getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
                mCamera.setParameters(params);
                // Read back after setParameters so the frame size and buffer come from the values
                // the camera reports, not the ones requested.
                params = mCamera.getParameters();
                mFrameWidth = params.getPreviewSize().width;
                mFrameHeight = params.getPreviewSize().height;

                // NV21 is 12 bits per pixel, so 640x480 gives 640*480*12/8 = 460800 bytes: a full
                // Y plane plus a half-size interleaved VU plane.
                int bufferSize = mFrameWidth * mFrameHeight * ImageFormat.getBitsPerPixel(params.getPreviewFormat()) / 8;
                mBuffer = new byte[bufferSize];
                mCamera.addCallbackBuffer(mBuffer);
                mCamera.setPreviewCallbackWithBuffer(this);

                // Each Mat has height + height/2 rows (480 + 240 = 720 for a 480-high frame) of
                // width single-byte columns, matching the NV21 buffer so one put copies a frame.
                mFrameChain = new Mat[]{
                        new Mat(mFrameHeight + (mFrameHeight / 2), mFrameWidth, CvType.CV_8UC1),
                        new Mat(mFrameHeight + (mFrameHeight / 2), mFrameWidth, CvType.CV_8UC1)};
                mCameraFrame = new JavaCameraFrame[]{
                        new JavaCameraFrame(mFrameChain[0], mFrameWidth, mFrameHeight),
                        new JavaCameraFrame(mFrameChain[1], mFrameWidth, mFrameHeight)};

                // Preview needs a target surface; this off-screen texture supplies one, so frames
                // reach the code only through the callback.
                mSurfaceTexture = new SurfaceTexture(PREVIEW_TEXTURE_ID);
                mCamera.setPreviewTexture(mSurfaceTexture);
                mCamera.startPreview();
                return true;
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "camera setup failed: " + e.getMessage());
                releaseCamera();
                return false;
            }
        }
    }

    private Camera openCamera() {
        try {
            // With any camera requested, Camera.open() is tried first; when it returns null and
            // cameras exist, index 0 is opened instead.
            if (mCameraIndex == CAMERA_ID_ANY) {
                Camera camera = Camera.open();
                if (camera != null || Camera.getNumberOfCameras() == 0) {
                    return camera;
                }
                return Camera.open(0);
            }
            // Front and back requests map to a facing constant; any other index is passed to
            // Camera.open as a camera id.
            int wanted = mCameraIndex == CAMERA_ID_FRONT ? Camera.CameraInfo.CAMERA_FACING_FRONT
                    : mCameraIndex == CAMERA_ID_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : -1;
            if (wanted < 0) {
                return Camera.open(mCameraIndex);
            }
            Camera.CameraInfo info = new Camera.CameraInfo();
            // The first camera whose facing matches is opened; if none matches, the loop ends and
            // null is returned.
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == wanted) {
                    return Camera.open(i);
                }
            }
        } catch (RuntimeException e) {
            // Open failures are logged and become a null return.
            Log.e(TAG, "camera open failed: " + e.getMessage());
        }
        return null;
    }

    /**
     * 不超过控件大小的最大预览尺寸；都超过时取最小的
     */
    private static Camera.Size choosePreviewSize(List<Camera.Size> sizes, int maxWidth, int maxHeight) {
        // Example: with sizes 1920x1080, 1280x720 and 640x480 and limits of 1280x800, the result
        // is 1280x720. With limits of 320x240 none fit, so 640x480, the smallest, is returned. A
        // limit of zero or less means no limit on that side.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size smallest = sizes.get(0);
        for (Camera.Size s : sizes) {
            if (s.width * s.height < smallest.width * smallest.height) {
                smallest = s;
            }
            if ((maxWidth <= 0 || s.width <= maxWidth) && (maxHeight <= 0 || s.height <= maxHeight)
                    && (best == null || s.width * s.height > best.width * best.height)) {
                best = s;
            }
        }
        return best != null ? best : smallest;
    }

    private void releaseCamera() {
        synchronized (this) {
            if (mCamera != null) {
                try {
                    // Errors from stopping the preview are swallowed so release() still runs.
                    mCamera.stopPreview();
                    mCamera.setPreviewCallback(null);
                } catch (RuntimeException ignored) {
                    // 已停止
                }
                mCamera.release();
                mCamera = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            // Native Mat memory is freed here; nulling the array makes a late onPreviewFrame skip
            // the copy.
            if (mFrameChain != null) {
                for (Mat m : mFrameChain) {
                    m.release();
                }
                mFrameChain = null;
            }
            if (mCameraFrame != null) {
                for (JavaCameraFrame f : mCameraFrame) {
                    f.release();
                }
                mCameraFrame = null;
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        synchronized (this) {
            if (mFrameChain != null) {
                // Copies the raw NV21 bytes into the current slot and wakes the worker; a frame
                // the worker has not yet taken is overwritten.
                mFrameChain[mChainIdx].put(0, 0, frame);
                mCameraFrameReady = true;
                notify();
            }
        }
        // The buffer is handed back after each frame; without it the camera has no buffer to fill
        // and stops calling back.
        if (mCamera != null) {
            mCamera.addCallbackBuffer(mBuffer);
        }
    }

    /**
     * Wraps one NV21 slot; gray() and rgba() derive their output on demand from that same Mat.
     */
    private class JavaCameraFrame implements CvCameraViewFrame {
        private final Mat mYuvFrameData;
        private final Mat mRgba = new Mat();
        private final int mWidth;
        private final int mHeight;

        JavaCameraFrame(Mat yuv, int width, int height) {
            mYuvFrameData = yuv;
            mWidth = width;
            mHeight = height;
        }

        @Override
        public Mat gray() {
            // The first mHeight rows of NV21 are the Y plane, so this submat is the grayscale
            // image with no conversion.
            return mYuvFrameData.submat(0, mHeight, 0, mWidth);
        }

        @Override
        public Mat rgba() {
            // Converts the whole NV21 Mat into mRgba, which is reused, so each call overwrites the
            // previous result.
            Imgproc.cvtColor(mYuvFrameData, mRgba, Imgproc.COLOR_YUV2RGBA_NV21, 4);
            return mRgba;
        }

        void release() {
            mRgba.release();
        }
    }

    private class CameraWorker implements Runnable {
        @Override
        public void run() {
            // Waits under the view's monitor until a frame is ready or a stop is requested. It
            // then flips mChainIdx, so the next callback writes the other slot while this frame is
            // read from the slot just filled.
            do {
                boolean hasFrame = false;
                synchronized (JavaCameraView.this) {
                    try {
                        while (!mCameraFrameReady && !mStopThread) {
                            JavaCameraView.this.wait();
                        }
                    } catch (InterruptedException e) {
                        // An interrupt ends the worker at once.
                        return;
                    }
                    if (mCameraFrameReady) {
                        // If the callback wrote slot 0, the index becomes 1 and the frame is read
                        // from 1 - 1 = 0.
                        mChainIdx = 1 - mChainIdx;
                        mCameraFrameReady = false;
                        hasFrame = true;
                    }
                }
                if (!mStopThread && hasFrame) {
                    JavaCameraFrame frame;
                    synchronized (JavaCameraView.this) {
                        // mCameraFrame is read under the lock because releaseCamera may null it;
                        // delivery runs outside the lock so the callback can keep filling the
                        // other slot.
                        frame = mCameraFrame != null ? mCameraFrame[1 - mChainIdx] : null;
                    }
                    if (frame != null && !frame.mYuvFrameData.empty()) {
                        deliverAndDrawFrame(frame);
                    }
                }
            } while (!mStopThread);
        }
    }
}
