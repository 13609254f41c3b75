// Stand-in for AgentWeb's WebLifeCycle (com.just.agentweb, JitPack only): follows the screen's
// lifecycle with the WebView.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {
    private final WebView webView;
    private final ViewGroup frame;

    WebLifeCycle(WebView webView, ViewGroup frame) {
        this.webView = webView;
        this.frame = frame;
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    /** Takes the WebView out of its screen and frees it. */
    public void onDestroy() {
        webView.stopLoading();
        if (frame.getParent() instanceof ViewGroup) ((ViewGroup) frame.getParent()).removeView(frame);
        webView.destroy();
    }
}
