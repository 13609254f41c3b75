/*
 * Sends the scanned text back to the web page as a GETDATA broadcast limited to this package, then
 * closes. The broadcast carries the caller's dojson flag, which is false if the caller did not set
 * it.
 */
package com.fenrator.hhh.h5new.home.qrCode;

import android.content.Intent;

import com.fenrator.hhh.h5new.home.ActivityWebView;

/**
 * H5 页面 scanCode()：扫码结果以 GETDATA 广播（DATA、dojson）交回页面。
 */
public class Defined2Activity extends QRCodeActivity {

    @Override
    protected void onScanResult(String result) {
        Intent intent = new Intent(ActivityWebView.GETDATA);
        intent.setPackage(getPackageName());
        intent.putExtra("DATA", result);
        intent.putExtra("dojson", getIntent().getBooleanExtra("dojson", false));
        sendBroadcast(intent);
        finish();
    }
}
