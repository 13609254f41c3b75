/*
 * Records one clip to the cache directory from a SurfaceView camera preview, then uploads it and
 * closes. The camera opens only when CAMERA and RECORD_AUDIO are granted and the surface exists.
 * For that reason openCamera is tried from onResume, from surfaceCreated and after permission is
 * granted. onPause and surfaceDestroyed discard any recording in progress. A stop from the record
 * button uploads through fileupload or videoUpload. In every outcome uploadDone restores
 * Constants.APIURL, deletes the file and finishes.
 */
package com.fenrator.hhh.h5new.home.vedio;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.NetworkWebApi;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.io.File;
import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;
import okhttp3.MultipartBody;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * H5 页面 vedio()/minivedio()：录像（闪光灯、前后摄像头切换、计时），结束后上传，
 * 服务器返回的数据以 GETDATA 广播交回页面，然后把 Constants.APIURL 还原。
 * "Mini" 为 true 时走文件上传接口。
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback, EasyPermissions.PermissionCallbacks {

    private static final int RC_RECORD = 1;

    @BindView(R.id.camera_show_view)
    SurfaceView cameraShowView;
    @BindView(R.id.video_flash_light)
    ImageView videoFlashLight;
    @BindView(R.id.video_time)
    Chronometer videoTime;
    @BindView(R.id.swicth_camera)
    ImageView swicthCamera;
    @BindView(R.id.record_button)
    ImageView recordButton;

    private Camera camera;
    /**
     * Starts on the back camera. The switch button toggles between the back and front ids, and
     * CamcorderProfile uses the same id to pick a profile.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder recorder;
    /**
     * True while the preview surface exists; openCamera returns early without it.
     */
    private boolean surfaceReady;
    /**
     * True only between a successful recorder.start and stopRecord. It stops stopRecord from
     * running twice and blocks camera switching.
     */
    private boolean recording;
    private boolean flashOn;
    private boolean mini;
    /**
     * Path of the current clip, which stopRecord later uploads or deletes.
     */
    private String videoPath;
    /**
     * Created only for the upload. While it shows, onViewClicked ignores every button.
     */
    private ProgressDialog dialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_record_video;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mini = getIntent().getBooleanExtra("Mini", false);
        cameraShowView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also reopens the camera after returning from the background, since onPause released it.
        openCamera();
    }

    @Override
    protected void onPause() {
        // A recording in progress is discarded, not uploaded. stopRecord runs before releaseCamera
        // so that releaseRecorder can still relock the camera before it is freed.
        stopRecord(false);
        releaseCamera();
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
        stopRecord(false);
        releaseCamera();
    }

    @AfterPermissionGranted(RC_RECORD)
    private void openCamera() {
        // A permission callback can arrive after the activity has started finishing.
        if (isFinishing()) {
            return;
        }
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // Without permission, this asks and returns. A grant re-enters this method through the
        // annotation, while a denial finishes the screen.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "录像需要使用相机和麦克风", RC_RECORD, perms);
            return;
        }
        // onResume and surfaceCreated both call in, so whichever comes second finds the camera
        // already open, or no surface yet, and returns.
        if (camera != null || !surfaceReady) {
            return;
        }
        try {
            camera = Camera.open(cameraId);
            // Rotates the preview 90 degrees for a portrait screen; the recorded file gets its own
            // orientation hint in startRecord.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(cameraShowView.getHolder());
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only when the device lists it; otherwise the default
            // parameters stay.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
            camera.startPreview();
            // A newly opened camera has the torch off, so the button state is reset to match. The
            // button is hidden when this camera offers no torch mode.
            flashOn = false;
            videoFlashLight.setSelected(false);
            videoFlashLight.setVisibility(hasTorch() ? View.VISIBLE : View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while opening or configuring releases the partly opened camera, so a
            // later call can try again.
            releaseCamera();
            TostUtil.show("摄像头被占用,摄像头权限没打开！");
        }
    }

    private boolean hasTorch() {
        // Needs an open camera; each caller reaches this only after camera is set.
        List<String> modes = camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @OnClick({R.id.video_flash_light, R.id.swicth_camera, R.id.record_button})
    public void onViewClicked(View view) {
        // 上传中不再响应
        if (camera == null || (dialog != null && dialog.isShowing())) {
            // A null camera, after refused permission or a failed open, also makes every button do
            // nothing.
            return;
        }
        switch (view.getId()) {
            case R.id.video_flash_light:
                if (hasTorch()) {
                    flashOn = !flashOn;
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                    videoFlashLight.setSelected(flashOn);
                }
                break;
            case R.id.swicth_camera:
                // Switching is refused while recording, because the recorder is using the unlocked
                // camera. With a single camera the button does nothing.
                if (!recording && Camera.getNumberOfCameras() > 1) {
                    cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                            ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
                    // The current camera must be released before Camera.open can take the other
                    // id.
                    releaseCamera();
                    openCamera();
                }
                break;
            case R.id.record_button:
                if (recording) {
                    stopRecord(true);
                } else {
                    startRecord();
                }
                break;
        }
    }

    private void startRecord() {
        // The timestamp keeps each clip's name distinct. The file is deleted after upload or when
        // the clip is discarded.
        videoPath = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        try {
            // MediaRecorder.setCamera needs an unlocked camera; releaseRecorder locks it again
            // afterwards.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            // MediaRecorder requires the sources before setProfile, which sets the format and
            // encoders, and the output file before prepare. Changing this order makes it throw.
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Uses 480p when the current camera supports it and otherwise falls back to the lowest
            // profile.
            int quality = CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)
                    ? CamcorderProfile.QUALITY_480P : CamcorderProfile.QUALITY_LOW;
            recorder.setProfile(CamcorderProfile.get(cameraId, quality));
            // 前置摄像头画面需反向旋转
            recorder.setOrientationHint(cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            recorder.setOutputFile(videoPath);
            recorder.setPreviewDisplay(cameraShowView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            TostUtil.show("录制失败，请重试");
            return;
        }
        recording = true;
        recordButton.setSelected(true);
        swicthCamera.setVisibility(View.INVISIBLE);
        // The chronometer counts from zero relative to the moment recording started.
        videoTime.setBase(SystemClock.elapsedRealtime());
        videoTime.start();
    }

    /**
     * @param keep true 时上传录好的视频，否则丢弃
     */
    private void stopRecord(boolean keep) {
        // Called from onPause, surfaceDestroyed and the button, so it returns at once when nothing
        // is recording.
        if (!recording) {
            return;
        }
        recording = false;
        videoTime.stop();
        recordButton.setSelected(false);
        swicthCamera.setVisibility(View.VISIBLE);
        try {
            // MediaRecorder.stop throws a RuntimeException when no usable data was captured. keep
            // is then forced to false, so the file is deleted instead of uploaded.
            recorder.stop();
        } catch (RuntimeException e) {
            // 录制时间太短，文件不可用
            keep = false;
            TostUtil.show("录制时间太短！");
        }
        // Released before the upload so the file is finalised and the camera is locked back for
        // the preview.
        releaseRecorder();
        if (keep) {
            upload(videoPath);
        } else {
            new File(videoPath).delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset before release returns the recorder to idle. lock gives the camera back to
            // this process for the preview and parameter changes.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    private void upload(final String path) {
        // The dialog stays open until uploadDone. A touch outside does not dismiss it, and while
        // it shows, record clicks are ignored.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("上传中...");
        dialog.show();
        MultipartBody body = UploadFiles.sysfilesToMultipartBody(Collections.singletonList(path));
        NetworkWebApi api = RetrofitApiUtils.createApi();
        (mini ? api.fileupload(body) : api.videoUpload(body))
                .compose(RetrofitUtils.toMain())
                .subscribe(new Consumer<BaseBeanRsp<String>>() {
                    @Override
                    public void accept(BaseBeanRsp<String> rsp) throws Exception {
                        App.logShowObj(rsp);
                        TostUtil.show(rsp.msg);
                        // Only codes 200 and 0 count as success. Any other code shows the message,
                        // and the page gets no broadcast.
                        if (rsp.code == 200 || rsp.code == 0) {
                            Intent intent = new Intent(ActivityWebView.GETDATA);
                            intent.setPackage(getPackageName());
                            intent.putExtra("DATA", rsp.data);
                            sendBroadcast(intent);
                        }
                        // Runs for every response, success or not, and uploadDone also runs on a
                        // network error, so the dialog is always closed.
                        uploadDone(path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TostUtil.show(R.string.reqFailure);
                        uploadDone(path);
                    }
                });
    }

    private void uploadDone(String path) {
        dialog.cancel();
        // Restores Constants.APIURL from Constants.oldAPIURL on every upload outcome, then removes
        // the cached clip and closes.
        Constants.APIURL = Constants.oldAPIURL;
        new File(path).delete();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to EasyPermissions, which calls the granted or denied callback and
        // the @AfterPermissionGranted openCamera.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        TostUtil.show("您拒绝了「录像」所需要的相机和麦克风权限!");
        finish();
    }
}
