package com.fenrator.hhh.h5new.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The parts of the phone the jobs reach beyond the app: the media store over pictures placed in the
 * device's storage, the camera and gallery apps, camera surfaces, the system's permission answers,
 * the dialer, sensors and the location stand-in's position.
 */
final class Phone {
    private Phone() {
    }

    static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static void grantCameraAndStorage() {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The user refuses what the screen last asked for in the system's permission dialog. */
    static void deny(Activity a) {
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, -1);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked, results);
    }

    static File save(Bitmap b, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Photos placed in the device's storage, listed by the media store. */
    static List<File> photosInGallery(int n) throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        List<File> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(save(AppHost.picture(i % 2 == 0 ? Color.RED : Color.BLUE), new File(dir, "IMG_" + i + ".jpg")));
        }
        return out;
    }

    /** The content Uri the media store gives a file in the device's storage. */
    static Uri mediaUri(File file) {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        List<File> files = new ArrayList<>();
        MediaProvider.collect(Environment.getExternalStorageDirectory(), files);
        return Uri.parse("content://media/external/file/" + (files.indexOf(file) + 1));
    }

    /** The system makes the preview surface of a camera screen. */
    static void surfaceReady(android.view.SurfaceView view) {
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
        for (android.view.SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, 480, 640);
        }
    }

    /** The system makes the texture of a TextureView available. */
    static void textureReady(android.view.TextureView view) {
        android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 480, 640);
    }

    /** A file the page's server holds (uploaded as another client does); its URL. */
    static String serverFile(String name, String type, byte[] data) throws Exception {
        okhttp3.MultipartBody body = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("afiles", name, okhttp3.RequestBody.create(okhttp3.MediaType.parse(type), data)).build();
        okhttp3.Request request = new okhttp3.Request.Builder().url(PAGE_SERVER + "AppServer/file/Upload").post(body).build();
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject().get("data").getAsString();
        }
    }

    /** The page's own server (the web-app tile's serverurl), reached through the hosts file. */
    static final String PAGE_SERVER = "http://app.example:8080/";

    /**
     * A camera app that answers capture requests; the phone has been on for a while (PictureSelector
     * takes taps within 600 ms of boot for double taps).
     */
    static void cameraAppInstalled() {
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), "com.android.camera");
    }

    private static void install(Intent intent, String pkg) {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = pkg;
        info.activityInfo.name = pkg + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The camera app answers a capture request: the picture goes to EXTRA_OUTPUT. */
    static void cameraTakes(AppHost host, Bitmap picture) throws Exception {
        host.runUntil(() -> host.request(MediaStore.ACTION_IMAGE_CAPTURE) != null, 5000);
        Intent request = host.request(MediaStore.ACTION_IMAGE_CAPTURE);
        assertNotNull("no capture request\n" + host.screen(), request);
        Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the app's FileProvider names its cache folder "cache"; the media store opens its own files
        try (OutputStream os = MediaStore.AUTHORITY.equals(out.getAuthority())
                ? RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(out)
                : new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), out.getPath().substring("/cache/".length())))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        host.answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, new Intent());
    }

    /**
     * Plays the camera app for the watermark camera (MyPhotoActivity) on top: writes a picture to
     * the file it asks for and answers OK, then saves on the review screen.
     */
    static void takeWatermarkPhoto(AppHost host) throws Exception {
        Activity camera = host.waitFor(com.fenrator.hhh.h5new.home.ixridor.MyPhotoActivity.class);
        cameraTakes(host, AppHost.picture(0xFF3366CC));
        Activity review = host.waitFor(com.fenrator.hhh.h5new.home.ixridor.ReviewPhotoActivity.class);
        review.findViewById(R.id.iv_save).performClick();
        host.runUntil(() -> camera.isFinishing() && review.isFinishing(), 15000);
    }

    /** A phone as the punch tile wants it: a dialer, a light sensor and a radio. */
    static void phone() {
        install(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")), "com.android.dialer");
        shadowOf((android.hardware.SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE))
                .addSensor(org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LIGHT));
        org.robolectric.shadows.ShadowBuild.setRadioVersion("21C20B686S000C000");
    }

    /** Where the location stand-in puts the phone. */
    static void at(double lat, double lon) {
        System.setProperty("baidu.location.lat", String.valueOf(lat));
        System.setProperty("baidu.location.lon", String.valueOf(lon));
    }

    static void clearLocation() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lon");
    }

    /** What the replacement server serves at a URL it handed out. */
    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The device's media store over the files in its storage: image rows with _id and _data. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<File> files = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), files);
            boolean images = uri.getPath().contains("/images/");
            String[] cols = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA};
            MatrixCursor c = new MatrixCursor(cols);
            String id = args != null && args.length == 1 ? args[0]
                    : uri.getLastPathSegment().matches("\\d+") ? uri.getLastPathSegment() : null;
            for (int i = files.size() - 1; i >= 0; i--) {
                if (id != null ? !id.equals(String.valueOf(i + 1)) : images && !files.get(i).getName().endsWith(".jpg")) {
                    continue;
                }
                Object[] row = new Object[cols.length];
                for (int k = 0; k < cols.length; k++) {
                    row[k] = cols[k].equals(MediaStore.MediaColumns.DATA) ? files.get(i).getAbsolutePath()
                            : cols[k].equals(MediaStore.MediaColumns.SIZE) ? files.get(i).length() : i + 1;
                }
                c.addRow(row);
            }
            return c;
        }

        static void collect(File dir, List<File> out) {
            File[] list = dir.listFiles();
            if (list != null) {
                java.util.Arrays.sort(list);
                for (File f : list) {
                    if (f.isDirectory()) {
                        collect(f, out);
                    } else {
                        out.add(f);
                    }
                }
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /** A new picture the camera will write: an empty file under its relative path. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String dir = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
            File file = new File(Environment.getExternalStorageDirectory(), (dir == null ? "DCIM/Camera" : dir) + "/"
                    + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            try {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } catch (java.io.IOException e) {
                return null;
            }
            List<File> files = new ArrayList<>();
            collect(Environment.getExternalStorageDirectory(), files);
            return Uri.withAppendedPath(uri, String.valueOf(files.indexOf(file) + 1));
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            Cursor c = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (!c.moveToFirst()) {
                throw new java.io.FileNotFoundException(uri.toString());
            }
            return android.os.ParcelFileDescriptor.open(new File(c.getString(0)), android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
