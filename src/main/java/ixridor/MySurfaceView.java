/*
 * Shows a legacy Camera preview on a SurfaceView. The constructor registers the view as its own
 * holder callback. surfaceCreated and surfaceChanged both go through startPreview, which binds the
 * holder and starts the camera. surfaceDestroyed only stops the preview and leaves releasing the
 * camera to its owner. A null camera makes every callback do nothing.
 */
package ixridor;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 相机预览：surface 可用时开始预览，销毁时停止（相机由所在页面释放）。
 */
public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;

    public MySurfaceView(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null || holder.getSurface() == null) {
            return;
        }
        try {
            // Stops any running preview before rebinding to the resized surface. An exception here
            // means no preview was running.
            camera.stopPreview();
        } catch (Exception ignored) {
            // 之前未开始预览
        }
        startPreview(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception ignored) {
            // 页面已释放相机
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("MySurfaceView", "preview failed: " + e.getMessage());
        }
    }
}
