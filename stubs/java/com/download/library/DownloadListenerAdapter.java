// Stand-in for the AgentWeb Downloader's DownloadListenerAdapter (com.download.library, JitPack
// only): the download's callbacks, all on the main thread; override the ones wanted.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    /** The server has answered; contentLength is -1 when it did not say. */
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype,
                        long contentLength, Extra extra) {
    }

    /** loaded of length bytes (length -1 when unknown) after usedTime ms. */
    public void onProgress(String url, long loaded, long length, long usedTime) {
    }

    /**
     * The end: throwable is null on success; path is the file's Uri. Returning false lets the
     * downloader open the file itself when autoOpenIgnoreMD5() was asked for.
     */
    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }
}
