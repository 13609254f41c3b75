package zbar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;

import ixridor.CameraUtils;

import org.opencv.R;

import zbar.decode.DecodeThread;
import zbar.utils.BeepManager;

/**
 * 扫码页：竖屏预览，逐帧交给解码线程识别扫码框内的二维码，识别成功返回 "result"。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final String TAG = "CaptureActivity";
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView preview;
    private View container;
    private View cropView;
    private Camera camera;
    /** 相机帧尺寸（横向） */
    private Point frameSize;
    private boolean hasSurface;
    private DecodeThread decodeThread;
    private BeepManager beepManager;
    private final Handler handler = new Handler(Looper.getMainLooper(), this::handleDecodeResult);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zbar_capture);
        container = findViewById(R.id.zbar_container);
        preview = findViewById(R.id.zbar_preview);
        cropView = findViewById(R.id.zbar_crop);
        findViewById(R.id.zbar_back).setOnClickListener(v -> finish());
        try {
            beepManager = new BeepManager(this);
        } catch (RuntimeException e) {
            Log.w(TAG, "no beep: " + e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        preview.getHolder().addCallback(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "未获得相机权限，无法扫码", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        stopScan();
        if (!hasSurface) {
            preview.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (beepManager != null) {
            beepManager.releaseRing();
        }
        super.onDestroy();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e(TAG, "camera open failed: " + e.getMessage());
        }
        if (camera == null) {
            Toast.makeText(this, "摄像头被占用或不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        Point screen = new Point(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        frameSize = CameraUtils.findBestPreviewSizeValue(parameters, screen);
        parameters.setPreviewSize(frameSize.x, frameSize.y);
        CameraUtils.setFocus(parameters, true, false, false);
        camera.setParameters(parameters);
        Camera.Size actual = camera.getParameters().getPreviewSize();
        frameSize = new Point(actual.width, actual.height);
        camera.setDisplayOrientation(90);
        decodeThread = new DecodeThread(this);
        decodeThread.start();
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
        }
    }

    /**
     * 取下一帧交给解码线程（DecodeHandler 回复后再取）
     */
    private void requestFrame() {
        if (camera == null || decodeThread == null) {
            return;
        }
        camera.setOneShotPreviewCallback((data, cam) -> {
            if (decodeThread != null) {
                Message.obtain(decodeThread.getHandler(), R.id.decode, frameSize.x, frameSize.y, data).sendToTarget();
            }
        });
    }

    private boolean handleDecodeResult(Message message) {
        if (message.what == R.id.decode_succeeded) {
            if (beepManager != null) {
                beepManager.startRing();
            }
            Intent intent = new Intent();
            intent.putExtra("result", (String) message.obj);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        } else if (message.what == R.id.decode_failed) {
            requestFrame();
            return true;
        }
        return false;
    }

    private void stopScan() {
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            try {
                decodeThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            decodeThread = null;
        }
        handler.removeMessages(R.id.decode_succeeded);
        handler.removeMessages(R.id.decode_failed);
        if (camera != null) {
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
        hasSurface = false;
    }
}
