/*
 * Behaves exactly like QRCodeActivity except for the title. The title must be set after
 * super.onCreate, because that call first writes the default title.
 */
package com.fenrator.hhh.h5new.home.qrCode;

import android.os.Bundle;

/**
 * 通讯录“扫一扫添加”：与 QRCodeActivity 相同（邀请二维码是网址，在 ActivityWebView 中打开）。
 */
public class QRWxCodeActivity extends QRCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("扫码添加");
    }
}
