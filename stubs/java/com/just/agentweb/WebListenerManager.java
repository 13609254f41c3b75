// Stand-in for AgentWeb's WebListenerManager (com.just.agentweb, JitPack only): hooks the download
// handler onto the WebView.
package com.just.agentweb;

import android.webkit.DownloadListener;
import android.webkit.WebView;

public interface WebListenerManager {
    WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener);
}
