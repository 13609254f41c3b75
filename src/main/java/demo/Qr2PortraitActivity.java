/*
 * Runs a camera screen that shows each preview frame rotated by 270 degrees. After the photo
 * button is pressed, it takes the next frame, crops a square from it and decodes QR codes in the
 * crop. When a code is found, the crop is compressed, saved, base64-encoded and posted with the
 * token to the service URL from the launching intent. A result of "1" finishes with the decoded
 * text, file path, params and match rate under result code 103. A picked image returned for
 * request 201 is decoded the same way and finishes with code 101. The camera view is enabled only
 * once OpenCV has loaded in onResume, and the photo flag carries a button press from the UI thread
 * to the frame callback.
 */
package demo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.opencv.R;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBaseNew;
import org.opencv.android.CameraNewActivity;
import org.opencv.android.JavaCameraView;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.BaseBeanRsp;
import org.opencv.utils.ClickUtil;
import org.opencv.utils.DataBean;
import org.opencv.utils.DisplayUtil;
import org.opencv.utils.ImageUtil;
import org.opencv.utils.LoadingUtils;
import org.opencv.utils.OkhttpCallbackUtils;
import org.opencv.utils.SaveFileUtil;
import org.opencv.wechat_qrcode.WeChatQRCode;

public class Qr2PortraitActivity extends CameraNewActivity implements CameraBridgeViewBaseNew.CvCameraViewListener2 {

    private static final String TAG = "opencv";

    private CameraBridgeViewBaseNew mOpenCvCameraView;
    private ImageButton iv_photo;
    private TextView back;
    private ImageView iv_jx;


    private int num = 0;
    /**
     * Enables the camera view only on SUCCESS, which starts frame delivery; any other status goes
     * to the base handler.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS: {
                    Log.i(TAG, "OpenCV loaded successfully");
                    mOpenCvCameraView.enableView();
                }
                break;
                default: {
                    super.onManagerConnected(status);
                }
                break;
            }
        }
    };
    private String fileUrl;
    private int nums = 0;
    private boolean deal = true;
    private boolean opened = true;
    /**
     * Armed by the photo button and cleared by the next frame that sees it, so each accepted click
     * captures exactly one frame.
     */
    private boolean photo = false;
    private String params;
    private String aiUrl;
    private String token;
    private int numTow;
    private String firstfile;
    private Bitmap bitmap1;
    private BeepManager beepManager;
    private Camera.Parameters cameraParameters;
    private int squreWidth;

