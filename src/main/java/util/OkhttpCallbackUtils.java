/*
 * Lets subclasses override an onResponse taking util.BaseBeanRsp: the final parent override casts
 * each response down and forwards it, and the empty default ignores it.
 */
package util;

import com.alibaba.fastjson.TypeReference;

/**
 * 同 org.opencv.utils.OkhttpCallbackUtils，按 util.BaseBeanRsp 解析并回调。
 */
public abstract class OkhttpCallbackUtils<T> extends org.opencv.utils.OkhttpCallbackUtils<T> {

    public OkhttpCallbackUtils(TypeReference<BaseBeanRsp<T>> reference) {
        super(reference);
    }

    public void onResponse(BaseBeanRsp<T> rsp) {
    }

    @Override
    public final void onResponse(org.opencv.utils.BaseBeanRsp<T> rsp) {
        // 解析类型来自构造参数，返回的就是 util.BaseBeanRsp
        onResponse((BaseBeanRsp<T>) rsp);
    }
}
