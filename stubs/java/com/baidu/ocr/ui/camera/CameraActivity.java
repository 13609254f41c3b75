// Stand-in for the Baidu OCR UI module's CameraActivity (com.baidu.ocr.ui.camera, vendor source
// module, not served; the ID-card camera is a device and is not rebuilt). It asks the system for a
// picture (the camera app when there is one, else an image picker), writes it as JPEG to the
// "outputFilePath" it was given and returns RESULT_OK with "outputFilePath", "contentType" and the
// caller's "Mini" flag copied from the request; without a picture it returns
// RESULT_CANCELED.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    private static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    private static final String KEY_CONTENT_TYPE = "contentType";
    private static final String KEY_MINI = "Mini";
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        if (getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH) == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            capture = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        startActivityForResult(capture, REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) return;
        Intent request = getIntent();
        String outputPath = request.getStringExtra(KEY_OUTPUT_FILE_PATH);
        if (resultCode == RESULT_OK && data != null && save(data, new File(outputPath))) {
            Intent result = new Intent();
            result.putExtra(KEY_OUTPUT_FILE_PATH, outputPath);
            result.putExtra(KEY_CONTENT_TYPE, request.getStringExtra(KEY_CONTENT_TYPE));
            if (request.hasExtra(KEY_MINI)) result.putExtra(KEY_MINI, request.getBooleanExtra(KEY_MINI, false));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** A picked image comes as a Uri, a camera snapshot as the "data" bitmap. */
    private boolean save(Intent data, File out) {
        try {
            Bitmap bitmap = null;
            if (data.getData() != null) {
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null) return false;
            File dir = out.getParentFile();
            if (dir != null && !dir.exists()) dir.mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
