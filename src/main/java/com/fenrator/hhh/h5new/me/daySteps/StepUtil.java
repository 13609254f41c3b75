/*
 * Keeps today's step count in preferences, built from the running totals that the step counter
 * sensor reports. onCounter compares each total with the one stored before and adds the difference
 * to today's count through getTodayStep. It then stamps the count with today's date, so a count
 * left from an earlier day reads as 0. getTodayStep also resets the uploaded step base when the
 * day changes.
 */
package com.fenrator.hhh.h5new.me.daySteps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.fenrator.hhh.h5new.tools.DateUtil;
import com.fenrator.hhh.h5new.tools.PrefUtils;

/**
 * 计步数据：StepService 按计步传感器的累计值记下当天步数（pref "todayStep"，日期 "todayStepDate"）。
 */
public class StepUtil {

    static final String TODAY_STEP = "todayStep";
    static final String TODAY_STEP_DATE = "todayStepDate";
    /**
     * 上一次传感器累计值（开机以来），-1 表示还没有
     */
    static final String LAST_COUNTER = "stepLastCounter";

    /**
     * 设备是否有计步传感器
     */
    public static boolean isSupportStep(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    /**
     * 今天的步数。跨天后为 0，并把已上传基数 "stepNumber" 清零（"stepDate" 是最后一次上传的日期）。
     */
    public static int getTodayStep(Context context) {
        String today = DateUtil.getTodayDate();
        // The default is today, so when "stepDate" was never stored no reset happens.
        if (!today.equals(PrefUtils.getString(context, "stepDate", today))) {
            PrefUtils.putInt(context, "stepNumber", 0);
            PrefUtils.putString(context, "stepDate", today);
        }
        if (!today.equals(PrefUtils.getString(context, TODAY_STEP_DATE, ""))) {
            return 0;
        }
        return PrefUtils.getInt(context, TODAY_STEP, 0);
    }

    /**
     * 记入传感器新的累计值；重启后累计值从 0 重新开始
     */
    static void onCounter(Context context, int counter) {
        int last = PrefUtils.getInt(context, LAST_COUNTER, -1);
        int delta;
        // Worked values: no stored total (-1) gives delta 0 and only records the baseline; last
        // 1200 and counter 1250 give 50; a counter below the last one, e.g. 30 after 1250, is
        // taken as a reboot and counts all 30.
        if (last < 0) {
            delta = 0;
        } else if (counter >= last) {
            delta = counter - last;
        } else {
            delta = counter;
        }
        PrefUtils.putInt(context, LAST_COUNTER, counter);
        // getTodayStep returns 0 when the stored date is not today, so steps since the last
        // reading before midnight all go to the new day.
        PrefUtils.putInt(context, TODAY_STEP, getTodayStep(context) + delta);
        PrefUtils.putString(context, TODAY_STEP_DATE, DateUtil.getTodayDate());
    }
}
