/*
 * Returns the current wall-clock time in milliseconds since the epoch.
 */
package syPhoto;

/**
 * 时间工具
 */
public class TimeUtil {

    /**
     * 当前时间戳（毫秒）
     */
    public static long getSystemTimeSSSlogn() {
        return System.currentTimeMillis();
    }
}
