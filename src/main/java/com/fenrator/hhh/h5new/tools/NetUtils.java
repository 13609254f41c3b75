/*
 * Both helpers go through App.getInstance(): one returns it as the application Context, the other
 * asks its ConnectivityManager for the active network.
 */
package com.fenrator.hhh.h5new.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenrator.hhh.h5new.network.App;

/**
 * 应用 Context 和网络状态
 */
public class NetUtils {

    public static Context getApplicationContext() {
        return App.getInstance();
    }

    public static boolean isNetWorkConnected() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
