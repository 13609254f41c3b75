/*
 * Turns OkHttp's background callbacks into main-thread ones. The response body is parsed with
 * fastjson into the Type given at construction, and success or failure is posted to the main
 * looper. Subclasses override onResponse(BaseBeanRsp) and onFailure(IOException); the Call-based
 * overrides are final, so this routing cannot be bypassed. parsed sits between parsing and
 * onResponse and can be overridden to receive the parsed object as it is.
 */
package org.opencv.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 回调：用 fastjson 把返回体解析成 BaseBeanRsp，结果在主线程回调。
 * 非 2xx 或解析失败都走 onFailure(IOException)。
 */
public abstract class OkhttpCallbackUtils<T> implements Callback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Type type;

    public OkhttpCallbackUtils(TypeReference<? extends BaseBeanRsp<T>> reference) {
        // getType() carries the full generic type, so fastjson parses with T intact despite
        // erasure.
        this(reference.getType());
    }

    /** Parses into type; parsed(Object) hands the result on. */
    protected OkhttpCallbackUtils(Type type) {
        this.type = type;
    }

    public void onFailure(IOException e) {
    }

    public void onResponse(BaseBeanRsp<T> rsp) {
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        MAIN.post(() -> onFailure(e));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Reading, parsing and closing the body happen on OkHttp's thread; only the outcome is
        // posted to the main thread.
        IOException error = null;
        Object rsp = null;
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                error = new IOException("HTTP " + response.code());
            } else {
                // A missing body is treated as empty text, which parses to null and is reported as
                // an empty response.
                String text = body == null ? "" : body.string();
                rsp = JSON.parseObject(text, type);
                if (rsp == null) {
                    error = new IOException("empty response");
                }
            }
        } catch (IOException e) {
            error = e;
        } catch (RuntimeException e) {
            // Runtime parse errors are wrapped so every failure arrives as an IOException.
            error = new IOException(e.getMessage(), e);
        }
        final IOException failure = error;
        final Object result = rsp;
        MAIN.post(() -> {
            if (failure != null) {
                onFailure(failure);
            } else {
                parsed(result);
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected void parsed(Object rsp) {
        onResponse((BaseBeanRsp<T>) rsp);
    }
}
