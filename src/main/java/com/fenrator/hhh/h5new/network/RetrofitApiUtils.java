/*
 * Builds a NetworkWebApi on Constants.APIURL, read at each call, with the token from pref
 * "webtoken".
 */
package com.fenrator.hhh.h5new.network;

/**
 * H5 页面指定的接口地址（Constants.APIURL）和 token（pref webtoken）
 */
public class RetrofitApiUtils {

    public static NetworkWebApi createApi() {
        return RetrofitUtils.create(Constants.APIURL, "webtoken").create(NetworkWebApi.class);
    }
}
