package com.fenrator.hhh.h5new.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp 回调：用 fastjson 解析返回体，在主线程回调 onResponse / onFailure
 */
public abstract class OkhttpCallbackUtils<T> implements Callback {
    private final TypeReference<BaseBeanRsp<T>> type;

    public OkhttpCallbackUtils(TypeReference<BaseBeanRsp<T>> type) {
        this.type = type;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        TostUtil.runInUIThread(() -> onFailure(e));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body() == null ? "" : response.body().string();
        try {
            BaseBeanRsp<T> rsp = JSON.parseObject(body, type);
            TostUtil.runInUIThread(() -> onResponse(rsp));
        } catch (RuntimeException e) {
            IOException io = new IOException("bad response: " + body, e);
            TostUtil.runInUIThread(() -> onFailure(io));
        }
    }

    public void onFailure(IOException e) {
    }

    public void onResponse(BaseBeanRsp<T> rsp) {
    }
}
