package zbar.utils;

/**
 * 数字文本整理，同 org.opencv.utils.StringUtil.electricSymbol
 */
public class StringUtil extends org.opencv.utils.StringUtil {
}
