/*
 * Application class that prepares process-wide state in onCreate. It loads the saved base URL,
 * builds the shared API, records the main thread and a main-looper Handler, and starts the map,
 * push, video and other SDKs. It also starts periodic location requests; the listener fills the
 * static coordinates and address read by getLat, getLng and getAdress, and stops requesting once a
 * fix is accurate enough. Other helpers read cached login and menu objects, create storage
 * folders, finish groups of registered activities, and report the version or package name.
 */
package com.fenrator.hhh.h5new.network;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.fenrator.hhh.h5new.home.officeview.utils.TBSUtil;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.EncryptUtil;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.hikvision.open.hikvideoplayer.HikVideoPlayerFactory;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    /**
     * Set in onCreate. Static helpers such as AdCachesdfg and initLab dereference it, so they work
     * only after the application has been created.
     */
    private static App app;
    public static NetworkApi api;
    private static Handler mHandler;
    private static long mMainThreadId;// 获取当前的主线程id
    public LocationClient mLocClient;
    /**
     * Default coordinates, kept until the location listener accepts a fix. getLat and getLng
     * return them as strings.
     */
    public static double Latitude = 39.915112;
    public static double Longitude = 116.403955;
    protected MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Overwritten on every location callback, including fixes that are then rejected for accuracy.
     */
    public static String address = "";
    public  String province = "";
    public  String city = "";

    public static String getAdress(){
        return address;
    }

    public static String getLat(){
        return Latitude+"";
    }

    public static String getLng(){
        return Longitude+"";
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before onCreate's code
        // loads classes from the secondary dex files.
        MultiDex.install(this);//64k限制
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // A URL saved under BASEURL overrides the built-in default. H5URL is plain concatenation,
        // so a URL ending in "/" gives ".../h5".
        Constants.URL = PrefUtils.getString(getApplicationContext(), "BASEURL", Constants.URL);
        Constants.H5URL = Constants.URL + "h5";
        logShow("url===" + Constants.URL);
        api = RetrofitAuthUtils.createApi();
        // onCreate runs on the main thread, so this thread id and the Handler, which binds to the
        // current looper, belong to the main thread.
        mMainThreadId = android.os.Process.myTid();
        mHandler = new Handler();
        /***
         * 初始化定位sdk，建议在Application中创建
         */
        SDKInitializer.initialize(this);
        // 设置百度经纬度坐标系格式
        SDKInitializer.setCoordType(CoordType.BD09LL);
        //开始定位
        startLocationXY();
        //激光推送初始化
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        Log.d("CD", "registrationId====" + JPushInterface.getRegistrationID(this));

        HikVideoPlayerFactory.initLib(null, true);

        // 应用启动时初始化
        TBSUtil.init();
    }

    /**
     * Crash reporting starts only when a caller invokes initLab, not from onCreate.
     */
    public static void initLab() {
        //腾讯bugly
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", true);
    }

    public static App getInstance() {
        return app;
    }

    public GetUserRsp getuserLogin() {
        // Casts whatever CDUtil stored under "LoginDate". A null result stays null; an object of
        // another type throws ClassCastException.
        Object rsp = CDUtil.readObject("LoginDate");
        return (GetUserRsp) rsp;
    }

    public GetMenuListRsp getMenu() {
        Object rsp = CDUtil.readObject("Menu");
        return (GetMenuListRsp) rsp;
    }


    /*
   * 获取保存Ad的文件夹
   * */
    public static File AdCachesdfg() {
        // Builds Android/data/<package>/cache and places it under external storage when that is
        // mounted. Otherwise it goes under getCacheDir, which nests the whole path there.
        String cacheRoot = File.separator + "Android" + File.separator + "data" + File.separator + app.getPackageName() + File.separator + "cache";
        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(), cacheRoot);
        } else {
            cacheDir = new File(app.getCacheDir(), cacheRoot);
        }
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /**
     * Activities added with addActis are finished together by removeActis. activities3 is a
     * second, independent group handled the same way.
     */
    List<Activity> activities = new ArrayList<Activity>();

    public void addActis(Activity activity) {
        activities.add(activity);
    }

    /**
     * Finishes each registered activity in insertion order, then clears the list, so a repeated
     * call does nothing.
     */
    public void removeActis() {
        for (int j = 0; j < activities.size(); j++) {
            if (activities != null) {
                activities.get(j).finish();
            }
        }
        activities.clear();
    }

    List<Activity> activities3 = new ArrayList<Activity>();

    public void addActis3(Activity activity) {
        activities3.add(activity);
    }

    public void removeActis3() {
        for (int j = 0; j < activities3.size(); j++) {
            if (activities3 != null) {
                activities3.get(j).finish();
            }
        }
        activities3.clear();
    }

    public boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

    public int getVersion() {
        int version = 0;
        try {
            // On any exception 0 is returned and the error is logged.
            version = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            Log.d("CD", "获取应用版本失败" + e);
        }
        return version;
    }


    /**
     * <br> 功能简述:获取程序  包名
     */
    public synchronized static String getPackageName(Context paramContext) {
        // Returns the package name from PackageManager, or null if the lookup throws.
        try {
            PackageInfo packageInfo = null;
            packageInfo = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    public File ImageDownload() {
        File cacheDir;
        // Fixed folder H5FundTakePhoto at the external storage root, created on first use.
        cacheDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }


    /**
     * Encrypts the string through EncryptUtil.DesEncrypt. If that throws, null is returned, so
     * callers must handle null.
     */
    public String putDesEncry(String jsondatas) {
        try {
            return EncryptUtil.DesEncrypt(jsondatas, "CHANGEME");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void startLocationXY() {
        // Each call creates a new client, and every client reports to the single myListener
        // instance.
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式
        option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIsNeedAddress(true);
        option.setPriority(1);
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A fix is requested every 3000 ms until the listener calls stop.
        option.setScanSpan(3000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    /**
     * 实现实位回调监听
     */
    protected class MyLocationListenner extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            // City, province and address are stored before the accuracy checks, so even rejected
            // fixes update them. The city is also persisted under "CITY".
            city = location.getCity();
            PrefUtils.putString(App.getInstance(), "CITY", city);
            province = location.getProvince();
            address = location.getAddrStr();
            int point = location.getLocType();
            // A fix whose radius is above 200 is ignored and polling continues. For example,
            // radius 350 returns here and radius 50 goes on.
            if (location.getRadius() > 200)// 判断定位精度
            {
                return;
            }
            // Offline fixes are skipped as well.
            if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                return;
            }
            // Only an accurate, non-offline fix updates the coordinates and stops the client.
            // After that the values stay fixed until startLocationXY runs again.
            Latitude = location.getLatitude();
            Longitude = location.getLongitude();
            //停止定位服务
            mLocClient.stop();
        }
    }


    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    /**
     * Both logging hooks have empty bodies, so calls such as logShow in onCreate and logShowObj in
     * SetHomeAppActivity produce no output.
     */
    public static void logShow(String TAG) {
    }

    public static void logShowObj(Object TAG) {
    }

}
