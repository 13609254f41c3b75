/*
 * Runs a portrait QR scan. onResume opens the camera, fixes the preview size and starts a
 * DecodeThread; once the surface also exists, preview starts and one frame goes to the decoder.
 * Each decode_failed reply on the main handler asks for the next frame, so frames go out one at a
 * time. The first decode_succeeded beeps, tears down the thread and camera, then passes the text
 * to onScanResult. The scanned flag keeps later resumes from reopening the camera.
 */
package zbar;

import android.Manifest;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.List;

import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.TostUtil;

import ixridor.CameraUtils;

import org.opencv.R;
import org.opencv.android.OpenCVLoader;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import zbar.decode.DecodeThread;
import zbar.utils.BeepManager;

/**
 * 扫码页：竖屏预览，逐帧交给解码线程（DecodeHandler）识别扫码框内的二维码，识别到后交给 onScanResult()。
 */
public abstract class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {
    private static final String TAG = "CaptureActivity";
    private static final int RC_CAMERA = 1;

    private SurfaceView preview;
    private View container;
    private View cropView;
    private Camera camera;
    /** 相机帧尺寸（横向） */
    private Point frameSize;
    private boolean hasSurface;
    private boolean scanned;
    private DecodeThread decodeThread;
    private BeepManager beepManager;
    /**
     * Decoder replies arrive here on the main thread; returning false for other message types lets
     * the Handler fall back to its own handleMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleDecodeResult);

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DecodeHandler 用 OpenCV 的 Mat
        OpenCVLoader.initDebug();
        container = findViewById(R.id.zbar_container);
        preview = findViewById(R.id.preview_view);
        cropView = findViewById(R.id.zbar_crop);
        findViewById(R.id.titleback).setOnClickListener(v -> finish());
        preview.getHolder().addCallback(this);
        // A failed BeepManager only costs the sound, which is why every later use checks it for
        // null.
        try {
            beepManager = new BeepManager(this);
        } catch (RuntimeException e) {
            Log.w(TAG, "no beep: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        TostUtil.show("您拒绝了「扫一扫」所需要的相机权限!");
        finish();
    }

    @Override
    protected void onPause() {
        // Pausing always releases the camera and decode thread, so onResume has to rebuild both.
        stopScan();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (beepManager != null) {
            beepManager.releaseRing();
        }
        super.onDestroy();
    }

    /**
     * EasyPermissions calls this again once RC_CAMERA is granted, continuing after the early
     * return that requested it.
     */
    @AfterPermissionGranted(RC_CAMERA)
    private void openCamera() {
        if (isFinishing()) {
            return;
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "扫一扫需要使用相机", RC_CAMERA, Manifest.permission.CAMERA);
            return;
        }
        // Skips a second open when the camera is already up, and never reopens after a successful
        // scan.
        if (camera != null || scanned) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera open failed: " + e.getMessage());
            TostUtil.show("摄像头被占用,摄像头权限没打开！");
            return;
        }
        if (camera == null) {
            TostUtil.show("当前设备没有可用的摄像头");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Point screen = new Point(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        frameSize = CameraUtils.findBestPreviewSizeValue(parameters, screen);
        parameters.setPreviewSize(frameSize.x, frameSize.y);
        CameraUtils.setFocus(parameters, true, false, false);
        camera.setParameters(parameters);
        // frameSize is re-read from the camera after setParameters so it describes the frames the
        // callback really delivers.
        Camera.Size actual = camera.getParameters().getPreviewSize();
        frameSize = new Point(actual.width, actual.height);
        // Only the display turns 90 degrees; frames stay landscape, so initCrop swaps frameSize.x
        // and frameSize.y.
        camera.setDisplayOrientation(90);
        decodeThread = new DecodeThread(this);
        decodeThread.start();
        // Whichever of camera open and surfaceCreated comes last starts the preview.
        if (hasSurface) {
            startPreview(preview.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview failed: " + e.getMessage());
            stopScan();
            TostUtil.show("摄像头被占用,摄像头权限没打开！");
        }
    }

    /**
     * 取下一帧交给解码线程（DecodeHandler 回复后再取）
     */
    private void requestFrame() {
        if (camera == null || decodeThread == null) {
            return;
        }
        // A one-shot callback delivers a single frame; the next is taken only when
        // handleDecodeResult sees decode_failed. The message carries width as arg1, height as arg2
        // and the bytes as obj.
        camera.setOneShotPreviewCallback((data, cam) -> {
            // The frame can arrive after stopScan has already cleared decodeThread.
            if (decodeThread != null) {
                Message.obtain(decodeThread.getHandler(), R.id.decode, frameSize.x, frameSize.y, data).sendToTarget();
            }
        });
    }

    private boolean handleDecodeResult(Message message) {
        if (message.what == R.id.decode_succeeded) {
            // Only the first success acts; any later one is consumed and ignored.
            if (!scanned) {
                scanned = true;
                if (beepManager != null) {
                    beepManager.startRing();
                }
                stopScan();
                onScanResult((String) message.obj);
            }
            return true;
        } else if (message.what == R.id.decode_failed) {
            requestFrame();
            return true;
        }
        return false;
    }

    /**
     * 识别结果
     */
    protected abstract void onScanResult(String result);

    private void stopScan() {
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                // Waits at most 500 ms for the thread to end, then drops the reference either way.
                decodeThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            decodeThread = null;
        }
        // Drops replies still queued on the main handler so none is handled after teardown.
        handler.removeMessages(R.id.decode_succeeded);
        handler.removeMessages(R.id.decode_failed);
        if (camera != null) {
            // Clears any pending one-shot callback before the camera is released.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 扫码框在（顺时针转 90 度后的竖向）帧中的位置
     */
    public RectF initCrop() {
        // Needs frameSize, so it is only valid after the camera opened. Example: 1920x1080 frames
        // give a 1080x1920 portrait frame; with a 1080x2160 container, scaleX is 1 and scaleY
        // about 0.889, so an 800x800 box at (140, 600) maps to (140, 533.3)-(940, 1244.4).
        // Math.max(1, ...) avoids dividing by zero before layout.
        float frameWidth = frameSize.y;
        float frameHeight = frameSize.x;
        float scaleX = frameWidth / Math.max(1, container.getWidth());
        float scaleY = frameHeight / Math.max(1, container.getHeight());
        float left = cropView.getLeft() * scaleX;
        float top = cropView.getTop() * scaleY;
        return new RectF(left, top, left + cropView.getWidth() * scaleX, top + cropView.getHeight() * scaleY);
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            startPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is released in onPause.
        hasSurface = false;
    }
}
