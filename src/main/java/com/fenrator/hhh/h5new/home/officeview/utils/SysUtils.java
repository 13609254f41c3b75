/*
 * Decides whether the current process is the app's main process. It finds its own pid among the
 * running app processes and compares that process name with the package name.
 */
package com.fenrator.hhh.h5new.home.officeview.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.fenrator.hhh.h5new.home.officeview.App;

import java.util.List;

public class SysUtils {


    /**
     * 判断应用当前进程是否是主进程
     * @return true 是 false 非
     */
    public static boolean isAppMainProcess() {
        try {
            int pid = android.os.Process.myPid();
            String process = getAppNameByPID(App.getContext(), pid);
            // An unknown name, and any exception below, count as the main process. Only a name
            // that differs from the package name, such as one with a ":remote" suffix, gives
            // false.
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (App.getContext().getPackageName().equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * 获取应用进程的别名
     *
     * @param context 上下文
     * @param pid     进程的 pid
     * @return 返回 pid 的进程别名
     */
    public static String getAppNameByPID(Context context, int pid) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = mActivityManager.getRunningAppProcesses();
        // The first entry whose pid matches wins, and no match gives "".
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

}
