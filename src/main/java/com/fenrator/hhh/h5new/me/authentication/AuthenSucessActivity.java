/*
 * Sets the "success" extra to true before super.onCreate, so the parent's setup already sees it;
 * all other behaviour comes from AuthenticationResultActivity.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.os.Bundle;

/**
 * 人脸比对通过后的结果页：即 AuthenticationResultActivity 的“已认证”状态（"personId" 照常读取）。
 */
public class AuthenSucessActivity extends AuthenticationResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("success", true);
        super.onCreate(savedInstanceState);
    }
}
