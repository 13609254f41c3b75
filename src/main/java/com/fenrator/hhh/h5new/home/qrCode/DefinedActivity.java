package com.fenrator.hhh.h5new.home.qrCode;

/**
 * 发现页的“扫一扫”：与 QRCodeActivity 同一个扫码页面和结果处理。
 */
public class DefinedActivity extends QRCodeActivity {
}
