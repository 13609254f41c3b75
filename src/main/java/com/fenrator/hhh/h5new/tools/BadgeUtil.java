/*
 * Sets the unread count on the launcher icon, choosing the path by device maker. Huawei and Honor
 * go through the launcher's content provider and Xiaomi only through a notification. Any other
 * maker gets the BADGE_COUNT_UPDATE broadcast plus, from Android 8, a notification. setBadgeCount
 * clamps the count and picks the path; resetBadgeCount does the same with 0, which cancels the
 * notification. The provider and broadcast paths need the launcher activity's class name and do
 * nothing without one.
 */
package com.fenrator.hhh.h5new.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

/**
 * Unread count on the launcher icon. Huawei/Honor launchers take it through their content
 * provider, Samsung, LG, HTC, Sony and other launchers through the BADGE_COUNT_UPDATE broadcast;
 * Xiaomi and stock Android 8+ launchers show the number of an app notification, so one is
 * posted there (and removed at 0).
 */
public class BadgeUtil {
    /**
     * One fixed id, so each new count replaces the previous notification instead of adding
     * another.
     */
    private static final int BADGE_NOTIFY_ID = 20001;
    private static final String BADGE_CHANNEL = "badge";

    private BadgeUtil() {
    }

    public static void setBadgeCount(Context context, int count, int iconResId) {
        // Clamped to 0..99: 150 shows as 99, and -3 as 0.
        count = Math.max(0, Math.min(count, 99));
        // Null is mapped to "" and the rest is lowercased, so "HUAWEI" and "Huawei" both match.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")) {
            setHuaweiBadge(context, count);
        } else if (manufacturer.contains("xiaomi")) {
            setNotificationBadge(context, count, iconResId);
        } else {
            sendBadgeBroadcast(context, count);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setNotificationBadge(context, count, iconResId);
            }
        }
    }

    public static void resetBadgeCount(Context context, int iconResId) {
        setBadgeCount(context, 0, iconResId);
    }

    private static String launcherClassName(Context context) {
        // Null when the package has no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        return component == null ? null : component.getClassName();
    }

    private static void setHuaweiBadge(Context context, int count) {
        String className = launcherClassName(context);
        if (className == null) return;
        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", className);
            extra.putInt("badgenumber", count);
            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendBadgeBroadcast(Context context, int count) {
        String className = launcherClassName(context);
        if (className == null) return;
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", className);
        context.sendBroadcast(intent);
    }

    private static void setNotificationBadge(Context context, int count, int iconResId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        if (count == 0) {
            // Zero removes the badge notification and creates nothing.
            manager.cancel(BADGE_NOTIFY_ID);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on each call is allowed; re-creating an existing channel does
            // not reset its importance.
            NotificationChannel channel = new NotificationChannel(BADGE_CHANNEL, "未读消息", NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(true);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, BADGE_CHANNEL)
                .setSmallIcon(iconResId)
                .setContentTitle("未读消息")
                .setContentText("您有" + count + "条未读消息")
                .setNumber(count)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true);
        manager.notify(BADGE_NOTIFY_ID, builder.build());
    }
}
