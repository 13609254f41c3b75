// Stand-in for Hikvision's HikVideoPlayerFactory (com.hikvision.open.hikvideoplayer, vendor AAR with
// native libs): there is no native library to load; each call hands out a new stand-in player.
package com.hikvision.open.hikvideoplayer;

import android.util.Log;

public class HikVideoPlayerFactory {
    static boolean printLog;

    /** logPath is where the vendor library would write its log; the stand-in only logs to logcat. */
    public static void initLib(String logPath, boolean printLog) {
        HikVideoPlayerFactory.printLog = printLog;
        if (printLog) Log.d("HikVideoPlayer", "initLib, log path " + logPath);
    }

    public static HikVideoPlayer provideHikVideoPlayer() {
        return new HikVideoPlayer();
    }
}
