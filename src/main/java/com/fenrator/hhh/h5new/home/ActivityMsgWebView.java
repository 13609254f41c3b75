/*
 * Reuses the home web page setup with its own layout. Its title-bar back button goes through
 * onBackPressed, so it steps back in web history first, while the other button closes the page
 * outright.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;

import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;

/**
 * 消息详情H5页面：标题取网页标题，返回键先在网页内后退
 */
public class ActivityMsgWebView extends ActivityHomeWebView {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_msg_webview;
    }

    @Override
    @OnClick({R.id.titleback, R.id.other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                onBackPressed();
                break;
            case R.id.other:
                finish();
                break;
        }
    }
}
