/*
 * Decides whether the app runs on an emulator in two stages. A match in any of the lowercased
 * fingerprint, model, product, hardware or manufacturer strings, or in the brand and device pair,
 * returns true at once. Only otherwise is the sensor service asked for a light sensor.
 */
package com.fenrator.hhh.h5new.tools;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Emulator detection that gates clock-in.
 */
public class VerifyDevice {

    private VerifyDevice() {
    }

    /**
     * true = looks like an emulator: the build names of the common emulators, or no light
     * sensor (every phone has one, emulators mostly not).
     */
    public static boolean isSimulator3(Context context) {
        // Null build fields become an empty string, so the contains and startsWith checks below
        // simply fail for them.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT.toLowerCase();
        String model = Build.MODEL == null ? "" : Build.MODEL.toLowerCase();
        String product = Build.PRODUCT == null ? "" : Build.PRODUCT.toLowerCase();
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE.toLowerCase();
        boolean buildLooksVirtual = fingerprint.startsWith("generic")
                || fingerprint.contains("vbox")
                || model.contains("google_sdk")
                || model.contains("emulator")
                || model.contains("android sdk built for")
                || Build.MANUFACTURER.toLowerCase().contains("genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || product.contains("sdk")
                || hardware.contains("goldfish")
                || hardware.contains("ranchu")
                || hardware.contains("vbox");
        if (buildLooksVirtual) {
            return true;
        }
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A device that offers no sensor service at all is also treated as an emulator.
        return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
    }
}
