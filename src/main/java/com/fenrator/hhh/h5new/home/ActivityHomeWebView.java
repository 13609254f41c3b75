/*
 * Hosts one WebView that loads the URL extra with JavaScript and DOM storage on, exposes an
 * AndroidtoJs object to page scripts as "android", and uses a SameSiteWebViewClient built from the
 * same URL. A chrome client drives the top progress bar and, where a title view exists, copies the
 * page title into it. Back steps through web history before leaving, and onDestroy calls
 * AndroidtoJs first.
 */
package com.fenrator.hhh.h5new.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.modeltwo.HomeAppActivity;
import com.fenrator.hhh.h5new.network.BaseActivity;

/**
 * 全屏H5首页，悬浮按钮打开应用中心；WebView 与 JS 桥的设置也供 ActivityMsgWebView 使用
 */
public class ActivityHomeWebView extends BaseActivity {

    @BindView(R.id.pb_web_base)
    ProgressBar pbWebBase;
    @BindView(R.id.web_base)
    WebView webBase;
    /** 网页标题显示处（仅 ActivityMsgWebView 有） */
    TextView tvtitle;
    private AndroidtoJs androidtoJs;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_home_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Progress from the chrome client runs from 0 to 100, so the bar's max matches it.
        pbWebBase.setMax(100);
        WebSettings wSet = webBase.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        androidtoJs = new AndroidtoJs(this);
        webBase.addJavascriptInterface(androidtoJs, "android");
        webBase.setWebViewClient(new SameSiteWebViewClient(getIntent().getStringExtra("URL")));
        webBase.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (tvtitle != null) {
                    tvtitle.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pbWebBase != null) {
                    // The bar hides at exactly 100 and reappears for any lower value, e.g. when a
                    // new page starts loading.
                    pbWebBase.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    pbWebBase.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        String url = getIntent().getStringExtra("URL");
        // With no URL extra nothing is loaded and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webBase.loadUrl(url);
        }
    }

    @OnClick(R.id.float_moving_view)
    public void onViewClicked(View view) {
        // The floating button opens the app centre on top of this page without finishing it.
        startActivity(new Intent(this, HomeAppActivity.class));
    }

    @Override
    public void onBackPressed() {
        if (webBase.canGoBack()) {
            webBase.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // AndroidtoJs is called first, before the activity runs its own teardown in
        // super.onDestroy.
        androidtoJs.onDestroyBT();
        super.onDestroy();
    }
}
