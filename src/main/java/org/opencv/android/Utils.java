/*
 * Converts between Android Bitmaps and OpenCV Mats by copying pixels through int and byte arrays,
 * with channels in RGBA order on the Mat side. bitmapToMat multiplies colour by alpha as it
 * writes. matToBitmap divides alpha back out unless premultiplyAlpha is true.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Bitmap 与 Mat 互转（经像素数组）。Mat 为 RGBA 顺序；与 OpenCV 一致，未指定时 Mat 中保存的是
 * 预乘 alpha 的颜色（不透明图片无差别）。
 */
public class Utils {

    /**
     * Bitmap（ARGB_8888 / RGB_565）转 CV_8UC4 RGBA
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        // Four bytes per pixel, in R, G, B, A order.
        byte[] data = new byte[pixels.length * 4];
        for (int i = 0, j = 0; i < pixels.length; i++, j += 4) {
            int c = pixels[i];
            // Unsigned shift keeps alpha in 0..255 instead of going negative for opaque pixels.
            int a = c >>> 24;
            int r = (c >> 16) & 0xff;
            int g = (c >> 8) & 0xff;
            int b = c & 0xff;
            // Example: a = 128 and r = 200 give 200*128/255 = 100 with integer division; opaque
            // pixels skip the multiply.
            if (a != 255) {
                r = r * a / 255;
                g = g * a / 255;
                b = b * a / 255;
            }
            data[j] = (byte) r;
            data[j + 1] = (byte) g;
            data[j + 2] = (byte) b;
            data[j + 3] = (byte) a;
        }
        // create reallocates only when size or type differ; put then writes all bytes from the
        // top-left.
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, data);
    }

    /**
     * CV_8UC1 / CV_8UC3 / CV_8UC4 转到同尺寸的 Bitmap。
     *
     * @param premultiplyAlpha true：Mat 中为未预乘的颜色；false：Mat 中为预乘颜色
     */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        int width = mat.cols();
        int height = mat.rows();
        // Sizes must match exactly because the pixel array is written straight into the bitmap
        // with no scaling.
        if (width != bmp.getWidth() || height != bmp.getHeight()) {
            throw new IllegalArgumentException("Mat " + width + "x" + height + " and Bitmap "
                    + bmp.getWidth() + "x" + bmp.getHeight() + " differ in size");
        }
        int type = mat.type();
        if (type != CvType.CV_8UC1 && type != CvType.CV_8UC3 && type != CvType.CV_8UC4) {
            throw new IllegalArgumentException("Mat type " + CvType.typeToString(type) + " not supported");
        }
        int channels = mat.channels();
        byte[] data = new byte[width * height * channels];
        mat.get(0, 0, data);
        int[] pixels = new int[width * height];
        for (int i = 0, j = 0; i < pixels.length; i++, j += channels) {
            int r = data[j] & 0xff;
            // Single-channel input is spread to gray on all three colours, and a missing alpha
            // channel counts as opaque.
            int g = channels == 1 ? r : data[j + 1] & 0xff;
            int b = channels == 1 ? r : data[j + 2] & 0xff;
            int a = channels == 4 ? data[j + 3] & 0xff : 255;
            if (!premultiplyAlpha && a != 255) {
                // Divides colour by alpha; for example, r = 100 and a = 128 give 100*255/128 =
                // 199, capped at 255. Fully transparent pixels become black.
                r = a == 0 ? 0 : Math.min(255, r * 255 / a);
                g = a == 0 ? 0 : Math.min(255, g * 255 / a);
                b = a == 0 ? 0 : Math.min(255, b * 255 / a);
            }
            pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
