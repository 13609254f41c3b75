package com.fenrator.hhh.h5new.home.officeview;

import android.content.Context;

/**
 * 文档预览模块取 Context 用；应用的 Application 是 network.App
 */
public class App {
    public static Context getContext() {
        return com.fenrator.hhh.h5new.network.App.getInstance();
    }
}
