// Stand-in for OpenCV contrib's WeChatQRCode (org.opencv.wechat_qrcode; the contrib module with its
// CNN models is not in the served OpenCV build). The decoding is handed to ZXing core: the Mat is
// turned into 8-bit grey, read as a luminance source and searched for QR codes. The four model
// files are not used (ZXing needs none). For each code found, points gets a 4x1 CV_32FC2 Mat of
// corner estimates (the three finder-pattern centres and the fourth corner they imply).
package org.opencv.wechat_qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.qrcode.QRCodeMultiReader;
import com.google.zxing.qrcode.QRCodeReader;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class WeChatQRCode {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public WeChatQRCode(String detectorPrototxtPath, String detectorCaffeModelPath,
                        String superResolutionPrototxtPath, String superResolutionCaffeModelPath) {
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    public List<String> detectAndDecode(Mat img) {
        return detectAndDecode(img, new ArrayList<>());
    }

    /** Texts of the QR codes in img (empty when none); points is cleared and refilled. */
    public List<String> detectAndDecode(Mat img, List<Mat> points) {
        points.clear();
        List<String> texts = new ArrayList<>();
        if (img == null || img.empty()) return texts;
        Mat gray = img;
        if (img.channels() == 3) {
            gray = new Mat();
            Imgproc.cvtColor(img, gray, Imgproc.COLOR_RGB2GRAY);
        } else if (img.channels() == 4) {
            gray = new Mat();
            Imgproc.cvtColor(img, gray, Imgproc.COLOR_RGBA2GRAY);
        }
        if (gray.depth() != CvType.CV_8U) {
            Mat converted = new Mat();
            gray.convertTo(converted, CvType.CV_8U);
            gray = converted;
        }
        if (!gray.isContinuous()) gray = gray.clone();
        int width = gray.cols();
        int height = gray.rows();
        byte[] luminance = new byte[width * height];
        gray.get(0, 0, luminance);

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(luminance, width, height, 0, 0, width, height, false)));
        Result[] results;
        try {
            results = new QRCodeMultiReader().decodeMultiple(bitmap, hints);
        } catch (ReaderException e) {
            try {
                results = new Result[]{new QRCodeReader().decode(bitmap, hints)};
            } catch (ReaderException e2) {
                return texts;
            }
        }
        for (Result r : results) {
            texts.add(r.getText());
            points.add(corners(r.getResultPoints()));
        }
        return texts;
    }

    private static Mat corners(ResultPoint[] rp) {
        List<Point> list = new ArrayList<>();
        if (rp != null && rp.length >= 3) {
            // ZXing gives bottom-left, top-left, top-right; the bottom-right one completes the square
            list.add(new Point(rp[1].getX(), rp[1].getY()));
            list.add(new Point(rp[2].getX(), rp[2].getY()));
            list.add(new Point(rp[2].getX() + rp[0].getX() - rp[1].getX(), rp[2].getY() + rp[0].getY() - rp[1].getY()));
            list.add(new Point(rp[0].getX(), rp[0].getY()));
        } else if (rp != null) {
            for (ResultPoint p : rp) {
                if (p != null) list.add(new Point(p.getX(), p.getY()));
            }
        }
        return new MatOfPoint2f(list.toArray(new Point[0]));
    }
}
