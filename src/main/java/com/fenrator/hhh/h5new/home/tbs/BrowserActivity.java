/*
 * Hosts the page from the "URL" extra with JavaScript and DOM storage enabled and an AndroidtoJs
 * bridge named android. A receiver passes GETDATA broadcasts into the page's fromAndroid function.
 * The title bar follows the page title and the progress bar hides at 100. Links on the starting
 * page's host stay in the WebView; other links go to the system. Back steps through WebView
 * history before closing, while the right-hand button closes at once. onDestroy unregisters the
 * receiver and then tears down the bridge and the WebView.
 */
package com.fenrator.hhh.h5new.home.tbs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.AndroidtoJs;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.google.gson.Gson;

/**
 * 消息、通知、会议等 H5 页面。Extras："URL"（已带 token），"ID"（条目 id，可无）。
 * 页面可调用 android.* 接口，GETDATA 广播的结果经 fromAndroid() 回传页面。
 */
public class BrowserActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView tvtitle;
    @BindView(R.id.other)
    protected TextView other;
    @BindView(R.id.pb_web_base)
    ProgressBar pbWebBase;
    @BindView(R.id.web_base)
    WebView webBase;

    /**
     * Starting URL. Its host is compared with the host of each clicked link.
     */
    protected String webPath;
    /**
     * 条目 id（"ID"），没有时为 null
     */
    protected String itemId;
    private AndroidtoJs androidtoJs;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_browser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webPath = getIntent().getStringExtra("URL");
        itemId = getIntent().getStringExtra("ID");
        other.setText("关闭");
        other.setVisibility(View.VISIBLE);
        initWeb();
        // Registered here and unregistered in onDestroy, so the page can receive results for the
        // whole life of the activity, even when no URL was given.
        registerReceiver(receiver, new IntentFilter(ActivityWebView.GETDATA));
        if (!TextUtils.isEmpty(webPath)) {
            webBase.loadUrl(webPath);
        }
    }

    private void initWeb() {
        pbWebBase.setMax(100);
        WebSettings wSet = webBase.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setDatabaseEnabled(true);
        wSet.setAllowContentAccess(true);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setSupportZoom(true);
        wSet.setBuiltInZoomControls(true);
        wSet.setDisplayZoomControls(false);
        wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        androidtoJs = new AndroidtoJs(this);
        // Exposes the bridge to page scripts as window.android. The instance is kept in a field so
        // onDestroy can call onDestroyBT on it.
        webBase.addJavascriptInterface(androidtoJs, "android");
        webBase.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Checked for null because the binding's unbind can clear the view fields while
                // the page is still reporting.
                if (tvtitle != null) {
                    tvtitle.setText("" + title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pbWebBase != null) {
                    // Hidden only at exactly 100, so each new navigation shows the bar again.
                    pbWebBase.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                    pbWebBase.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webBase.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only an http or https link whose host equals the starting URL's host returns
                // false and loads here. A link to another host, a tel: or mailto: link, or another
                // app's scheme is sent out as ACTION_VIEW instead.
                if ((url.startsWith("http:") || url.startsWith("https:"))
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webPath).getHost())) {
                    return false;
                }
                // 其他站点的链接、tel:、mailto: 及其他应用的 scheme 交给系统
                try {
                    // When no app handles the scheme, the exception is logged and the link still
                    // counts as handled, so the page does not navigate.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        webBase.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads are handed to the system viewer only for http or https URLs; other
                // schemes are ignored.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
    }

    /**
     * 把数据交给页面的 fromAndroid()；dojson 时与 ActivityWebView 一样先转成 JSON 文本
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("DATA");
            // Broadcasts without DATA, or arriving after the WebView field was cleared, are
            // dropped.
            if (data == null || webBase == null) {
                return;
            }
            Gson gson = new Gson();
            // With dojson the text is JSON-encoded and not trimmed, so abc reaches fromAndroid as
            // the string "abc" including its quotes. Without dojson, surrounding whitespace is
            // trimmed and abc arrives bare.
            String result = intent.getBooleanExtra("dojson", false) ? gson.toJson(data) : data.trim();
            // The outer toJson turns the value into a quoted JavaScript string literal, so quotes
            // and line breaks in the data are escaped inside the call.
            webBase.evaluateJavascript("javascript:fromAndroid(" + gson.toJson(result) + ")", null);
        }
    };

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

    @Override
    public void onBackPressed() {
        // Back first walks the WebView history and finishes only from the first page.
        if (webBase.canGoBack()) {
            webBase.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver in onCreate. The bridge's onDestroyBT runs before the
        // WebView it was added to is destroyed.
        unregisterReceiver(receiver);
        androidtoJs.onDestroyBT();
        webBase.destroy();
        super.onDestroy();
    }
}
