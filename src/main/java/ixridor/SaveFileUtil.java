package ixridor;

/**
 * 保存图片，同 org.opencv.utils.SaveFileUtil。
 */
public class SaveFileUtil extends org.opencv.utils.SaveFileUtil {
}
