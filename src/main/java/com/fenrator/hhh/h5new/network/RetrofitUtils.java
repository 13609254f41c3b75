/*
 * Builds Retrofit instances with Gson conversion and RxJava2 call adapters, over an OkHttp client
 * with fixed timeouts. When a pref key is given, an interceptor adds that pref's token to each
 * request. toMain supplies the transformer that runs a call on the io scheduler and delivers the
 * results on the Android main thread.
 */
package com.fenrator.hhh.h5new.network;

import com.fenrator.hhh.h5new.tools.PrefUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口（有登录 token 时带上）
 */
public class RetrofitUtils {

    public static NetworkApi createApi() {
        // A new client and Retrofit are built on each call, so a changed Constants.URL applies to
        // later calls.
        return create(Constants.URL, "token").create(NetworkApi.class);
    }

    /**
     * @param tokenKey 每次请求时从该 pref 读出 token 放进请求头 "token"；为 null 则不加
     */
    static Retrofit create(String baseUrl, String tokenKey) {
        // 20 s to connect, 60 s to read a response.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS);
        if (tokenKey != null) {
            client.addInterceptor(chain -> {
                // The token is read per request, not when the client is built, so a token saved or
                // cleared later still applies to an existing instance.
                String token = PrefUtils.getString(App.getInstance(), tokenKey, "");
                Request request = chain.request();
                // An empty token means no header is sent; header() replaces any "token" header the
                // request already had.
                if (!token.isEmpty()) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * io 线程请求，主线程回调
     */
    public static <T> ObservableTransformer toMain() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // subscribeOn puts the request on an io thread; observeOn moves onNext, onError
                // and onComplete to the main thread, where views may be touched.
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
