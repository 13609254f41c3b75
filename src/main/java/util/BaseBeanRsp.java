package util;

/**
 * AI 校验接口的返回包装，字段同 org.opencv.utils.BaseBeanRsp（data 为返回数据）。
 */
public class BaseBeanRsp<DATA> extends org.opencv.utils.BaseBeanRsp<DATA> {
}
