/*
 * Declares a second Retrofit service whose relative paths all sit under the AppServer prefix and
 * which mostly handles multipart uploads. idCard and facelogin use the same paths as in
 * NetworkApi, so the base URL of the Retrofit instance that creates each interface decides which
 * server receives the request. getWeather uses an absolute URL, so it reaches the same host
 * whichever base URL is configured. Each call returns a cold RxJava 2 Observable wrapping a
 * BaseBeanRsp, and no request is sent until something subscribes.
 */
package com.fenrator.hhh.h5new.network;

import com.fenrator.hhh.h5new.requestbean.BaseObjReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetLoginListRsp;
import com.fenrator.hhh.h5new.responsebean.GetWeatherRsp;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The upload methods expect a fully built MultipartBody from the caller, because Retrofit sends it
 * as is. Part names and media types are therefore fixed where the body is assembled, not here.
 */
public interface NetworkWebApi {

    /**
     * 身份证识别
     */
    @POST("AppServer/idCard")
    Observable<BaseBeanRsp<String>> idCard(@Body MultipartBody file);

    /**
     * 图片上传
     */
    @POST("AppServer/image/Upload")
    Observable<BaseBeanRsp<String>> upload(@Body MultipartBody file);

    /**
     * 人脸登录
     */
    @POST("AppServer/appFaceLogon")
    Observable<BaseBeanRsp<GetLoginListRsp>> facelogin(@Body MultipartBody body);

    /**
     * nfc绑定
     */
    @POST("AppServer/sample/saveXmHunNfcQrCode")
    Observable<BaseBeanRsp<String>> nfcNet(@Body BaseObjReq body);

    /**
     * AI图片上传
     */
    @POST("AppServer/AI/Upload")
    Observable<BaseBeanRsp<String>> aiUpload(@Body MultipartBody file);

    /**
     * 文件上传
     */
    @POST("AppServer/file/Upload")
    Observable<BaseBeanRsp<String>> fileupload(@Body MultipartBody file);

    /**
     * 视频上传
     */
    @POST("AppServer/vedio/Upload")
    Observable<BaseBeanRsp<String>> videoUpload(@Body MultipartBody file);

    /**
     * 获取天气
     */
    @GET("http://wthrcdn.etouch.cn/weather_mini")
    Observable<BaseBeanRsp<GetWeatherRsp>> getWeather(@Query("city") String city);

}
