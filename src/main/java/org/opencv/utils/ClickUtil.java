/*
 * Throttles repeated actions with one static timestamp shared by all callers: isNotFastClick
 * records the time and returns true only when more than delay ms have passed.
 */
package org.opencv.utils;

/**
 * descprition : 重复任务处理
 */

public class ClickUtil {
    public static final int DELAY = 1000;
    private static long lastClickTime;

    /**
     * 是否连续快速点击
     */
    public static boolean isNotFastClick(int delay) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime > delay) {
            lastClickTime = time;
            return true;
        } else {
            // Only reached when no time is recorded yet, so it passes without recording one.
            if (lastClickTime == 0) {
                return true;
            }
            return false;
        }
    }




}
