/*
 * Takes a photo without a window of its own. onCreate asks for the camera permission if needed and
 * launches the system camera, which writes into a cache file exposed through a FileProvider. On
 * success it opens the screen built by reviewIntent. When that screen returns while this activity
 * is still running, the camera opens again. picPath links these steps and is saved across
 * re-creation. Subclasses replace reviewIntent and reuse putPhotoExtras for the shared extras.
 */
package com.fenrator.hhh.h5new.home.ixridor;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 水印相机（无布局）：用系统相机拍照，再交给 ReviewPhotoActivity 加日期、时间、姓名、地址水印。
 * Extras："PhotoType"（原样转交），"Address"（水印地址，没有时用当前定位地址），
 * 转交时地址放在 StaticParam.CUR_ADDRESS 下。预览页取消时重新拍照，保存后由 removeActis3() 一并关闭。
 */
public class MyPhotoActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_CAMERA = 1;
    private static final int REQUEST_TAKE = 2;
    private static final int REQUEST_REVIEW = 3;

    /**
     * Path of the file the camera is told to write, set anew for each shot.
     */
    protected String picPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActis3(this);
        // On re-creation only the path is restored and no second camera is started, since the
        // earlier capture or review is still in progress.
        if (savedInstanceState != null) {
            picPath = savedInstanceState.getString("picPath");
        } else {
            takePhoto();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picPath", picPath);
    }

    /**
     * EasyPermissions calls this method again once RC_CAMERA is granted, so the early return after
     * requesting does not end the flow.
     */
    @AfterPermissionGranted(RC_CAMERA)
    private void takePhoto() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "拍照需要使用相机", RC_CAMERA, Manifest.permission.CAMERA);
            return;
        }
        // Each shot gets its own time-named file in the cache folder.
        File file = new File(getCacheDir(), "mark_" + System.currentTimeMillis() + ".jpg");
        picPath = file.getAbsolutePath();
        // getUriForFile throws unless a FileProvider with the package name as its authority covers
        // the cache folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The grant flags let the camera app write the picture through the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_TAKE);
        } catch (ActivityNotFoundException e) {
            TostUtil.show("当前设备不支持拍照");
            // This activity has no layout, so with no camera app there is nothing left to show.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TAKE) {
            if (resultCode == RESULT_OK) {
                startActivityForResult(reviewIntent(), REQUEST_REVIEW);
            } else {
                // On a cancelled or failed capture the unused file is deleted before closing.
                new File(picPath).delete();
                finish();
            }
        } else if (requestCode == REQUEST_REVIEW && !isFinishing()) {
            // 预览页取消（照片已由预览页删除）：重拍
            takePhoto();
        }
    }

    /**
     * 预览页的 Intent
     */
    protected Intent reviewIntent() {
        Intent intent = new Intent(this, ReviewPhotoActivity.class);
        // "PhotoType" defaults to 1 when the caller left it out.
        intent.putExtra("PhotoType", getIntent().getIntExtra("PhotoType", 1));
        putPhotoExtras(intent);
        return intent;
    }

    protected void putPhotoExtras(Intent intent) {
        // One Date feeds both formats, so a shot at midnight cannot get one day's date and the
        // next day's time.
        Date now = new Date();
        String address = getIntent().getStringExtra("Address");
        intent.putExtra(StaticParam.PIC_PATH, picPath);
        // A fixed locale keeps the date and time text the same whatever the device language is.
        intent.putExtra(StaticParam.CUR_DATE, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now));
        intent.putExtra(StaticParam.CUR_TIME, new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
        // App.address is read at the moment the review screen is built.
        intent.putExtra(StaticParam.CUR_ADDRESS, TextUtils.isEmpty(address) ? App.address : address);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result is what lets EasyPermissions call the callbacks below and rerun
        // takePhoto.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial closes the screen instead of asking again.
        TostUtil.show("您拒绝了「拍照」所需要的相机权限!");
        finish();
    }
}
