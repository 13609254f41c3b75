/*
 * Builds and posts one local notification from values fixed at construction. notifyed creates the
 * channel on Android 8+, builds the notification with NotificationCompat, adds a tap intent when
 * the context is an Activity, and posts under id. The static managers are set from App when the
 * class loads and overwritten by every constructor, so after any construction they belong to the
 * latest instance's context. Posting again with the same id replaces the shown notification.
 */
package com.fenrator.hhh.h5new.tools;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.fenrator.hhh.h5new.network.App;

/**
 * Local notification (e.g. "文件下载完成！"). A tap opens the screen that posted it again with the
 * extra "notifyId", by which that screen cancels the notification; the managers are static so
 * it can do that.
 */
public class NotificationUtils {
    public static NotificationManager notificationManager;
    public static NotificationManagerCompat notificationManagerCompat;

    static {
        Context app = App.getInstance();
        // If App.getInstance() returns null when the class loads, both managers stay null until a
        // constructor sets them.
        if (app != null) {
            notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManagerCompat = NotificationManagerCompat.from(app);
        }
    }

    private final Context context;
    private final int id;
    private final String channelId;
    private final int smallIcon;
    private final String title;
    private final String text;

    public NotificationUtils(Context context, int id, String channelId, int smallIcon, String title, String text) {
        this.context = context;
        this.id = id;
        this.channelId = channelId;
        this.smallIcon = smallIcon;
        this.title = title;
        this.text = text;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManagerCompat = NotificationManagerCompat.from(context);
    }

    /** Posts the notification. */
    public void notifyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an already existing channel id is allowed, so repeated posts are fine. The
            // title becomes the channel name shown in system settings.
            NotificationChannel channel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        if (context instanceof Activity) {
            // The tap reopens the same Activity class with the id as an extra, so that screen can
            // cancel this notification.
            Intent intent = new Intent(context, context.getClass());
            intent.putExtra("notifyId", id);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_UPDATE_CURRENT with request code id keeps one PendingIntent per id and
            // refreshes its extras. FLAG_IMMUTABLE exists from Android 6 (M) and is required for
            // PendingIntents from Android 12.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, id, intent, flags));
        }
        // Both branches post under the same id; the version only decides between the framework and
        // compat manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.notify(id, builder.build());
        } else {
            notificationManagerCompat.notify(id, builder.build());
        }
    }
}
