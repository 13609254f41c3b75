/*
 * Takes a photo with the camera, decodes a QR code from its centre square and sends the
 * compressed, watermarked square to a verification service. onCreate reads the launch extras,
 * opens and configures the camera, then sizes and attaches the preview view. onResume loads OpenCV
 * and creates the WeChat QR detector that sbPhone uses. A shutter press asks for autofocus with
 * toke set; the focus callback then takes a JPEG, and onPictureTaken rotates, crops and decodes it
 * on a new thread before calling upload. On a "1" result the activity returns code 102 with the
 * decoded text, saved file path and rates; most failure paths restart the preview for another try.
 */
package ixridor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.TypeReference;

import demo.WechatQr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.R;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraActivity;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.utils.ClickUtil;
import org.opencv.wechat_qrcode.WeChatQRCode;

import syPhoto.TimeUtil;
import syPhoto.WaterMaskUtil;

import util.BaseBeanRsp;
import util.OkhttpCallbackUtils;

public class Camera4Activity extends CameraActivity {
    private Camera camera;
    private FrameLayout camera_preview;
    private ImageButton imageButton;
    private boolean toke;
    private TextView iv_cancel;
    /**
     * Set true by the shutter button and cleared on back, so getmessage only re-fires the shutter
     * while a capture attempt is active.
     */
    private boolean isCheck;
    private Bitmap bitmapCamera = null;
    private Context mContext = this;
    private boolean codeCheck;//是否扫描二维码，权限根据时间生成，不涉及时间直接传入

    private ImageView iv_jx;
    private String sampleId;
    /**
     * Threshold sent to the service as the label IoU threshold; defaults to 0.3 when the launch
     * intent has no "mustRate" extra.
     */
    private Float mustRate;
    private String adress;
    private String lg;//经度
    private String lat;//纬度
    private String isTripleBlock;//isTripleBlock
    private String aiUrl;//接口地址
    /**
     * Handles the result of OpenCV loading; any status other than SUCCESS goes to the base
     * callback's default handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    Log.i("TAG", "OpenCV loaded successfully");
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    private boolean foucsused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera3);
        iv_jx = findViewById(R.id.iv_jx);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        camera_preview = findViewById(R.id.camera_preview);
        imageButton = findViewById(R.id.btn_start);
        // The shutter only starts focusing; the picture is taken later in autoFocusCallback,
        // because toke is true.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Presses arriving within 3000 ms of the last accepted one are dropped, which
                // keeps a second capture from starting while one is being processed.
                if(!ClickUtil.isNotFastClick(3000)) return;
                isCheck = true;
                // With no camera, for example when permission was just requested, the press only
                // sets isCheck and nothing is captured.
                if (camera != null) {
                    try {
                        camera.autoFocus(autoFocusCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toke = true;
                }
            }
        });
        // All launch parameters are read before initCamera and init, so they are in place before
        // any capture can start.
        mustRate = getIntent().getFloatExtra("mustRate", 0.3f);
        sampleId = getIntent().getStringExtra("sampleId");
        adress = getIntent().getStringExtra("adress");
        lat = getIntent().getStringExtra("lat");
        lg = getIntent().getStringExtra("lg");
        isTripleBlock = getIntent().getStringExtra("isTripleBlock");
        codeCheck = getIntent().getBooleanExtra("codeCheck", false);
        aiUrl = getIntent().getStringExtra("aiUrl");

        //初始化摄像头
        initCamera();
        // init depends on the preview and screen sizes that setCameraParameters stores, so it must
        // run after initCamera.
        init();
        iv_jx.setImageResource(R.mipmap.jx);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The loading dialog from an in-flight recognition is dismissed and isCheck is cleared, so
        // getmessage will no longer trigger a capture.
        LoadingUtils.cancelProgressDialog();
        isCheck = false;
    }

    /**
     * Replays a shutter press only while isCheck is set; it goes through performClick, so the 3000
     * ms click guard still applies.
     */
    public void getmessage() {
        if (isCheck) imageButton.performClick();
    }

    private WeChatQRCode weChatQRCode;


