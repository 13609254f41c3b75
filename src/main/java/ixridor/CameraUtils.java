/*
 * Opens a legacy android.hardware.Camera and chooses its parameters. The open helper prefers the
 * front camera. The preview and picture size finders share one routine that compares supported
 * sizes against the screen, falling back to the camera's current size and then to the screen size.
 * The focus, scene mode and frame rate helpers set a value only when the camera's supported list
 * contains it, using findValue. calculateViewSize turns a chosen preview size into on-screen
 * dimensions.
 */
package ixridor;

import android.graphics.Point;
import android.hardware.Camera;
import android.util.Log;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 旧版 Camera 的打开与参数选择
 */
public class CameraUtils {
    private static final String TAG = "CameraUtils";
    /** 预览尺寸下限，过小的不用 */
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    /** 预览与屏幕宽高比允许的差值 */
    private static final double MAX_ASPECT_DISTORTION = 0.15;

    /**
     * 打开前置摄像头；没有前置时打开第一个摄像头。打开失败（被占用、无权限）返回 null。
     */
    public static Camera openFrontFacingCameraGingerbread() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return null;
        }
        // Defaults to camera 0, so a device with no front camera still opens its first camera.
        int index = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                index = i;
                break;
            }
        }
        try {
            return Camera.open(index);
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera failed to open: " + e.getMessage());
            return null;
        }
    }

    /**
     * 预览区在屏幕上的大小：宽铺满屏幕，高按预览比例；预览或屏幕未知时铺满父布局。
     */
    public static Point calculateViewSize(Point previewSize, Point screenResolution) {
        if (previewSize == null || screenResolution == null || previewSize.x <= 0 || previewSize.y <= 0) {
            return new Point(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        int width = screenResolution.x;
        // Casts to long before multiplying, so width times preview height cannot overflow int.
        // Example: screen 1080x1920 with preview 1920x1080 gives height 1080*1080/1920 = 607.
        int height = (int) ((long) width * previewSize.y / previewSize.x);
        // If the height exceeds the screen, the code fits by height and scales the width instead.
        // Example: screen 1080x1200 with preview 480x640 gives height 1440, which is over 1200, so
        // height becomes 1200 and width 1200*480/640 = 900.
        if (height > screenResolution.y) {
            height = screenResolution.y;
            width = (int) ((long) height * previewSize.x / previewSize.y);
        }
        return new Point(width, height);
    }

    public static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
        Point best = findBestSize(parameters.getSupportedPreviewSizes(), screenResolution);
        if (best != null) {
            return best;
        }
        Camera.Size current = parameters.getPreviewSize();
        // findBestSize returns null only for a null or empty size list or a null screen. In that
        // case the camera's current preview size is kept, or the screen size if the camera reports
        // none.
        return current != null ? new Point(current.width, current.height) : new Point(screenResolution);
    }

    public static Point findBestPictureSizeValue(Camera.Parameters parameters, Point screenResolution) {
        Point best = findBestSize(parameters.getSupportedPictureSizes(), screenResolution);
        if (best != null) {
            return best;
        }
        Camera.Size current = parameters.getPictureSize();
        // Same fallback order as for preview sizes, applied to picture sizes.
        return current != null ? new Point(current.width, current.height) : new Point(screenResolution);
    }

    /**
     * 选宽高比最接近屏幕（按横屏比较）的尺寸，比例相近时取像素最多的；
     * 与屏幕同尺寸的直接返回。
     */
    private static Point findBestSize(List<Camera.Size> sizes, Point screenResolution) {
        if (sizes == null || sizes.isEmpty() || screenResolution == null) {
            return null;
        }
        // Compares by long and short side, so a portrait screen matches landscape camera sizes.
        // Example: 1080x1920 gives a ratio of 1.778.
        int screenLong = Math.max(screenResolution.x, screenResolution.y);
        int screenShort = Math.min(screenResolution.x, screenResolution.y);
        double screenRatio = (double) screenLong / screenShort;
        List<Camera.Size> sorted = new ArrayList<>(sizes);
        // Sorts by area, largest first, so the first size within tolerance is also the largest
        // acceptable one.
        Collections.sort(sorted, (a, b) -> Integer.compare(b.width * b.height, a.width * a.height));
        Camera.Size best = null;
        double bestDistortion = Double.MAX_VALUE;
        for (Camera.Size size : sorted) {
            // Skips sizes under 480*320 = 153600 pixels.
            if (size.width * size.height < MIN_PREVIEW_PIXELS) {
                continue;
            }
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            if (longSide == screenLong && shortSide == screenShort) {
                return new Point(size.width, size.height);
            }
            // Example with screen ratio 1.778: a 1440x1080 size has ratio 1.333 and distortion
            // 0.444, which is over 0.15, so it is only remembered as a fallback. A later 1280x720
            // size has distortion near 0 and is returned.
            double distortion = Math.abs((double) longSide / shortSide - screenRatio);
            if (distortion <= MAX_ASPECT_DISTORTION) {
                // 已按像素从大到小排序，第一个满足比例的即最大
                return new Point(size.width, size.height);
            }
            if (distortion < bestDistortion) {
                bestDistortion = distortion;
                best = size;
            }
        }
        // best stays null only when every size was under the pixel minimum. The largest size is
        // then used anyway.
        if (best == null) {
            best = sorted.get(0);
        }
        return new Point(best.width, best.height);
    }

    /**
     * 对焦模式：autoFocus 时优先连续对焦（disableContinuous 为 true 则不用），否则用微距/定焦。
     * safeMode 时只用普通自动对焦。
     */
    public static void setFocus(Camera.Parameters parameters, boolean autoFocus, boolean disableContinuous, boolean safeMode) {
        List<String> supported = parameters.getSupportedFocusModes();
        String mode = null;
        if (autoFocus) {
            if (safeMode || disableContinuous) {
                mode = findValue(supported, Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                mode = findValue(supported, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        // Reached when autoFocus is false or no auto mode is supported; the code then tries macro
        // and then EDOF. In safeMode this step is skipped, and the focus mode may stay unchanged.
        if (!safeMode && mode == null) {
            mode = findValue(supported, Camera.Parameters.FOCUS_MODE_MACRO, Camera.Parameters.FOCUS_MODE_EDOF);
        }
        // Writes the mode only when it differs from the current one.
        if (mode != null && !mode.equals(parameters.getFocusMode())) {
            parameters.setFocusMode(mode);
        }
    }

    /**
     * 相机支持该对焦模式时设置之
     */
    public static void setFocusModeIfSupported(Camera.Parameters parameters, String focusMode) {
        if (findValue(parameters.getSupportedFocusModes(), focusMode) != null) {
            parameters.setFocusMode(focusMode);
        }
    }

    /**
     * 相机支持该场景模式时设置之
     */
    public static void setBarcodeSceneMode(Camera.Parameters parameters, String sceneMode) {
        // A null scene mode, or one that is already active, returns without touching the
        // parameters.
        if (sceneMode == null || sceneMode.equals(parameters.getSceneMode())) {
            return;
        }
        if (findValue(parameters.getSupportedSceneModes(), sceneMode) != null) {
            parameters.setSceneMode(sceneMode);
        }
    }

    /**
     * 帧率取支持范围中最高、且上限不超过 30fps 的一档
     */
    public static void setBestPreviewFPS(Camera.Parameters parameters) {
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges == null || ranges.isEmpty()) {
            return;
        }
        int[] best = null;
        for (int[] range : ranges) {
            int max = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            // Ranges are given in thousandths of a frame per second, so 30000 means 30 fps.
            // Example: among {15000,30000}, {30000,30000} and {7500,60000}, the 60000 range is
            // skipped, and the tie at a 30000 maximum goes to the higher minimum, {30000,30000}.
            if (max > 30 * 1000) {
                continue;
            }
            if (best == null || max > best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                    || (max == best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]
                    && range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] > best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])) {
                best = range;
            }
        }
        // best stays null when every range exceeds 30 fps, and the parameters are then left
        // unchanged.
        if (best != null) {
            parameters.setPreviewFpsRange(best[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    best[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
    }

    /**
     * Returns the first wanted value, in argument order, that the camera lists, so argument order
     * sets the preference. A null supported list yields null.
     */
    private static String findValue(List<String> supported, String... wanted) {
        if (supported == null) {
            return null;
        }
        for (String value : wanted) {
            if (supported.contains(value)) {
                return value;
            }
        }
        return null;
    }
}
