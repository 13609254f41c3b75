/*
 * Runs AuthenticationResultActivity with "success" set to false, then replaces tv_status with
 * "审核中" after the parent's onCreate has set up the views.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.os.Bundle;

/**
 * 实名认证“审核中”（authStatus 2，人脸比对多次不合格后转人工审核）的结果页：
 * 与 AuthenticationResultActivity 相同的证件信息、重新认证和取消认证。
 */
public class AuthenticationResult2Activity extends AuthenticationResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("success", false);
        super.onCreate(savedInstanceState);
        tv_status.setText("审核中");
    }
}
