/*
 * Each helper reads straight from the passed Context's resources or system services with no
 * caching, so results follow the current configuration.
 */
package com.fenrator.hhh.h5new.tools;

import android.content.Context;
import android.location.LocationManager;

/**
 * Screen metrics and the location-service switch.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /** 屏幕宽度(px) */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 状态栏高度(px)，取不到时为0 */
    public static int getStatusHeight(Context context) {
        // The dimen is looked up by name in the "android" package; getIdentifier returns 0 when it
        // doesn't exist.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel, e.g. 10 dp at density 2.75 is
        // 27.5 + 0.5, giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /** 定位服务是否打开(GPS或网络定位任一即可) */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Only the GPS and network providers are checked; either one being enabled is enough.
        return gps || network;
    }
}
