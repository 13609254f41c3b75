package ixridor;

/**
 * 加载进度框，同 org.opencv.utils.LoadingUtils。
 */
public class LoadingUtils extends org.opencv.utils.LoadingUtils {
}