    public Qr2PortraitActivity() {
        Log.i(TAG, "Instantiated new " + this.getClass());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "called onCreate");
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture2);

        // params is only passed back on success, while aiUrl and token address the upload in
        // upload().
        params = getIntent().getStringExtra("params");
        opened = getIntent().getBooleanExtra("open", true);
        aiUrl = getIntent().getStringExtra("aiUrl");
        token = getIntent().getStringExtra("token");

        iv_photo = findViewById(R.id.iv_photo);
        back = findViewById(R.id.back);
        iv_jx = findViewById(R.id.iv_jx);
        mOpenCvCameraView = findViewById(R.id.tutorial1_activity_java_surface_view);
        mOpenCvCameraView.setVisibility(View.VISIBLE);
        mOpenCvCameraView.setCvCameraViewListener(this);
        mOpenCvCameraView.enableFpsMeter();
        JavaCameraView.mScale = 2f;


        beepManager = new BeepManager(this);
        beepManager.setPlayBeep(true);
        beepManager.setVibrate(true);

        //拍照
        iv_photo.setOnClickListener(v -> {
            // A click arms a capture only when ClickUtil.isNotFastClick(2000) returns true;
            // otherwise it is dropped.
            if (ClickUtil.isNotFastClick(2000)) {
                photo = true;
            } else {
                return;
            }
        });

        // The back button and the hardware back key both finish with result code 103 and no data.
        back.setOnClickListener(v -> {
            setResult(103);
            finish();
        });
        numTow = new Random().nextInt(10);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(103);
            finish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops frames while paused; onResume enables the view again through the loader callback.
        if (mOpenCvCameraView != null)
            mOpenCvCameraView.disableView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the library is not bundled, enabling happens later in the async callback; otherwise
        // the callback runs here synchronously.
        if (!OpenCVLoader.initDebug()) {
            Log.d(TAG, "Internal OpenCV library not found. Using OpenCV Manager for initialization");
            OpenCVLoader.initAsync("4.5.2", this, mLoaderCallback);
        } else {
            Log.d(TAG, "OpenCV library found inside package. Using it!");
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
        // The detector is created on each resume and used by both onCameraFrame and
        // onActivityResult.
        weChatQRCode = WechatQr.init(this);
        beepManager.updatePrefs();
    }

    @Override
    protected List<? extends CameraBridgeViewBaseNew> getCameraViewList() {
        return Collections.singletonList(mOpenCvCameraView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        beepManager.close();
        if (mOpenCvCameraView != null)
            mOpenCvCameraView.disableView();
    }

    public void onCameraViewStarted(int width, int height) {
    }

    public void onCameraViewStopped() {
    }

    @SuppressLint("ResourceType")
    @Override
    public Mat onCameraFrame(CameraBridgeViewBaseNew.CvCameraViewFrame inputFrame) {
        // detectAndDecode fills this shared list with corner Mats, so it is emptied before each
        // frame.
        points.clear();
        // release frees the pixel data but leaves the fields non-null, so the allocation block
        // below runs only on the first frame.
        if (dstGray != null) {
            dstGray.release();
        }
        if (dstRgb != null) {
            dstRgb.release();
        }
        Mat rgba = inputFrame.rgba();
        inputFrame.gray();
        // The frame centre is the rotation pivot; a 1280x720 frame gives (640, 360).
        center.x = rgba.cols() / 2;
        center.y = rgba.rows() / 2;

        // On the first frame, builds a 270-degree rotation about the centre at scale 1.0 and keeps
        // the output size at cols x rows.
        if (dstRgb == null) {
//          得到图像变换的转换矩阵
            rotationMatrix = Imgproc.getRotationMatrix2D(center, 270, 1.0);
//          获取原始图像的宽高
            dstRgb = new Mat(rgba.cols(), rgba.rows(), rgba.type());
            dstGray = new Mat(rgba.cols(), rgba.rows(), rgba.type());
//          设置输出图像大小, 并保持原有宽、高进行旋转
            size = new Size(rgba.cols(), rgba.rows());
        }
        // The rotated copy is what this method returns for display; decoding below works on the
        // unrotated rgba.
        Imgproc.warpAffine(rgba, dstRgb, rotationMatrix, size);
        int w = DisplayUtil.getScreenWith(this);
        // For example, a 1080-pixel-wide screen gives 880, which is lowered to the rotated frame
        // width if that is smaller.
        squreWidth = (w - 200);
        if (squreWidth > dstRgb.width()) {
            squreWidth = dstRgb.width();
        }
        // Runs on the frame thread, so icon and toast changes are posted with runOnUiThread.
        if (photo) {
            runOnUiThread(() -> iv_jx.setImageResource(R.mipmap.jx2));
            beepManager.playBeepSoundAndVibrate();
            photo = false;


            Mat bufferGray = reSizeMat(rgba);
            bitmap1 = Bitmap.createBitmap(bufferGray.width(), bufferGray.height(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(bufferGray, bitmap1, false);
            // Only the first decoded string is uploaded; if nothing decodes, the icon is reset and
            // the user is asked to retake.
            List<String> list = weChatQRCode.detectAndDecode(bufferGray, points);
            if (list.size() == 0) {
                runOnUiThread(() -> iv_jx.setImageResource(R.mipmap.jx));
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "照片未包含二维码信息，请重拍", Toast.LENGTH_SHORT).show());
            } else {
                Bitmap zoomBmp = compressImage(bitmap1);
                //base64
                String base64_1 = ImageUtil.bitmapToBase64(zoomBmp);
                //保存文件
                this.fileUrl = SaveFileUtil.saveBitmap(this, zoomBmp);
                //上传
                upload(base64_1, fileUrl, list.get(0), firstfile);
            }
        }
        // Returned on every frame, whether or not a capture ran.
        return dstRgb;
    }

    private Mat reSizeMat(Mat mat) {
        // Takes a square whose side is the frame height, starting at column height/2 - 100; for
        // 1280x720 this is x = 260, covering columns 260 to 979 and all rows, and the submatrix
        // shares pixels with the input.
        Rect roi = new Rect(mat.height() / 2 - 100, 0, mat.height(), mat.height());
        //原Mat截取这一区域
        Mat croppedMat = new Mat(mat, roi);
        return croppedMat;
    }

    /**
     * Shows a loading dialog, then posts the image, label position and result-image flag "0" to
     * aiUrl with the token; one of the two callbacks below dismisses the dialog.
     */
    private void upload(String base64_1, String fileUrl, String qrResult, String labelPosition) {
        //上传图片
        runOnUiThread(() -> LoadingUtils.showLoadingProgressDialog(this, "识别中..."));
        DataBean dataBean = new DataBean();
        dataBean.setImage(base64_1);
        dataBean.setLabelPosition(labelPosition);
        dataBean.setIsGetResultImage("0");
        doPostAsyncJson(token, aiUrl, dataBean, new OkhttpCallbackUtils<DataBean>(new TypeReference<BaseBeanRsp<DataBean>>() {
        }) {
            @Override
            public void onFailure(IOException e) {
                super.onFailure(e);
                Log.e("TAG1", e + "");
                // On failure the error text is toasted and the camera keeps running, so the user
                // can capture again.
                Toast.makeText(Qr2PortraitActivity.this, e + "", Toast.LENGTH_LONG).show();
                LoadingUtils.cancelProgressDialog();
            }

            @Override
            public void onResponse(BaseBeanRsp<DataBean> rsp) {
                super.onResponse(rsp);
                Log.e("TAG2", new Gson().toJson(rsp));
                LoadingUtils.cancelProgressDialog();
                // With no data the dialog is already gone and the screen simply stays open.
                if (rsp.data == null) {
                    return;
                }
                // Only result "1" finishes the screen; matchRate is getLabelIou() turned into a
                // string.
                if ("1".equals(rsp.data.getResult())) {
                    showText("验证成功");
                    Intent intent = new Intent();
                    intent.putExtra("result", qrResult);
                    intent.putExtra("fileUrl", fileUrl);
                    intent.putExtra("params", params);
                    intent.putExtra("matchRate", rsp.data.getLabelIou() + "");
                    setResult(103, intent);
                    finish();
                } else {
                    // On any other result the icon is reset and the server message shown, leaving
                    // the camera live for another try.
                    iv_jx.setImageResource(R.mipmap.jx);
                    showText(rsp.data.getMsg() + "");
                    new Handler().postDelayed(() -> {
                    }, 1000);
                }
            }
        });


    }

    //微信识别qrcode
    WeChatQRCode weChatQRCode = null;
    /**
     * Corner output shared by both decode paths; points.get(0) belongs to the first decoded code.
     */
    List<Mat> points = new ArrayList<>();

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);
        // Only an OK result for request 201 is handled; the picked image is reduced, converted to
        // a Mat and decoded.
        if (request == 201 && response == RESULT_OK) {
            String path = ImageUtil.getImageAbsolutePath(this, data.getData());
            Bitmap zoomBmp = ImageUtil.getSmallBitmap(path);
            Mat mat = new Mat();
            Utils.bitmapToMat(zoomBmp, mat);

            List<String> list = weChatQRCode.detectAndDecode(mat, points);
            if (list.size() == 0) {
                Toast.makeText(getApplicationContext(), "未识别到二维码信息", Toast.LENGTH_SHORT).show();
                return;
            }

            //识别二维码点画框提示
            mOpenCvCameraView.setVisibility(View.GONE);
            beepManager.playBeepSoundAndVibrate();
            // Frames the first code in yellow, then draws a white disc of radius 23 under a green
            // one of radius 20 at the top-left corner shifted by 50; rect (100, 80) puts the
            // marker at (150, 130).
            Rect rect = Imgproc.boundingRect(points.get(0));
            Imgproc.rectangle(mat, rect, yellow, 5);

            rect.x = rect.x + 50;
            rect.y = rect.y + 50;
            Imgproc.circle(mat, rect.tl(), 23, white, -1);
            Imgproc.circle(mat, rect.tl(), 20, green, -1);
            Utils.matToBitmap(mat, Bitmap.createBitmap(mat.width(), mat.height(), Bitmap.Config.ARGB_8888), true);
            // Waits one second after the beep, then returns the first decoded string with result
            // code 101.
            new Handler().postDelayed(() -> {
                Intent intent = new Intent();
                intent.putExtra("result", list.get(0));
                setResult(101, intent);
                finish();
            }, 1000);
        }
    }


    /**
     * Channel order is red, green, blue, matching the RGBA Mats these colours are drawn on.
     */
    Scalar yellow = new Scalar(255, 255, 0);
    Scalar green = new Scalar(0, 255, 0);
    Scalar white = new Scalar(255, 255, 255);
    Scalar red = new Scalar(255, 0, 0);
    Point center = new Point();


    /**
     * Created on the first frame and reused afterwards.
     */
    Mat dstRgb = null;
    Mat dstGray = null;
    Mat rotationMatrix = null;
    Size size = null;

}