    @Override
    protected void onResume() {
        super.onResume();
        // initDebug tries the OpenCV library bundled in the app; if it is absent, loading goes
        // through the OpenCV Manager asynchronously and the result comes back through
        // mLoaderCallback.
        if (!OpenCVLoader.initDebug()) {
            Log.d("TAG", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.5.2", this, mLoaderCallback);
        } else {
            Log.d("TAG", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        /**启动微信二维码扫描模块*/
        weChatQRCode = WechatQr.init(this);
    }

    private void initCamera() {
        // From API level 23 on the camera opens only if permission is already granted. Otherwise
        // permission is requested and camera stays null here.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {Manifest.permission.CAMERA};
            if(ContextCompat.checkSelfPermission(mContext, permissions[0]) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[]{Manifest.permission.CAMERA},
                        1);
            }else{//已经有相机的使用权限
                camera = CameraUtils.openFrontFacingCameraGingerbread();
            }
        } else {
            camera = CameraUtils.openFrontFacingCameraGingerbread();
        }
        // camera stays null when permission was only requested or the open failed; the parameter
        // setup is then skipped, so the preview sizes stay unset.
        if (camera == null) {
            showText("摄像头被占用,摄像头权限没打开！");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        setCameraParameters(camera, parameters);
    }

    /**
     * Stored by setCameraParameters; the preview size is swapped to match the screen's orientation
     * and used by init to size the preview view.
     */
    private Point previewSizeOnScreen;
    private Point pictureSizeOnScreen;
    private Point mScreenResolution;

    private void init() {
        cameraSurfaceView = new MySurfaceView(mContext, camera);
        // The view is sized from the orientation-matched preview size and the screen size, then
        // centred in camera_preview.
        Point viewResolution = CameraUtils.calculateViewSize(previewSizeOnScreen, mScreenResolution);
        System.out.println(viewResolution.x+","+viewResolution.y);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewResolution.x, viewResolution.y);
        layoutParams.gravity = Gravity.CENTER;
         cameraSurfaceView.setLayoutParams(layoutParams);
        camera_preview.addView(cameraSurfaceView);
        cameraSurfaceView.setFocusable(true);
        cameraSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch refocuses without taking a picture: toke is cleared first, so
                // onAutoFocus does not call takePicture. Returning false leaves the event to other
                // handlers.
                toke = false;
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    private MySurfaceView cameraSurfaceView;

    private void setCameraParameters(Camera camera, Camera.Parameters parameters) {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point theScreenResolution = new Point();
        display.getSize(theScreenResolution);
        mScreenResolution = theScreenResolution;
        // The preview size is chosen against the screen resolution and sent to the camera here,
        // before any orientation swap, so the camera gets the size as the camera lists it.
        previewSizeOnScreen = CameraUtils.findBestPreviewSizeValue(parameters, theScreenResolution);
        parameters.setPreviewSize(previewSizeOnScreen.x, previewSizeOnScreen.y);
        pictureSizeOnScreen = CameraUtils.findBestPictureSizeValue(parameters, theScreenResolution);
        // The picture size is 1920x1080 where the camera lists it, else the supported size found
        // above. The rotation and crop that follow assume a landscape shape.
        if (parameters.getSupportedPictureSizes().contains(camera.new Size(1920, 1080))) {
            pictureSizeOnScreen = new Point(1920, 1080);
        }
        parameters.setPictureSize(pictureSizeOnScreen.x, pictureSizeOnScreen.y);
        // Example: a portrait screen of 1080x2340 with a preview of 1920x1080 gives false for the
        // preview, so the stored size becomes 1080x1920 to match the display. Only the value used
        // for layout changes.
        boolean isScreenPortrait = mScreenResolution.x < mScreenResolution.y;
        boolean isPreviewSizePortrait = previewSizeOnScreen.x < previewSizeOnScreen.y;
        if (isScreenPortrait != isPreviewSizePortrait) {
            previewSizeOnScreen = new Point(previewSizeOnScreen.y, previewSizeOnScreen.x);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);
        CameraUtils.setFocus(parameters, true, false, true);
        CameraUtils.setBarcodeSceneMode(parameters, Camera.Parameters.SCENE_MODE_BARCODE);
        CameraUtils.setBestPreviewFPS(parameters);
        // This is set after CameraUtils.setFocus when supported, so continuous-picture is then the
        // focus mode that setParameters applies.
        String modes = parameters.FOCUS_MODE_CONTINUOUS_PICTURE;//自动对焦
        CameraUtils.setFocusModeIfSupported(parameters, modes);
        camera.setParameters(parameters);
        // The camera image is rotated 90 degrees for display; captured JPEGs are rotated
        // separately in matrixBitmap.
        camera.setDisplayOrientation(90);
    }


    /**
     * 处理二维码扫描结果
     */
    public String sbPhone(Mat mat) {
        // points is passed to the detector as the output list for the corner points of found
        // codes. Only the first decoded string is used, and "" means no code was found.
        List<String> results = weChatQRCode.detectAndDecode(mat, points);
        return results.size() == 0 ? "" : results.get(0);
    }

    /**
     * 裁剪图片、识别强度提升
     */
    private Mat reSizeMat(Mat source) {
        // Cuts a width-by-width square from the vertical middle, which needs a portrait image.
        // Example: 1080x1920 gives y = (1920 - 1080) / 2 = 420 and a 1080x1080 square. The
        // returned Mat is a view that shares pixel data with source.
        Rect roi2 = new Rect(0, (source.height() - source.width()) / 2, source.width(), source.width());
        return new Mat(source, roi2);
    }

    private String token = "";

    /**
     * Fires when a focus request finishes, whatever its success flag; a picture is taken only if
     * toke was set by the shutter button.
     */
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean b, Camera camera) {
            Log.e("TAG", true + "");
            Log.e("TAG", toke + "");
            if (toke) {
                camera.takePicture(null, null, jpeg);
            }
        }
    };

    Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            iv_jx.setImageResource(R.mipmap.jx2);
            runOnUiThread(() -> LoadingUtils.showLoadingProgressDialog(Camera4Activity.this, "识别中..."));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        bitmapCamera = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // Rotating the landscape JPEG by 90 degrees makes it portrait, for example
                        // 1920x1080 to 1080x1920, which reSizeMat's crop depends on.
                        bitmapCamera = matrixBitmap(bitmapCamera, 90);
                        Mat originMat=new Mat();
                        Utils.bitmapToMat(bitmapCamera, originMat);
                        Mat mat = reSizeMat(originMat);
                        String result = sbPhone(mat);
                        if (TextUtils.isEmpty(result)) {
                            // When codeCheck is set a code is required, so a failed decode only
                            // restarts the preview. Otherwise the photo is uploaded anyway, with
                            // an empty result.
                            if (codeCheck) {
                                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "未识别到二维码信息,请重新拍摄", Toast.LENGTH_SHORT).show());
                                LoadingUtils.cancelProgressDialog();
                                camera.startPreview();
                            } else {
                                // The cropped square, not the full photo, is what gets compressed,
                                // watermarked with the longitude, latitude and address, saved to a
                                // file and base64-encoded.
                                Bitmap pathName = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
                                Utils.matToBitmap(mat, pathName, false);
                                Bitmap bitmap = CameraActivity.compressImage(pathName);
                                pathName = WaterMaskUtil.saveWaterMask(Camera4Activity.this, 0, bitmap, lg, lat, adress);
                                String filePath = SaveFileUtil.saveBitmap(mContext, pathName);
                                String base64Bitmap = ImageUtil.bitmapToBase64(pathName);
                                // token and params are passed as the fields hold them; the file
                                // path and decoded text go along so they can be returned on
                                // success.
                                upload(token, base64Bitmap, filePath, result, params);
                            }
                        } else {
                            Bitmap pathName = Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888);
                            Utils.matToBitmap(mat, pathName, false);
                            Bitmap bitmap = CameraActivity.compressImage(pathName);
                            pathName = WaterMaskUtil.saveWaterMask(Camera4Activity.this, 0, bitmap, lg, lat, adress);
                            String filePath = SaveFileUtil.saveBitmap(mContext, pathName);
                            String base64Bitmap = ImageUtil.bitmapToBase64(pathName);
                            upload(token, base64Bitmap, filePath, result, params);
                        }
                    } catch (Exception e) {
                        // Any failure in decoding or saving restarts the preview on the UI thread
                        // and dismisses the dialog, so the user can shoot again.
                        runOnUiThread(() -> {
                            if (Camera4Activity.this.camera != null) {
                                Camera4Activity.this.camera.startPreview();
                            }
                            LoadingUtils.cancelProgressDialog();
                        });
                        e.printStackTrace();
                        Log.e("TAG", "" + e.getMessage());
                    }
                }
            }).start();
        }
    };
    private String params;

    List<Mat> points = new ArrayList<>();

    /**
     * 按指定角度旋转图片
     *
     * @param bitmap
     * @param degree
     * @return
     */
    public Bitmap matrixBitmap(Bitmap bitmap, int degree) {
        // postRotate with filtering produces a new bitmap whose width and height are swapped for
        // 90 or 270 degrees.
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return bitmap;
    }


    /**
     * 上传
     *
     * @param result
     */
    private void upload(String token, String image, String fileUrl, String result, String params) {
        // Builds the request body from the compressed photo and launch settings and posts it as
        // JSON to aiUrl. The response is parsed into BaseBeanRsp<DataBean> through the
        // TypeReference.
        iv_jx.setImageResource(R.mipmap.jx2);
        DataBean codeRFidBean = new DataBean();
        codeRFidBean.setLabelIouThreshold(mustRate);//阈值参数
        codeRFidBean.setVerifyParams(params);
        // The request asks for no result image and takes the triple-block flag as passed in the
        // launch extras.
        codeRFidBean.setIsGetResultImage("0");//是否识别结果图片 0-否 1-是
        codeRFidBean.setIsTripleBlock(isTripleBlock);//是否开启粉色块 0-否 1-是
        codeRFidBean.setSendTimestamp(TimeUtil.getSystemTimeSSSlogn() + "");//发送时间戳
        codeRFidBean.setImage(image);
        Log.e("CD", isTripleBlock + "");
        doPostAsyncJson(token, aiUrl, codeRFidBean, new OkhttpCallbackUtils<DataBean>(new TypeReference<BaseBeanRsp<DataBean>>() {
        }) {
            @Override
            public void onFailure(IOException e) {
                // A network failure shows the exception text, puts back the idle icon and restarts
                // the preview for a retry.
                super.onFailure(e);
                if (!TextUtils.isEmpty(e + "")) {
                    Toast.makeText(Camera4Activity.this, e + "", Toast.LENGTH_LONG).show();
                }
                LoadingUtils.cancelProgressDialog();
                iv_jx.setImageResource(R.mipmap.jx);
                if (camera != null) {
                    camera.startPreview();
                }
            }

            @Override
            public void onResponse(BaseBeanRsp<DataBean> payload) {
                super.onResponse(payload);
                LoadingUtils.cancelProgressDialog();
                if (payload.data != null) {
                    // Only the string "1" counts as a pass; any other result shows the service's
                    // message and reopens the preview.
                    if ("1".equals(payload.data.getResult())) {
                        showText("验证成功");
                        Intent intent = new Intent();
                        intent.putExtra("result", result);
                        intent.putExtra("fileUrl", fileUrl);
                        intent.putExtra("sampleId", sampleId);
                        intent.putExtra("matchRate", payload.data.getLabelIou() + "");
                        // mustRate is returned as text, for example "0.3", next to matchRate,
                        // which is the IoU the service reported.
                        intent.putExtra("mustRate", String.valueOf(mustRate) + "");
                        // Result code 102 marks a successful verification for the calling
                        // activity.
                        setResult(102, intent);
                        finish();
                    } else {
                        // toke is cleared so a later focus from a touch cannot take a picture
                        // until the shutter is pressed again.
                        toke = false;
                        iv_jx.setImageResource(R.mipmap.jx);
                        if (!TextUtils.isEmpty(payload.data.getMsg() + "")) {
                            showText(payload.data.getMsg() + "");
                        }
                        camera.startPreview();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is stopped and released, then nulled, so later callbacks that check for null
        // skip using it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Recycling frees the last captured bitmap's pixels once the activity is gone.
        if (bitmapCamera != null) {
            bitmapCamera.recycle();
            bitmapCamera = null;
        }
    }
}
