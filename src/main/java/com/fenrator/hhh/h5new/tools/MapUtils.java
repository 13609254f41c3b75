/*
 * Tells whether an app with the given package name is installed: PackageManager either returns its
 * info (installed) or throws NameNotFoundException (not installed).
 */
package com.fenrator.hhh.h5new.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for installed map apps.
 */
public class MapUtils {

    private MapUtils() {
    }

    /** 是否安装了指定包名的应用 */
    public static boolean isAvilible(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details, only whether the package exists.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
