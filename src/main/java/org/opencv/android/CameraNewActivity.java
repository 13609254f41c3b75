/*
 * On start it checks the camera permission on API 23 and later and requests it when missing. Once
 * the permission is held, or is granted in the result callback, it walks the views returned by
 * getCameraViewList and marks each non-null one as permitted. Older platforms skip the check and
 * go straight to that notification.
 */
package org.opencv.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 CameraBridgeViewBaseNew 预览的相机页面基类：申请相机权限，授权后通知各预览控件。
 */
public class CameraNewActivity extends CameraActivity {
    /**
     * Request code matched in onRequestPermissionsResult, so only the answer to this request
     * triggers the notification.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 200;

    /**
     * 本页的预览控件，子类返回
     */
    protected List<? extends CameraBridgeViewBaseNew> getCameraViewList() {
        // The default gives an empty list, so a subclass that does not override this notifies no
        // views.
        return new ArrayList<CameraBridgeViewBaseNew>();
    }

    /**
     * Runs on every onStart while the permission is held, so views can be told more than once; a
     * null list is tolerated.
     */
    protected void onCameraPermissionGranted() {
        List<? extends CameraBridgeViewBaseNew> views = getCameraViewList();
        if (views == null) {
            return;
        }
        for (CameraBridgeViewBaseNew view : views) {
            if (view != null) {
                view.setCameraPermissionGranted();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            onCameraPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denied or empty result does nothing here; super still runs so the base class sees
        // every result.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onCameraPermissionGranted();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
