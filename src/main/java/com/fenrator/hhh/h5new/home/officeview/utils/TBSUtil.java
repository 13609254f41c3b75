/*
 * Starts the Tencent X5 web kernel. It passes loader settings to QbSdk, allows kernel downloads on
 * networks other than wifi, registers a listener that only logs download and install progress, and
 * then initializes the X5 environment. The settings and the listener are set before
 * initX5Environment so they are in place when initialization starts.
 */
package com.fenrator.hhh.h5new.home.officeview.utils;

import android.util.Log;

import com.fenrator.hhh.h5new.home.officeview.App;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

import java.util.HashMap;

/**
 * 腾讯 X5初始化
 */
public class TBSUtil {

    public static String TAG = "tbs";

    public static void init() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        // 该设置表示在非wifi的情况下也进行内核下载
        QbSdk.setDownloadWithoutWifi(true);
        //监听下载进度
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Log.e(TAG, "onDownloadFinish-- > 下载X5内核完成：" + i);
            }

            @Override
            public void onInstallFinish(int i) {
                Log.e(TAG, "onInstallFinish -->安装X5内核进度：" + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                Log.e(TAG, "onDownloadProgress -->下载X5内核进度：" + i);
            }
        });

        QbSdk.initX5Environment(App.getContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败
                Log.e(TAG, "App-onViewInitFinished is " + arg0);
                // false means the X5 kernel failed to load, so a kernel download is started
                // through TbsDownloader; true needs nothing more.
                if (!arg0) {
                    //下载腾讯X5内核
                    TbsDownloader.startDownload(App.getContext());
                }
            }

            @Override
            public void onCoreInitFinished() {

            }

        });
    }

}
