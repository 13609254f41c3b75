/*
 * Stand-in for Tencent TBS's core downloader: there is no vendor server to fetch the X5 core from,
 * so a download ends at once as failed (code -1) through the listener set on QbSdk.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {

    public static void startDownload(Context context) {
        if (QbSdk.listener != null) {
            QbSdk.listener.onDownloadFinish(-1);
        }
    }
}
