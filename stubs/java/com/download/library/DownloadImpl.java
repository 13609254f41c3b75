// Stand-in for the AgentWeb Downloader's DownloadImpl (com.download.library, JitPack only): the entry
// point that makes download requests.
package com.download.library;

import android.content.Context;

public class DownloadImpl {
    private static final DownloadImpl INSTANCE = new DownloadImpl();

    public static DownloadImpl getInstance() {
        return INSTANCE;
    }

    public ResourceRequest with(Context context, String url) {
        return new ResourceRequest(context.getApplicationContext()).url(url);
    }
}
