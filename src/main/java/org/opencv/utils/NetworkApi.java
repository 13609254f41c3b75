/*
 * Retrofit interface that posts a DataBean as the request body and returns an RxJava Observable of
 * the BaseBeanRsp-wrapped response.
 */
package org.opencv.utils;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetworkApi {
    @POST("https://api.recognize.example/api/v1/app/HNTRecognize/verify/1.0?access_token=YOUR_ACCESS_TOKEN&corp_id=YOUR_CORP_ID")
    Observable<BaseBeanRsp<DataBean>> check(@Body DataBean bean);
}
