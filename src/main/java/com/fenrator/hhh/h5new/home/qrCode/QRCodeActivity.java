package com.fenrator.hhh.h5new.home.qrCode;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import zbar.utils.PlanarYUVLuminanceSource;

/**
 * 扫一扫：相机预览，逐帧用 ZXing 解码，识别到后交给 onScanResult()。
 * 默认处理：网址在 ActivityWebView 中打开，其他内容弹框显示。
 */
public class QRCodeActivity extends BaseActivity implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {

    private static final int RC_CAMERA = 1;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.preview_view)
    SurfaceView previewView;

    private Camera camera;
    private Camera.Size previewSize;
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean surfaceReady;
    private boolean scanned;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qrcode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("扫一扫");
        previewView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        decodeThread.quit();
        decodeHandler = null;
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    @AfterPermissionGranted(RC_CAMERA)
    private void openCamera() {
        if (isFinishing()) {
            return;
        }
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "扫一扫需要使用相机", RC_CAMERA, Manifest.permission.CAMERA);
            return;
        }
        if (camera != null || !surfaceReady || decodeHandler == null || scanned) {
            return;
        }
        try {
            camera = Camera.open();
            if (camera == null) {
                TostUtil.show("当前设备没有可用的摄像头");
                return;
            }
            camera.setPreviewDisplay(previewView.getHolder());
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = camera.getParameters().getPreviewSize();
            camera.startPreview();
            requestFrame();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            TostUtil.show("摄像头被占用,摄像头权限没打开！");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 取下一帧预览数据交给解码线程
     */
    private void requestFrame() {
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera cam) {
                final int width = previewSize.width;
                final int height = previewSize.height;
                if (decodeHandler != null) {
                    decodeHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            decode(data, width, height);
                        }
                    });
                }
            }
        });
    }

    /**
     * 在解码线程中运行；二维码与方向无关，直接解码整帧的亮度数据
     */
    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // 本帧没有可识别的码
        } finally {
            reader.reset();
        }
        final String result = text;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (camera == null || scanned) {
                    return;
                }
                if (result == null) {
                    requestFrame();
                } else {
                    scanned = true;
                    closeCamera();
                    onScanResult(result);
                }
            }
        });
    }

    /**
     * 识别结果
     */
    protected void onScanResult(String result) {
        if (result.startsWith("http://") || result.startsWith("https://")) {
            Intent intent = new Intent(this, ActivityWebView.class);
            intent.putExtra("URL", result);
            startActivity(intent);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("扫描结果")
                    .setMessage(result)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    @OnClick({R.id.titleback})
    public void onViewClicked(View view) {
        finish();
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
}
