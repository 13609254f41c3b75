/*
 * Narrows the generic OkhttpCallbackUtils to BaseBeanRsp<T> results. The constructor hands the
 * base class the full generic type held by the fastjson TypeReference. parsed casts the object it
 * receives and passes it to onResponse.
 */
package com.fenrator.hhh.h5new.network;

import com.alibaba.fastjson.TypeReference;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;

/**
 * 同 org.opencv.utils.OkhttpCallbackUtils，按 responsebean.BaseBeanRsp 解析，在主线程回调。
 */
public abstract class OkhttpCallbackUtils<T> extends org.opencv.utils.OkhttpCallbackUtils<T> {

    public OkhttpCallbackUtils(TypeReference<BaseBeanRsp<T>> type) {
        super(type.getType());
    }

    /**
     * Empty by default; subclasses override it to use the result.
     */
    public void onResponse(BaseBeanRsp<T> rsp) {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void parsed(Object rsp) {
        onResponse((BaseBeanRsp<T>) rsp);
    }
}
