/*
 * Builds a NetworkApi on Constants.URL with the "token" pref, and offers a typed form of
 * RetrofitUtils.toMain().
 */
package com.fenrator.hhh.h5new.network;

import io.reactivex.ObservableTransformer;

/**
 * 带登录 token 的接口
 */
public class RetrofitAuthUtils {

    public static NetworkApi createApi() {
        return RetrofitUtils.create(Constants.URL, "token").create(NetworkApi.class);
    }

    /**
     * 同 RetrofitUtils.toMain()，但保留返回类型（回调可直接用 lambda）
     */
    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<T, T> toMain() {
        // The cast is unchecked but holds, because the transformer only changes threads and passes
        // items through unchanged.
        return (ObservableTransformer<T, T>) RetrofitUtils.toMain();
    }
}
