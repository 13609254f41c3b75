/*
 * Builds a device id by joining the IMEI (when getImei can read it), the ANDROID_ID (when present)
 * and four Build hardware strings, then hashing the result with sha1 into upper-case hex.
 * getDeviceIds drives the flow. getImei returns null instead of throwing when the IMEI is
 * unavailable, and empty parts are simply skipped. The hash input therefore changes if the IMEI or
 * ANDROID_ID becomes available or disappears later.
 */
package com.fenrator.hhh.h5new.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Device id used to bind attendance to one phone: the SHA-1 (hex, upper case) of the IMEI
 * (only where the system still gives it, i.e. before Android 10 and with READ_PHONE_STATE),
 * the ANDROID_ID and the hardware names. The same device gives the same id.
 */
public class DeviceIdUtils {

    private DeviceIdUtils() {
    }

    public static String getDeviceIds(Context context) {
        StringBuilder sb = new StringBuilder();
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            sb.append(imei);
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            sb.append(androidId);
        }
        // The Build fields are appended with no separator, and they are appended even when both
        // the IMEI and the ANDROID_ID are missing.
        sb.append(Build.MANUFACTURER).append(Build.MODEL).append(Build.BOARD).append(Build.HARDWARE);
        return sha1(sb.toString());
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String getImei(Context context) {
        // From Android 10 (Q) on, or without READ_PHONE_STATE, the IMEI is skipped before any
        // call. The SecurityException catch below still covers a permission lost between this
        // check and the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String sha1(String text) {
        try {
            // The 20 digest bytes become 40 hex characters. "%02X" pads each byte and prints a
            // negative byte unsigned, e.g. 0x0A gives "0A" and -1 gives "FF".
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without SHA-1 the raw joined text is returned unhashed, so the value then has no
            // fixed length.
            return text;
        }
    }
}
