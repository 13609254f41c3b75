/*
 * Downloads a URL asynchronously with one OkHttpClient owned by a lazily created singleton, and
 * streams the body to a file in a folder under external storage. download builds and enqueues the
 * request. The callback picks the folder through isExistDir and the file name through getName,
 * then copies the body in 8 KB chunks while reporting percent progress. A malformed URL fails on
 * the caller's thread; every other outcome is reported from OkHttp's worker thread.
 */
package com.fenrator.hhh.h5new.tools;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with OkHttp into a folder under external storage (saveDir is relative to
 * it). The listener is called on the download thread.
 */
public class DownloadUtil {
    private static DownloadUtil downloadUtil;
    /**
     * A single client lets all downloads share its connection pool and dispatcher threads.
     */
    private final OkHttpClient okHttpClient = new OkHttpClient();

    private DownloadUtil() {
    }

    /**
     * synchronized, so two threads calling get() for the first time at once cannot create two
     * instances.
     */
    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    public void download(final String url, final String saveDir, final DownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s)
            // URL, so failure is reported before anything is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status such as 404 counts as failure. The response is closed here
                // because the finally block below is not reached on this path.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(isExistDir(saveDir), getName(response, url));
                // contentLength is -1 when the server sends no length, which is why progress is
                // only reported when total > 0.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // The product sum * 100 is computed in long, so large files don't
                            // overflow; e.g. 4096 of 8192 bytes gives 50. Progress is sent after
                            // every chunk, so the same percent may repeat.
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    fos.flush();
                } catch (IOException e) {
                    // The partial file is deleted on a read or write error, so no truncated file
                    // stays under that name.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // Closing the response releases the connection whether copying worked or not.
                    // Success is reported only after this.
                    response.close();
                }
                listener.onDownloadSuccess(file.getAbsolutePath());
            }
        });
    }

    /** The folder under external storage, created when missing. */
    private File isExistDir(String saveDir) {
        File dir = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!dir.exists()) {
            // The mkdirs result is ignored. If the folder can't be made, opening the
            // FileOutputStream fails and the download is reported as failed.
            dir.mkdirs();
        }
        return dir;
    }

    /** The file name the server gives in Content-Disposition, else the URL's last path segment. */
    private String getName(Response response, String url) {
        // Captures the filename value up to a quote or semicolon, e.g. attachment;
        // filename="a.pdf" gives a.pdf. The "" default means no match when the header is absent.
        Matcher m = Pattern.compile("filename=\"?([^\";]+)").matcher(response.header("Content-Disposition", ""));
        // getName keeps only the last path part of the server's name, e.g. "../../a.apk" becomes
        // "a.apk".
        String name = m.find() ? new File(m.group(1)).getName() : Uri.parse(url).getLastPathSegment();
        // When neither source gives a name, e.g. a URL with no path, the current time in
        // milliseconds is used.
        return TextUtils.isEmpty(name) ? String.valueOf(System.currentTimeMillis()) : name;
    }

    public interface DownloadListener {
        void onDownloadSuccess(String path);

        void onDownloadFailed();

        void onDownloading(int progress);
    }
}
