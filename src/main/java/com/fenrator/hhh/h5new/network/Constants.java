package com.fenrator.hhh.h5new.network;

import com.fenrator.hhh.h5new.BuildConfig;

/**
 * 服务器地址等全局变量。URL 由 App 从 pref BASEURL 读出，IpDialog 可改；
 * APIURL 由 H5 页面临时切换，上传后从 oldAPIURL 还原。
 */
public class Constants {
    public static String URL = BuildConfig.BASEURL;
    public static String IMGURL = "system/app/showImg?id=";
    public static String H5URL = BuildConfig.BASEURL + "h5";
    public static String APIURL = BuildConfig.BASEURL;
    public static String oldAPIURL = APIURL;
    //蓝牙连接
    public static String name = "";
    public static String address = "";
    public static String connectResult = "";
}
