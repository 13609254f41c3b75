/*
 * Stand-in for Tencent TBS (X5) QbSdk. The real SDK downloads a native browser core from the
 * vendor's servers, which cannot run on this host. Here the core is the stand-in document reader
 * (TbsReaderView): initX5Environment loads it (isTbsCoreInited() is true from then on) and reports
 * that no X5 web view is available, so callers show web pages in the system WebView.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class QbSdk {
    static TbsListener listener;
    private static final Map<String, Object> settings = new HashMap<>();
    private static boolean downloadWithoutWifi;
    private static boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean x5Ready);
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }

    public static void initTbsSettings(Map<String, Object> map) {
        settings.putAll(map);
    }

    public static void setDownloadWithoutWifi(boolean allowed) {
        downloadWithoutWifi = allowed;
    }

    public static void setTbsListener(TbsListener tbsListener) {
        listener = tbsListener;
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        coreInited = true;
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
