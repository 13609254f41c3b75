/*
 * Stand-in for Tencent Bugly's CrashReport (a vendor crash-reporting service that uploads to its
 * own servers). Written for this app: it keeps crash reports on the device, in
 * <files dir>/crash/<time>.txt, and then hands the crash on to the previous handler.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class CrashReport {
    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        final File dir = new File(context.getFilesDir(), "crash");
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(new File(dir, System.currentTimeMillis() + ".txt")))) {
                out.println("app " + CrashReport.appId + ", thread " + thread.getName());
                e.printStackTrace(out);
            } catch (Exception ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
