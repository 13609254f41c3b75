/*
 * Base Activity for camera pages with three helpers. compressImage shrinks a Bitmap by re-encoding
 * it as JPEG. doPostAsyncJson serializes a DataBean with fastjson and enqueues it on one lazily
 * created, shared OkHttp client. showText posts a toast to the UI thread, so it can be called from
 * any thread.
 */
package org.opencv.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.opencv.utils.DataBean;
import org.opencv.utils.OkhttpCallbackUtils;

/**
 * 相机页面基类：图片压缩、AI 校验接口的 JSON 提交、提示。
 */
public class CameraActivity extends Activity {
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /** 压缩目标（KB） */
    private static final int MAX_KB = 100;
    private static OkHttpClient sClient;

    /**
     * JPEG 质量从 100 起每次降 10，直到不超过 100KB（最低 10），解码后返回。
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Uses integer KB division, so 102399 bytes counts as 99 KB and stops the loop. Quality
        // steps through 100, 90, and so on down to 10, so there are at most ten encodes, and at
        // quality 10 the result may still exceed 100 KB. Example: 300 KB at 100, 180 KB at 90 and
        // 95 KB at 80 stops at quality 80.
        while (out.size() / 1024 > MAX_KB && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // If decoding fails, the original uncompressed bitmap is returned.
        return bitmap != null ? bitmap : image;
    }

    /**
     * 以 JSON POST 提交 body，token 放在请求头 "token"；结果经 callback 在主线程返回。
     */
    public void doPostAsyncJson(String token, String url, DataBean body, OkhttpCallbackUtils<?> callback) {
        Request request;
        try {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON_TYPE, JSON.toJSONString(body)));
            if (!TextUtils.isEmpty(token)) {
                builder.header("token", token);
            }
            request = builder.build();
        } catch (RuntimeException e) {
            callback.onFailure(null, new IOException("请求地址无效: " + url, e));
            return;
        }
        client().newCall(request).enqueue(callback);
    }

    public void showText(String text) {
        runOnUiThread(() -> Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show());
    }

    /**
     * Synchronized so that concurrent first calls create only one client, and all requests share
     * its connection pool and timeouts.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
