/*
 * Shows one web page in a tab. The URL is kept in the fragment's arguments. On view creation it
 * sets up a JavaScript-enabled WebView with the "android" interface, a SameSiteWebViewClient keyed
 * to that same URL, and a progress bar fed by the chrome client, then loads the page.
 * onDestroyView calls onDestroyBT on the interface object, so its life ends with the view's.
 */
package com.fenrator.hhh.h5new.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

/**
 * MainWebActivity 中自定义底部菜单的网页 tab
 */
public class WebFragment extends BaseFragment {

    private static final String URL = "URL";
    private WebView webBase;
    private ProgressBar pbWebBase;
    private AndroidtoJs androidtoJs;

    /**
     * The framework uses this empty constructor when it re-creates the fragment; the URL then
     * comes back from the arguments.
     */
    public WebFragment() {
    }

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // Kept in the arguments bundle rather than a field, so it survives re-creation of the
        // fragment.
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_web;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 宿主状态栏透明，内容下移一个状态栏高度
        view.setPadding(0, ScreenUtil.getStatusHeight(activity), 0, 0);
        webBase = view.findViewById(R.id.web_base);
        pbWebBase = view.findViewById(R.id.pb_web_base);
        // Matches the 0–100 scale of onProgressChanged values.
        pbWebBase.setMax(100);
        WebSettings wSet = webBase.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        androidtoJs = new AndroidtoJs(activity);
        // Registered before loadUrl, so the first page already sees the "android" object.
        webBase.addJavascriptInterface(androidtoJs, "android");
        // Links on the same host as the tab's URL stay in this WebView.
        webBase.setWebViewClient(new SameSiteWebViewClient(getArguments() != null ? getArguments().getString(URL) : null));
        webBase.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at 100 and shows again when a later load reports less.
                pbWebBase.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                pbWebBase.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        String url = getArguments() != null ? getArguments().getString(URL) : null;
        // An empty or missing URL leaves the WebView configured but blank.
        if (!TextUtils.isEmpty(url)) {
            webBase.loadUrl(url);
        }
    }

    @Override
    public void onDestroyView() {
        // Null when onViewCreated never ran for this fragment.
        if (androidtoJs != null) {
            androidtoJs.onDestroyBT();
        }
        super.onDestroyView();
    }
}
