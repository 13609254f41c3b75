/*
 * Captures a photo from the camera opened by CameraUtils, looks for a QR code in it and hands the
 * result back to the caller. onCreate opens and configures the camera, then sizes a MySurfaceView
 * preview from the screen and preview sizes that setup stored. A button press focuses and then
 * shoots. The JPEG is rotated, cropped to a square, decoded with the WeChat QR detector,
 * watermarked with the caller's location extras and saved, all on a worker thread. The activity
 * finishes with result code 108 carrying the decoded text, the saved file path and the caller's
 * params. The toke flag decides whether a focus callback ends in a shot.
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
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import demo.WechatQr;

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

import syPhoto.WaterMaskUtil;

public class Camera5Activity extends CameraActivity {
    /**
     * Filled from the starting Intent's extras in onCreate; lg, lat and adress go into the
     * watermark and params is echoed back unchanged in the result Intent.
     */
    private String lg, lat, adress, type, params, aiUrl; //经纬度标签
    /**
     * Set by a capture press and cleared by onBackPressed; getmessage only re-triggers a capture
     * while it is true.
     */
    private boolean isCheck;
    private TextView iv_cancel;
    private ImageView iv_jx;

    /**
     * Written on the capture worker thread and recycled in onDestroy.
     */
    private Bitmap bitmapCamera = null;
    private Context mContext = this;
    private Point mScreenResolution;
    /**
     * Swapped in setCameraParameters to match the screen's orientation, so it can differ from the
     * size actually passed to setPreviewSize.
     */
    private Point previewSizeOnScreen;//预览界面大小
    private Point pictureSizeOnScreen;//图片大小
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i("TAG", "OpenCV loaded successfully");
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };
    private FrameLayout camera_preview;
    private MySurfaceView cameraSurfaceView;
    private ImageButton imageButton;
    private Camera camera;
    private boolean foucsused = false;
    private String token = "";
    private WeChatQRCode weChatQRCode;
    /**
     * True after a capture press and false after a preview touch, so the same focus callback
     * either shoots or only focuses.
     */
    private boolean toke;
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.e("TAG", true + "");
            Log.e("TAG", toke + "");
            // A touch on the preview also requests focus but sets toke to false first, so only
            // focus requests from the capture button lead to takePicture.
            if (toke) {
                camera.takePicture(null, null, jpeg);
            }
        }
    };
    Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

            // takePicture stops the preview, which is why the failure path below restarts it.
            iv_jx.setImageResource(R.mipmap.jx2);
            runOnUiThread(() -> LoadingUtils.showLoadingProgressDialog(Camera5Activity.this, "识别中..."));
            // Decoding, QR detection, watermarking and saving run on a new thread so they stay out
            // of this callback; only UI calls are posted back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        bitmapCamera = BitmapFactory.decodeByteArray(data, 0, data.length);
                        // The camera delivers a landscape JPEG and the display is turned 90
                        // degrees, so rotating here makes the image upright; 1920x1080 becomes
                        // 1080x1920.
                        bitmapCamera = matrixBitmap(bitmapCamera, 90);


                        Mat mat = new Mat();
                        Utils.bitmapToMat(bitmapCamera, mat);
                        Mat mat1 = reSizeMat(mat);
                        // Empty string when no code is found; the photo is still watermarked,
                        // saved and returned in that case.
                        String s = sbPhone(mat1);
                        Log.e("TAG", s + "码");
                        Bitmap bitmap = Bitmap.createBitmap(mat1.width(), mat1.height(), Bitmap.Config.ARGB_8888);
                        // mat1 is a square sub-region of mat, so the bitmap is built at the crop's
                        // size, not the full photo's.
                        Utils.matToBitmap(mat1, bitmap, false);
                        Bitmap bitmap2 = CameraActivity.compressImage(bitmap);
                        Bitmap bitmapS = WaterMaskUtil.saveWaterMask(Camera5Activity.this, 0, bitmap2, lg, lat, adress);

                        String s4 = SaveFileUtil.saveBitmap(mContext, bitmapS);    //保存的是加水印后的


                        Intent intent = new Intent();
                        intent.putExtra("result", s);
                        intent.putExtra("fileUrl", s4);
                        intent.putExtra("params", params);
                        // Code 108 with the extras result, fileUrl and params is what the caller
                        // reads; finish() closes the screen only on this success path.
                        setResult(108, intent);
                        finish();
                    } catch (Exception e) {
                        // On any failure the activity stays open: the preview is restarted and the
                        // loading dialog is dismissed so the user can shoot again.
                        runOnUiThread(() -> {
                            if (Camera5Activity.this.camera != null) {
                                Camera5Activity.this.camera.startPreview();
                            }
                            LoadingUtils.cancelProgressDialog();
                        });
                        e.printStackTrace();
                        Log.e("TAG", e.getMessage() + "");
                    }
                }
            }).start();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera3);
        iv_jx = findViewById(R.id.iv_jx);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(v -> finish());
        camera_preview = findViewById(R.id.camera_preview);
        imageButton = findViewById(R.id.btn_start);
        imageButton.setOnClickListener(v -> {
            // Presses that ClickUtil.isNotFastClick(3000) rejects are dropped before any flag or
            // camera call.
            if (!ClickUtil.isNotFastClick(3000)) {
                return;
            }
            isCheck = true;
            if (camera != null) {//如果相机不为空
                try {
                    camera.autoFocus(autoFocusCallback);//自动聚焦功能
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after the focus request; the focus callback arrives later and then sees true
                // and takes the picture.
                toke = true;

            }
        });
        Intent intent = getIntent();
        adress = intent.getStringExtra("adress");
        lat = intent.getStringExtra("lat");
        lg = intent.getStringExtra("lg");
        aiUrl = intent.getStringExtra("aiUrl");

        params = intent.getStringExtra("params");
        // Must run before init(): it opens the camera and sets mScreenResolution and
        // previewSizeOnScreen, which init() reads to build and size the preview view.
        initCamera();

        init();
        iv_jx.setImageResource(R.mipmap.jx);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoadingUtils.cancelProgressDialog();
        isCheck = false;
    }

    /**
     * Repeats a capture by clicking the capture button again, but only if one was started and not
     * cancelled with Back.
     */
    public void getmessage() {
        if (isCheck) {
            imageButton.performClick();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // initDebug loads the OpenCV library packaged with the app; only when that fails does
        // initialisation go through the OpenCV Manager asynchronously.
        if (!OpenCVLoader.initDebug()) {
            Log.d("TAG", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.5.2", this, mLoaderCallback);
        } else {
            Log.d("TAG", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(BaseLoaderCallback.SUCCESS);
        }
        // Recreated on each resume; sbPhone depends on it, so no detection can run before the
        // first onResume.
        weChatQRCode = WechatQr.init(this);

    }

    //初始化camera
    private void initCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
            };
            if (ContextCompat.checkSelfPermission(mContext, permissions[0])
                    == PackageManager.PERMISSION_GRANTED) {
                camera = CameraUtils.openFrontFacingCameraGingerbread();
            } else {
                // With the permission missing, the request is only sent (request code 1) and
                // camera stays null, so the check below shows the message and skips configuration.
                requestPermissions(
                        new String[]{
                                Manifest.permission.CAMERA,
                        },
                        1
                );
            }
        } else {
            camera = CameraUtils.openFrontFacingCameraGingerbread();
        }
        if (camera == null) {
            showText("摄像头被占用,摄像头权限没打开！");
            return;
        }
        // Reached only with an open camera; setCameraParameters also stores the screen and preview
        // sizes used later by init().
        Camera.Parameters parameters = camera.getParameters();
        setCameraParameters(camera, parameters);
    }

    //初始化surfaceview view
    private void init() {
        cameraSurfaceView = new MySurfaceView(mContext, camera);
        // Uses the orientation-matched preview size, so the view keeps the camera's aspect ratio
        // and is centred in camera_preview.
        Point point = CameraUtils.calculateViewSize(previewSizeOnScreen, mScreenResolution);
        System.out.println(point.x + "," + point.y);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(point.x, point.y);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        cameraSurfaceView.setLayoutParams(layoutParams);
        camera_preview.addView(cameraSurfaceView);
        cameraSurfaceView.setFocusable(true);
        cameraSurfaceView.setOnTouchListener((v, event) -> {
            //对焦...
            toke = false;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning false leaves the touch unconsumed; each touch only triggers a focus
            // request with toke cleared.
            return false;
        });
    }

    //设置camera下的参数
    private void setCameraParameters(Camera camera, Camera.Parameters parameters) {
        //获取屏幕的宽高
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        mScreenResolution = point;
        //预览界面大小
        previewSizeOnScreen = CameraUtils.findBestPreviewSizeValue(parameters, point);//获取最佳的预览界面尺寸
        // The preview size goes to the camera before any swap, so the camera keeps its native
        // (usually landscape) size.
        parameters.setPreviewSize(previewSizeOnScreen.x, previewSizeOnScreen.y);
        //照片大小
        pictureSizeOnScreen = CameraUtils.findBestPictureSizeValue(parameters, point);
        // The camera returns a 1920x1080 landscape JPEG, or the best supported size where it lacks
        // that; after the 90 degree rotation in onPictureTaken it becomes portrait (1080x1920),
        // which reSizeMat then crops to a square (1080x1080).
        if (parameters.getSupportedPictureSizes().contains(camera.new Size(1920, 1080))) {
            pictureSizeOnScreen = new Point(1920, 1080);
        }
        parameters.setPictureSize(pictureSizeOnScreen.x, pictureSizeOnScreen.y);//分辨率是1920x1080，没有时用最佳分辨率
        // 保证横竖屏的情况下   预览图片不会被拉伸
        boolean isScreenPortrait = mScreenResolution.x < mScreenResolution.y;
        boolean isCameraPreviewPortrait = previewSizeOnScreen.x < previewSizeOnScreen.y;
        // Example: a 1080x2340 portrait screen with a 1920x1080 preview gives portrait true and
        // preview false, so the stored size becomes 1080x1920 for layout only.
        if (isScreenPortrait != isCameraPreviewPortrait) {
            previewSizeOnScreen = new Point(previewSizeOnScreen.y, previewSizeOnScreen.x);
        }
        parameters.setPictureFormat(ImageFormat.JPEG);//保存的图片JPEG格式
        CameraUtils.setFocus(parameters, true, false, true);//配置自动对焦
        CameraUtils.setBarcodeSceneMode(parameters, "barcode");
        CameraUtils.setBestPreviewFPS(parameters);
        // Set last when supported, so it replaces whatever focus mode setFocus chose.
        CameraUtils.setFocusModeIfSupported(parameters, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        camera.setParameters(parameters);
        // Rotates only the on-screen preview; captured JPEG bytes are not rotated by this, hence
        // matrixBitmap in onPictureTaken.
        camera.setDisplayOrientation(90);//设置相机的展示方向
    }

    /**
     * Decodes every QR code the detector finds in mat and returns the first text, or an empty
     * string when the list is empty; detectAndDecode also writes corner points into the shared
     * points list.
     */
    public String sbPhone(Mat mat) {
        List<String> ds = weChatQRCode.detectAndDecode(mat, points);
        if (ds.size() == 0) {
            return "";
        }
        return ds.get(0);
    }

    /**
     * Crops a centred square of side width from a portrait image, so it expects height at least
     * width; for 1080x1920, y = (1920 - 1080) / 2 = 420 and the crop is 1080x1080 at (0, 420).
     */
    private Mat reSizeMat(Mat mat) {
        int w = mat.width();
        int h = mat.height();
        int x = 0;
        int y = (h - w) / 2;
        Rect rect = new Rect(x, y, w, w);
        // The new Mat is a view over the region of the input Mat rather than a separate image.
        return new Mat(mat, rect);
    }

    List<Mat> points = new ArrayList<>();

    /**
     * Rotates the whole bitmap about its origin, and createBitmap fits the output to the rotated
     * bounds, so 90 degrees swaps width and height; filtering is on for a smoother result.
     */
    public Bitmap matrixBitmap(Bitmap source, int degree) {            //旋转bitmap
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true); //将bitmap进行处理，然后获得处理过后的bitmap
    }


    //销毁Activity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放资源
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        if (bitmapCamera != null) {
            bitmapCamera.recycle();
            bitmapCamera = null;
        }
    }
}
