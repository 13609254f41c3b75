package ixridor;

/**
 * AI 校验请求/返回体，字段同 org.opencv.utils.DataBean。
 */
public class DataBean extends org.opencv.utils.DataBean {
}
