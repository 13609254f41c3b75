/*
 * Runs on a looper thread and turns camera preview frames into QR results for the activity. Each
 * decode message carries one frame. The luminance plane is rotated 90 degrees clockwise and cut to
 * the activity's crop rectangle. That crop goes to a WeChatQRCode detector, built once from model
 * files copied out of raw resources at construction. The first decoded string, or a failure, is
 * posted back to the activity's handler, and a quit message stops the looper.
 */
package zbar.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.opencv.R;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.wechat_qrcode.WeChatQRCode;

import zbar.CaptureActivity;
import zbar.utils.PlanarYUVLuminanceSource;

/**
 * 解码处理
 */
final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    /**
     * Supplies the crop rectangle, the reply handler, the raw model resources and the private
     * directory for them.
     */
    private final CaptureActivity activity;
    /**
     * Built once in initModelFile; stays null if any copy or the constructor throws, and then
     * every decode call fails inside its try block.
     */
    private WeChatQRCode mWeChatQRCode;
    /**
     * Copies of the four raw model resources, set and read only in initModelFile to give the
     * detector absolute paths.
     */
    private File mDetectorPrototxtFile = null;
    private File mDetectorCaffeModelFile = null;
    private File mSuperResolutionPrototxtFile = null;
    private File mSuperResolutionCaffeModelFile = null;
    /**
     * Cleared by the quit message so messages still queued behind it are dropped.
     */
    private boolean running = true;
    private Bitmap bitmap;
    private Mat matrix = null, dstGray = null;
    private Size size = null;
    Point center = new Point();
    Scalar greenScalar = new Scalar(0, 255, 0, 0), blueScalar = new Scalar(255, 0, 0);
    List<Mat> points = new ArrayList<>();

    /**
     * The implicit Handler() call binds to the current thread's looper, so this must be built on
     * the thread that will handle decode messages; the model copying also runs on that thread.
     */
    DecodeHandler(CaptureActivity activity) {
        this.activity = activity;
        initModelFile();
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == R.id.decode) {
            // arg1 and arg2 carry the frame width and height, obj the raw preview bytes.
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            running = false;
            // handleMessage runs on this looper's thread, so quitting it stops further dispatch.
            Looper.myLooper().quit();
        }
    }

    /**
     * Decode the data within the crop rectangle and report the result to the activity's handler.
     *
     * @param data   The YUV preview frame.
     * @param width  The width of the preview frame.
     * @param height The height of the preview frame.
     */
    private void decode(byte[] data, int width, int height) {
        // Stays null unless the detector returns at least one string; null selects the
        // decode_failed reply.
        String result = null;
        // Rotate the luminance plane by 90 degrees clockwise
        byte[] rotatedData = new byte[data.length];
        // Only the first width*height bytes, the luminance plane, are moved; the rest of
        // rotatedData stays zero. Pixel (x, y) lands in row x, column height-1-y of an image
        // height wide. With width 4 and height 3, pixel (1, 0) goes to index 1*3+3-0-1 = 5, which
        // is row 1, column 2, so the top row becomes the right column.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotatedData[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height swap to match the rotated image, so the crop and the Mat below use the
        // new dimensions.
        int tmp = width;
        width = height;
        height = tmp;
        data = rotatedData;

        // The rectangle is taken in rotated-image coordinates; its float edges are truncated to
        // ints below.
        RectF cropRectF = activity.initCrop();

        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                (int) cropRectF.left, (int) cropRectF.top, (int) cropRectF.width(), (int) cropRectF.height(), true);

        try {
            // One unsigned byte per pixel, rows = crop height and cols = crop width; put fills it
            // row by row from the origin with the crop's bytes.
            Mat mat = new Mat((int) cropRectF.height(), (int) cropRectF.width(), CvType.CV_8UC1);
            mat.put(0, 0, source.getMatrix());
            // When several codes are found, only the first string is kept.
            List<String> list = mWeChatQRCode.detectAndDecode(mat);
            if (list != null && list.size() > 0) {
                Log.i(TAG, list.toString());
                result = list.get(0);
            }
        } catch (Exception e) {
            // Any failure, including a null detector, is printed and leaves result null, so the
            // frame is reported as failed and the thread keeps running.
            e.printStackTrace();
        }

        // Each frame yields one reply, success or failure, unless the activity has no handler, in
        // which case the result is dropped.
        Handler handler = activity.getHandler();
        Log.e("TAG", "" + result);
        if (result != null) {
            if (handler != null) {
                // The decoded text travels in obj; the bundle carries the bitmap field under the
                // key "bitmap".
                Message message = Message.obtain(handler, R.id.decode_succeeded, result);
                Bundle bundle = new Bundle();
                bundle.putParcelable("bitmap", bitmap);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message message = Message.obtain(handler, R.id.decode_failed);
                message.sendToTarget();
            }
        }
    }

    /**
     * Copies the bundled model files into app storage and creates the detector from them.
     */
    private void initModelFile() {
        // Each resource is copied the same way: read into a 4096-byte buffer until read returns
        // -1, writing only byteCount bytes per pass so a short final read adds no stale bytes.
        try {
            InputStream inFile = activity.getResources().openRawResource(R.raw.detect_prototxt);
            // getDir creates the private directory if absent; FileOutputStream truncates existing
            // files, so each construction rewrites all four copies.
            File cascadeDir = activity.getDir("qrcode", Context.MODE_PRIVATE);
            mDetectorPrototxtFile = new File(cascadeDir, "detect.prototxt");
            // This local stream has the field's name and shadows it, so the File is reached as
            // this.mDetectorPrototxtFile; the same holds for the three later copies.
            FileOutputStream mDetectorPrototxtFile = new FileOutputStream(this.mDetectorPrototxtFile);
            byte[] buffer = new byte[4096];
            int byteCount;
            while (true) {
                byteCount = inFile.read(buffer);
                if (-1 == byteCount) {
                    break;
                }
                mDetectorPrototxtFile.write(buffer, 0, byteCount);
            }
            inFile.close();
            mDetectorPrototxtFile.close();


            inFile = activity.getResources().openRawResource(R.raw.detect_caffemodel);
            mDetectorCaffeModelFile = new File(cascadeDir, "detect.caffemodel");
            FileOutputStream mDetectorCaffeModelFile = new FileOutputStream(this.mDetectorCaffeModelFile);
            buffer = new byte[4096];
            while (true) {
                byteCount = inFile.read(buffer);
                if (-1 == byteCount) {
                    break;
                }
                mDetectorCaffeModelFile.write(buffer, 0, byteCount);
            }
            inFile.close();
            mDetectorCaffeModelFile.close();


            inFile = activity.getResources().openRawResource(R.raw.sr_prototxt);
            mSuperResolutionPrototxtFile = new File(cascadeDir, "sr.prototxt");
            FileOutputStream mSuperResolutionPrototxtFile = new FileOutputStream(this.mSuperResolutionPrototxtFile);
            buffer = new byte[4096];
            while (true) {
                byteCount = inFile.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                mSuperResolutionPrototxtFile.write(buffer, 0, byteCount);
            }
            inFile.close();
            mSuperResolutionPrototxtFile.close();


            inFile = activity.getResources().openRawResource(R.raw.sr_caffemodel);
            mSuperResolutionCaffeModelFile = new File(cascadeDir, "sr.caffemodel");
            FileOutputStream mSuperResolutionCaffeModelFile = new FileOutputStream(this.mSuperResolutionCaffeModelFile);
            buffer = new byte[4096];
            while (true) {
                byteCount = inFile.read(buffer);
                if (byteCount == -1) {
                    break;
                }
                mSuperResolutionCaffeModelFile.write(buffer, 0, byteCount);
            }
            inFile.close();
            mSuperResolutionCaffeModelFile.close();

            // The detector loads from these paths, so it can only be built after all four files
            // are written and closed.
            mWeChatQRCode = new WeChatQRCode(
                    this.mDetectorPrototxtFile.getAbsolutePath(),
                    this.mDetectorCaffeModelFile.getAbsolutePath(),
                    this.mSuperResolutionPrototxtFile.getAbsolutePath(),
                    this.mSuperResolutionCaffeModelFile.getAbsolutePath()
            );
        } catch (Exception e) {
            // Any exception ends the method here, leaving later files unwritten and mWeChatQRCode
            // null.
            Log.i("qwe", "----------" + e.toString());
        }
    }

}
