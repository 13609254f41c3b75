// Stand-in for the AgentWeb Downloader's ResourceRequest (com.download.library, JitPack only): one
// download. enqueue() fetches the url with HttpURLConnection on its own thread (following redirects,
// retrying after I/O errors), saves it to the target and reports start, progress and result to the
// listener on the main thread; with the indicator on, a notification shows the progress.
package com.download.library;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.URLUtil;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Each try in the loop below downloads the whole file again from byte 0. This stub sends no Range
 * header, whereas the library can resume an interrupted download from where it stopped.
 */
public class ResourceRequest {
    private static final String CHANNEL = "download";

    private final Context context;
    private final Extra extra = new Extra();
    private final Handler main = new Handler(Looper.getMainLooper());

    ResourceRequest(Context context) {
        this.context = context;
        extra.userAgent = System.getProperty("http.agent");
    }

    public ResourceRequest url(String url) {
        extra.url = url;
        return this;
    }

    public ResourceRequest target(File target) {
        extra.target = target;
        return this;
    }

    /** Progress every 200 ms instead of every second. */
    public ResourceRequest quickProgress() {
        extra.quickProgress = true;
        return this;
    }

    public ResourceRequest setEnableIndicator(boolean enable) {
        extra.enableIndicator = enable;
        return this;
    }

    /** Opens the finished file with another app when the listener does not handle the result. */
    public ResourceRequest autoOpenIgnoreMD5() {
        extra.autoOpen = true;
        return this;
    }

    /** How many more tries after a failed one. */
    public ResourceRequest setRetry(int retry) {
        extra.retry = Math.max(0, retry);
        return this;
    }

    /** Connect and read time-out, in ms. */
    public ResourceRequest setBlockMaxTime(long blockMaxTime) {
        extra.blockMaxTime = blockMaxTime;
        return this;
    }

    public void enqueue(final DownloadListenerAdapter listener) {
        Thread t = new Thread(() -> run(listener), "Downloader");
        t.setDaemon(true);
        t.start();
    }

    private void run(DownloadListenerAdapter listener) {
        long started = SystemClock.elapsedRealtime();
        Throwable error = null;
        for (int attempt = 0; attempt <= extra.retry; attempt++) {
            try {
                download(listener, started, attempt == 0);
                error = null;
                break;
            } catch (IOException e) {
                error = e;
            }
        }
        final Throwable result = error;
        File file = extra.file != null ? extra.file : new File(folder(), URLUtil.guessFileName(extra.url, null, null));
        final Uri uri = Uri.fromFile(file);
        main.post(() -> {
            notifyIndicator(result == null ? "下载完成" : "下载失败", 100, 100, true);
            boolean handled = listener.onResult(result, uri, extra.url, extra);
            if (!handled && result == null && extra.autoOpen) open(file);
        });
    }

    private File folder() {
        if (extra.target != null && (extra.target.isDirectory() || !extra.target.getName().contains("."))) {
            return extra.target;
        }
        if (extra.target != null) return extra.target.getParentFile();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return dir != null ? dir : context.getFilesDir();
    }

    private void download(DownloadListenerAdapter listener, long started, boolean first) throws IOException {
        int timeout = (int) Math.min(Integer.MAX_VALUE, Math.max(0, extra.blockMaxTime));
        HttpURLConnection c = (HttpURLConnection) new URL(extra.url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setInstanceFollowRedirects(true);
            if (extra.userAgent != null) c.setRequestProperty("User-Agent", extra.userAgent);
            int code = c.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code + " for " + extra.url);
            extra.contentDisposition = c.getHeaderField("Content-Disposition");
            String type = c.getContentType();
            extra.mimetype = type == null ? null : type.split(";")[0].trim();
            extra.contentLength = c.getContentLengthLong();
            File dir = folder();
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            extra.file = extra.target != null && !extra.target.equals(dir) ? extra.target
                    : new File(dir, URLUtil.guessFileName(extra.url, extra.contentDisposition, extra.mimetype));
            if (first) {
                main.post(() -> listener.onStart(extra.url, extra.userAgent, extra.contentDisposition,
                        extra.mimetype, extra.contentLength, extra));
            }
            long interval = extra.quickProgress ? 200 : 1000;
            long loaded = 0;
            long lastReport = 0;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(extra.file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    loaded += n;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= interval) {
                        lastReport = now;
                        progress(listener, loaded, now - started);
                    }
                }
            }
            progress(listener, loaded, SystemClock.elapsedRealtime() - started);
        } finally {
            c.disconnect();
        }
    }

    private void progress(DownloadListenerAdapter listener, long loaded, long used) {
        final long length = extra.contentLength;
        main.post(() -> {
            listener.onProgress(extra.url, loaded, length, used);
            notifyIndicator("正在下载", loaded, length, false);
        });
    }

    private void notifyIndicator(String text, long loaded, long length, boolean done) {
        if (!extra.enableIndicator) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(done ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(URLUtil.guessFileName(extra.url, extra.contentDisposition, extra.mimetype))
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setOngoing(!done);
        if (!done) b.setProgress(100, length > 0 ? (int) (loaded * 100 / length) : 0, length <= 0);
        nm.notify(extra.url.hashCode(), b.build());
    }

    private void open(File file) {
        try {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, extra.mimetype)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (IllegalArgumentException | ActivityNotFoundException e) {
            // no provider path for the folder, or no app for the type: the file stays where it is
        }
    }
}
