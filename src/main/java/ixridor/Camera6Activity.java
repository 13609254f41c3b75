/*
 * Captures a photo for verification. It opens a camera and shows its preview, and a debounced
 * button tap autofocuses and then takes a JPEG. A worker thread turns the JPEG upright, crops it
 * to a centered square and looks for a QR code with OpenCV's WeChat detector, allowing a limited
 * number of retakes when a code is required. The crop is then compressed, watermarked with the
 * address and coordinates from the launching intent, saved, Base64-encoded and posted with the
 * token to aiUrl. A server result of "1" returns code 103 with the decoded text, file path and
 * params, used-up retakes return 104, and other outcomes restart the preview.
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
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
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

public class Camera6Activity extends CameraActivity {
    private MySurfaceView cameraSurfaceView;
    private FrameLayout camera_preview;
    private Camera camera;
    private Point mScreenResolution;
    private Point previewSizeOnScreen;
    private Point pictureSizeOnScreen;
    private ImageButton imageButton;
    private ImageView iv_jx;
    private Bitmap bitmapCamera = null;
    private TextView iv_cancel;
    private Context mContext = this;
    private String aiUrl;
    private String token;
    private String adress;
    private String lat;
    private String lg;
    /**
     * OpenCV load callback: success is only logged, and any other status is handed to the base
     * class handling.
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
    /**
     * Detector assigned in onResume and used by sbPhone on each captured frame.
     */
    private WeChatQRCode weChatQRCode;
    private String type;
    /**
     * Set by a capture tap and cleared on back press; getmessage only re-triggers a capture while
     * it is true.
     */
    private boolean isCheck;
    private String params;
    private boolean foucsused = false;
    private boolean codeCheck;
    /**
     * Count of QR retakes used so far, compared against codeCheckNum in the picture callback.
     */
    private int codeCheckNum;
    private int num = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera3);
        // Resets the retake counter for this screen, overriding the field's initial 1. With the
        // default codeCheckNum of 3, failures at num 0, 1 and 2 each allow a retake, and the
        // fourth failure ends the screen.
        num = 0;
        iv_jx = findViewById(R.id.iv_jx);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(v -> {
            finish();
        });
        camera_preview = findViewById(R.id.camera_preview);
        imageButton = findViewById(R.id.btn_start);

        imageButton.setOnClickListener(v -> {
            // Ignores the tap unless ClickUtil reports it as not a fast click for a 3000 ms
            // window, so one capture is not started twice.
            if(!ClickUtil.isNotFastClick(3000)){
                return;
            }
            isCheck= true;
            if (camera != null) {
                try {
                    camera.autoFocus(autoFocusCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks this autofocus as a capture request, so the focus callback goes on to take
                // the picture.
                toke = true;
            }
        });
        //得到上一个页面传过来的数据
        Intent intent_activity2_main = getIntent();
        aiUrl = intent_activity2_main.getStringExtra("aiUrl");
        type = intent_activity2_main.getStringExtra("type");
        params = intent_activity2_main.getStringExtra("params");
        token = intent_activity2_main.getStringExtra("token");
        adress = intent_activity2_main.getStringExtra("adress");
        lat = intent_activity2_main.getStringExtra("lat");
        lg = intent_activity2_main.getStringExtra("lg");

        // Number of retakes allowed when a QR code is required; defaults to 3.
        codeCheckNum = intent_activity2_main.getIntExtra("codeCheckNum", 3);
        codeCheck = intent_activity2_main.getBooleanExtra("codeCheck", false);

        // initCamera must run before init, because init reads the camera, the screen resolution
        // and the preview size that initCamera sets.
        initCamera();
        init();
        // A type of "close", in any letter case, hides iv_jx; any other value, including none,
        // shows it.
        if("close".equalsIgnoreCase(type)){
            iv_jx.setVisibility(View.INVISIBLE);
        }else {
            iv_jx.setVisibility(View.VISIBLE );
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also dismisses a running recognition dialog and clears isCheck, so getmessage will no
        // longer start a capture.
        LoadingUtils.cancelProgressDialog();
        isCheck= false;
    }

    /**
     * Re-runs the capture button's click handler, including its debounce, but only after a capture
     * was requested.
     */
    public void getmessage() {
        if(isCheck) imageButton.performClick();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Uses the OpenCV library bundled in the app when present, and otherwise loads it
        // asynchronously through OpenCV Manager.
        if (!OpenCVLoader.initDebug()) {
            Log.d("TAG", "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.5.2", this, mLoaderCallback);
        } else {
            Log.d("TAG", "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        weChatQRCode = WechatQr.init(this);
    }

    private void initCamera() {
        // From API 23 the camera permission is checked at run time. When it is not granted, a
        // request is issued and the camera is not opened on this pass, so the null check below
        // reports it.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] strings = {Manifest.permission.CAMERA};
            int i = ContextCompat.checkSelfPermission(mContext, strings[0]);
            if (i == PackageManager.PERMISSION_GRANTED) {//已开启某个权限
                camera= CameraUtils.openFrontFacingCameraGingerbread();
            } else {//没有开户某个权限
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
            }
        } else {
            camera= CameraUtils.openFrontFacingCameraGingerbread();
        }

        if (camera == null) {
            showText("摄像头被占用,摄像头权限没打开！");
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        setCameraParameters(camera, parameters);
    }

    private void init() {

        // The preview view is given the camera opened by initCamera and sized to fit the preview
        // size inside the screen.
        cameraSurfaceView = new MySurfaceView(mContext, camera);

        Point viewSizeOnScreen = CameraUtils.calculateViewSize(previewSizeOnScreen, mScreenResolution);
        System.out.println(viewSizeOnScreen.x + "," + viewSizeOnScreen.y);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewSizeOnScreen.x, viewSizeOnScreen.y);
        params.gravity = Gravity.CENTER;
        cameraSurfaceView.setLayoutParams(params);
        camera_preview.addView(cameraSurfaceView);
        cameraSurfaceView.setFocusable(true);
        // Tapping the preview clears toke before autofocusing, so a touch only refocuses and never
        // takes a picture. Returning false leaves the event unconsumed.
        cameraSurfaceView.setOnTouchListener((v, event) -> {
            toke = false;
            try {
                camera.autoFocus(autoFocusCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        });
    }

    private void setCameraParameters(Camera camera, Camera.Parameters parameters) {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point screenResolution = new Point();
        display.getSize(screenResolution);
        this.mScreenResolution = screenResolution;
        previewSizeOnScreen = CameraUtils.findBestPreviewSizeValue(parameters, this.mScreenResolution);
        // Preview size that CameraUtils picks for the screen resolution.
        parameters.setPreviewSize(this.previewSizeOnScreen.x, this.previewSizeOnScreen.y);//设置预览尺寸

        pictureSizeOnScreen = CameraUtils.findBestPictureSizeValue(parameters, this.mScreenResolution);
        // The output size is 1920x1080 where the camera lists it, else the supported size found
        // above. After the 90 degree rotation this is a portrait frame, which is what reSizeMat
        // needs.
        if (parameters.getSupportedPictureSizes().contains(camera.new Size(1920, 1080))) {
            pictureSizeOnScreen = new Point(1920, 1080);
        }
        parameters.setPictureSize(pictureSizeOnScreen.x, pictureSizeOnScreen.y);//设置拍照输出尺寸

        // The preview point is swapped into the screen's orientation before init sizes the view.
        // For example, a 1080x2340 portrait screen with a 1920x1080 preview gives 1080x1920.
        boolean isScreenPortrait = this.mScreenResolution.x < this.mScreenResolution.y;
        boolean isPreviewSizePortrait = this.previewSizeOnScreen.x < this.previewSizeOnScreen.y;
        if (isScreenPortrait != isPreviewSizePortrait) {
            previewSizeOnScreen = new Point(previewSizeOnScreen.y, previewSizeOnScreen.x);
        }
        parameters.setPictureFormat(ImageFormat.JPEG); //设置输出的格式 默认JPEG
        CameraUtils.setFocus(parameters, true, false, true);//设置聚焦模式
        String sceneMode = "barcode";
        CameraUtils.setBarcodeSceneMode(parameters, sceneMode);//设置场景模式
        CameraUtils.setBestPreviewFPS(parameters);//设置图像帧率
        // Written after CameraUtils.setFocus when supported, so continuous-picture mode replaces
        // whatever focus mode that call chose.
        CameraUtils.setFocusModeIfSupported(parameters, Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE); //连续对焦

        camera.setParameters(parameters);//把修改的参数赋值给camera
        // Rotates only the on-screen preview. The captured JPEG keeps the sensor orientation,
        // which is why the picture callback rotates it by 90 degrees.
        camera.setDisplayOrientation(90);
    }

    /**
     * True when an autofocus was started by the capture button, and false after a preview tap or a
     * rejected verification.
     */
    private boolean toke;
    private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Log.e("TAG",  true + "");
            Log.e("TAG", "" + toke);
            if (toke) {
                camera.takePicture(null, null, jpeg);
            }
        }
    };
    /**
     * Receives the JPEG after takePicture. The loading dialog is shown on the UI thread, and
     * decoding, detection and upload run on a new thread.
     */
    Camera.PictureCallback jpeg = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            runOnUiThread(()->{LoadingUtils.showLoadingProgressDialog(Camera6Activity.this, "识别中...");});
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        bitmapCamera = BitmapFactory.decodeByteArray(data, 0, data.length);
                        bitmapCamera = matrixBitmap(bitmapCamera, 90);
                        Mat rgbMat = new Mat();
                        Bitmap bmp32 = bitmapCamera;
                        Utils.bitmapToMat(bmp32, rgbMat);
                        // Keeps only the centered square, which is the region searched for the QR
                        // code and later uploaded.
                        rgbMat = reSizeMat(rgbMat);


                        final String detectionResult = sbPhone(rgbMat);

                        // An empty result counts as a failure only when codeCheck is set.
                        // Otherwise the photo is uploaded with an empty decoded text.
                        if(TextUtils.isEmpty(detectionResult)){
                            if(codeCheck) {
                                if(num < codeCheckNum){
                                    runOnUiThread(()->{Toast.makeText(getApplicationContext(), "未识别到二维码信息,请重新拍摄", 0).show();});
                                    LoadingUtils.cancelProgressDialog();
                                    // Preview stops after takePicture, so it must be restarted
                                    // before the next capture.
                                    camera.startPreview();//重新预览
                                    num++;
                                    return;
                                }else{
                                    // Result code 104 tells the caller that the allowed retakes
                                    // were used up without a QR code.
                                    setResult(104);
                                    finish();
                                    return;
                                }
                            }
                        }

                        // Target bitmap has the cropped Mat's size, so matToBitmap can copy the
                        // pixels into it.
                        Bitmap bitmap32 = Bitmap.createBitmap(rgbMat.width(), rgbMat.height(), Bitmap.Config.ARGB_8888);
                        Utils.matToBitmap(rgbMat, bitmap32, false); //cv::Mat rgb -> bmp32
                        bitmap32 = compressImage(bitmap32);

                        Bitmap bitmap = WaterMaskUtil.saveWaterMask(Camera6Activity.this,0, bitmap32,
                                lg,
                                lat,
                                adress);

                        // Returned path is passed on as fileUrl and returned to the caller on
                        // success.
                        String f = SaveFileUtil.saveBitmap(mContext, bitmap);

                        String base64 = ImageUtil.bitmapToBase64(bitmap);
                        // Arguments map by position, so the decoded text becomes upload's params
                        // and the intent's params becomes verifyParams.
                        upload(token,base64,f,detectionResult,params);

                    } catch (Exception e) {
                        runOnUiThread(() -> {
                            if (Camera6Activity.this.camera != null) {
                                Camera6Activity.this.camera.startPreview();
                            }
                            LoadingUtils.cancelProgressDialog();
                        });
                        e.printStackTrace();
                        Log.e("TAG","" + e.getMessage());
                    }
                }
            }).start();

        }
    };

    /**
     * 检测二维码
     */
    List<Mat> points = new ArrayList<Mat>();

    /**
     * Returns the first decoded QR string, or "" when nothing is decoded. The detected corner
     * points go into the shared points field.
     */
    public String sbPhone(Mat input) {
        List<String> result = weChatQRCode.detectAndDecode(input, points);
        if(result.size() ==0)return "";
        return result.get(0);
    }

    /**
     * Crops a width-by-width square centered vertically, so it needs height of at least width. For
     * example, a 1080x1920 frame gives top 420 and rows 420 to 1499.
     */
    private Mat reSizeMat(Mat srcImage) {
        int width = srcImage.width();
        int height = srcImage.height();
        int top = (height - width) / 2;
        Rect rect = new Rect(0, top, width, width);
        return new Mat(srcImage, rect);
    }

    /**
     * Rotates by i degrees with filtering. For 90 degrees the output's width and height are
     * swapped, for example 1920x1080 becomes 1080x1920.
     */
    public Bitmap matrixBitmap(Bitmap bitmap, int i) {
        Matrix m = new Matrix();
        m.postRotate(i);
        Bitmap samllBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return samllBitmap;
    }

    /**
     * 上传服务器
     */
    private void upload(String token, String path, String fileUrl, String params,String verifyParams) {
        // Request body: the Base64 image, the caller's verifyParams, isGetResultImage "0" and the
        // send time as a timestamp.
        DataBean dataBean = new DataBean();
        dataBean.setImage(path);

        dataBean.setVerifyParams(verifyParams);
        dataBean.setIsGetResultImage("0");
        dataBean.setSendTimestamp(TimeUtil.getSystemTimeSSSlogn() + "");

        doPostAsyncJson(token, aiUrl, dataBean, new OkhttpCallbackUtils<DataBean>(new TypeReference<BaseBeanRsp<DataBean>>() {}) {
            @Override
            public void onFailure(IOException e) {
                // On a network failure the exception text is shown, the dialog is closed and the
                // preview restarted, so the user can retake.
                super.onFailure(e);
                if (!TextUtils.isEmpty(e + ""))
                    Toast.makeText(Camera6Activity.this, e + "", Toast.LENGTH_LONG).show();
                LoadingUtils.cancelProgressDialog();
                if (camera != null) {
                    camera.startPreview();//重新预览
                }
            }

            @Override
            public void onResponse(BaseBeanRsp<DataBean> result) {
                super.onResponse(result);
                LoadingUtils.cancelProgressDialog();
                if (result.data != null) {
                    // On success, result code 103 carries the decoded QR text as "result", the
                    // saved file path and the verify params. When data is null, nothing further
                    // happens.
                    if ("1".equals(result.data.getResult())) {//成功1
                        showText("验证成功");
                        Intent intent = new Intent();
                        intent.putExtra("result", params);
                        intent.putExtra("fileUrl", fileUrl);
                        intent.putExtra("params", verifyParams);
                        setResult(103, intent);
                        finish();
                    } else {
                        // Clears the capture flag after a rejection, then shows the server message
                        // and restarts the preview.
                        toke = false;
                        if (!TextUtils.isEmpty(result.data.getMsg() + "")) showText(result.data.getMsg() + "");
                        camera.startPreview();//重新预览
                        Handler handler = new Handler();
                    }
                }

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the preview and releases the camera, so it is not left held after the screen
        // closes.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Frees the last captured bitmap's pixels and drops the reference.
        if (bitmapCamera != null) {
            bitmapCamera.recycle();
            bitmapCamera = null;
        }
    }
}
