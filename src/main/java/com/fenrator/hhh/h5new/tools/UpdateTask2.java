/*
 * AsyncTask that downloads an APK over HttpURLConnection into cacheDir/apk and hands it to the
 * system package installer. onPreExecute may show a non-cancelable horizontal progress dialog on
 * the UI thread. doInBackground streams the body in 8 KB chunks and publishes percent progress.
 * onPostExecute dismisses the dialog, then either toasts a failure when the result is null or
 * starts installation. Returning null is the one failure signal for every error in the download
 * step.
 */
package com.fenrator.hhh.h5new.tools;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK into the app cache folder and then opens the system installer on it
 * through the app's FileProvider. With showProgress the download shows a progress dialog.
 */
public class UpdateTask2 extends AsyncTask<Void, Integer, File> {
    /**
     * This must match the authority of the app's declared FileProvider; otherwise getUriForFile
     * throws IllegalArgumentException.
     */
    private static final String AUTHORITY = "com.fenrator.hhh.h5new";

    private final Context context;
    private final String apkUrl;
    private final boolean showProgress;
    /**
     * Set only when the dialog is actually shown, so the later steps check it for null.
     */
    private ProgressDialog dialog;

    public UpdateTask2(Context context, String apkUrl, boolean showProgress) {
        this.context = context;
        this.apkUrl = apkUrl;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        // A dialog needs an Activity window. With any other context, or a finishing activity, the
        // download still runs without a dialog.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("正在下载新版本...");
            dialog.setMax(100);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    @Override
    protected File doInBackground(Void... voids) {
        File dir = new File(context.getCacheDir(), "apk");
        // Returns null only when the folder is missing and can't be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = Uri.parse(apkUrl).getLastPathSegment();
        // A file with the same name from an earlier download is overwritten.
        File file = new File(dir, TextUtils.isEmpty(name) ? "update.apk" : name);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(apkUrl).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200, such as 206 or a redirect HttpURLConnection did not
            // follow, yields null before any file is written.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // getContentLength is -1 when the length is unknown; progress is then never published
            // and the dialog stays at 0.
            long total = conn.getContentLength();
            long sum = 0;
            byte[] buf = new byte[8192];
            try (InputStream is = conn.getInputStream(); FileOutputStream fos = new FileOutputStream(file)) {
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    if (total > 0) {
                        // Computed in long, so 5 MB of 20 MB gives 25 without overflow.
                        publishProgress((int) (sum * 100 / total));
                    }
                }
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // The partial APK is deleted so a broken file is never passed to the installer.
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                // disconnect runs on every path, including the early return for a bad status.
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (dialog != null) {
            dialog.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The activity went away during the download.
            }
        }
        // Folder failure, bad status and I/O errors all arrive as null, so the user sees one
        // generic message.
        if (file == null) {
            TostUtil.show("下载失败，请稍后重试！");
            return;
        }
        install(file);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // Before N the installer opens the file directly. The APK is made world-readable and
            // its folder world-executable because the cache folder is private to the app.
            apk.setReadable(true, false);
            apk.getParentFile().setExecutable(true, false);
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TostUtil.show("无法打开安装程序！");
        }
    }
}
