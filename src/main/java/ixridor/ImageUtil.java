package ixridor;

/**
 * 图片工具，同 org.opencv.utils.ImageUtil（bitmapToBase64）。
 */
public class ImageUtil extends org.opencv.utils.ImageUtil {
}
