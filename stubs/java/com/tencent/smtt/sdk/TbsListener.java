/*
 * Stand-in for Tencent TBS (X5 browser core SDK): the listener for the core's download/install.
 */
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
