/*
 * Wraps ZXing's PlanarYUVLuminanceSource, handing it all crop geometry and forwarding row, matrix
 * and crop calls, so callers get the Y-plane bytes of only the chosen rectangle.
 */
package zbar.utils;

import com.google.zxing.LuminanceSource;

/**
 * YUV 预览帧中取扫码框区域的亮度数据（Y 平面），由 ZXing 的同名实现完成裁剪与翻转。
 */
public class PlanarYUVLuminanceSource extends LuminanceSource {
    private final com.google.zxing.PlanarYUVLuminanceSource source;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                    int width, int height, boolean reverseHorizontal) {
        // The parent records the crop's width and height, not the full frame's, so they match the
        // delegate's output.
        super(width, height);
        source = new com.google.zxing.PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight,
                left, top, width, height, reverseHorizontal);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    /**
     * 裁剪区域的亮度，按行排列，长度 width * height
     */
    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    /**
     * Returns the delegate's own cropped source, which is ZXing's type rather than this wrapper.
     */
    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        return source.crop(left, top, width, height);
    }
}
