/*
 * Decides where each followed link loads. Only http(s) links to a host other than the page URL's
 * host go to an ACTION_VIEW intent; everything else loads in the WebView as usual.
 */
package com.fenrator.hhh.h5new.home;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面自己站点的 http(s) 链接留在 WebView 里；其他站点的交给系统浏览器，拿不到 android 接口。
 */
class SameSiteWebViewClient extends WebViewClient {
    private final String pageUrl;

    SameSiteWebViewClient(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String link) {
        // Only http: and https: links are compared, and host equality is exact, so "a.example.com"
        // and "example.com" count as different sites.
        if ((link.startsWith("http:") || link.startsWith("https:"))
                && !TextUtils.equals(Uri.parse(link).getHost(), Uri.parse(pageUrl).getHost())) {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true stops the WebView from loading the link, even when no app could open
            // it and the exception was only logged.
            return true;
        }
        return false;
    }
}
