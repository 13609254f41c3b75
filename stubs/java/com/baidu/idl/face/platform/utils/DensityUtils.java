// Stand-in for the Baidu face SDK's DensityUtils (com.baidu.idl.face.platform.utils, offline vendor
// SDK, not served): dp / px conversion, rounded to whole pixels.
package com.baidu.idl.face.platform.utils;

import android.content.Context;

public class DensityUtils {
    public static int dip2px(Context context, float dpValue) {
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, float pxValue) {
        return Math.round(pxValue / context.getResources().getDisplayMetrics().density);
    }
}
