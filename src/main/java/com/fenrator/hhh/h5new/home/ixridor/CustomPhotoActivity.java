/*
 * Overrides only the review step. Taking the photo, asking for the permission and handling the
 * results all stay in MyPhotoActivity.
 */
package com.fenrator.hhh.h5new.home.ixridor;

import android.content.Intent;

/**
 * 自定义水印相机：与 MyPhotoActivity 相同的拍照流程，交给 ReviewCustomPhotoActivity，
 * 并转交页面给的水印内容 "contents" 和上传方式 "mini"。
 */
public class CustomPhotoActivity extends MyPhotoActivity {

    @Override
    protected Intent reviewIntent() {
        Intent intent = new Intent(this, ReviewCustomPhotoActivity.class);
        putPhotoExtras(intent);
        intent.putExtra("contents", getIntent().getStringExtra("contents"));
        // "mini" defaults to false when the caller leaves it out; unlike the parent, no
        // "PhotoType" is forwarded.
        intent.putExtra("mini", getIntent().getBooleanExtra("mini", false));
        return intent;
    }
}
