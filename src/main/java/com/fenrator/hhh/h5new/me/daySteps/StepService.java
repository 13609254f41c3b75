/*
 * Runs as a foreground service that reads the device step counter and hands each new running total
 * to StepUtil.onCounter, which turns it into today's count in preferences. onCreate posts the
 * ongoing notification first. It then looks up the counter sensor and stops itself when StepUtil
 * reports no such sensor or the sensor manager returns none; otherwise it registers itself as the
 * listener. onDestroy removes the registration and the notification.
 */
package com.fenrator.hhh.h5new.me.daySteps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.fenrator.hhh.h5new.R;

/**
 * 计步服务（前台）：监听计步传感器，把步数交给 StepUtil 记录；没有计步传感器时停止。
 */
public class StepService extends Service implements SensorEventListener {

    /**
     * Fixed id, so the foreground notification stays one single entry for the life of the service.
     */
    private static final int NOTIFY_ID = 1001;
    private static final String CHANNEL_ID = "step";

    private SensorManager sensorManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // startForeground comes before the sensor check, so the service is in the foreground even
        // on the path that calls stopSelf right away.
        startForeground(NOTIFY_ID, buildNotification());
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor counter = StepUtil.isSupportStep(this) ? sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) : null;
        if (counter == null) {
            stopSelf();
            return;
        }
        sensorManager.registerListener(this, counter, SensorManager.SENSOR_DELAY_NORMAL);
    }

    private Notification buildNotification() {
        // Notification channels exist only from Android 8 (API 26); on older versions
        // NotificationCompat ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "计步", NotificationManager.IMPORTANCE_MIN);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("正在记录今日步数")
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setOngoing(true)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, so counting
        // resumes without another start call.
        return START_STICKY;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_STEP_COUNTER) {
            // For TYPE_STEP_COUNTER, values[0] is the step total since boot, as a float; StepUtil
            // works out the difference from the last stored total.
            StepUtil.onCounter(this, (int) event.values[0]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
