// Stand-in for the Baidu Map SDK's SDKInitializer (com.baidu.mapapi, vendor SDK with native libs,
// not served): no key check or native library; it keeps the application context and the
// coordinate type. The map and search stand-ins work in BD09LL degrees whatever type is set.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;
    private static CoordType coordType = CoordType.BD09LL;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }
}
