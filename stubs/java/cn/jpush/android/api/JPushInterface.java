// Stand-in for JPush's JPushInterface (cn.jpush.android.api, vendor push service, not served): a
// plain local stand-in. init() makes a registration id once (32 random hex digits) and keeps it in
// the prefs file "jpush_stand_in" under "registration_id"; no push server is contacted. The
// notification calls use the system's own notification setting. deliver() stands in for the push
// connection: whoever plays the push cloud hands a notification in there, and it arrives as the
// SDK delivers one (status-bar notification, then ACTION_NOTIFICATION_RECEIVED to the app).
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!sp.contains(KEY_ID)) {
            sp.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        if (debug) Log.d("JPush", "registered: " + sp.getString(KEY_ID, ""));
    }

    /** "" until init() has run. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ID, "");
    }

    /** 1 when the app may show notifications, 0 when the user has turned them off. */
    public static int isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void goToAppNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A notification pushed to this device arrives: nothing arrives before init() has registered
     * the device; otherwise it is shown in the status bar and broadcast to the app's receivers
     * (category = the app's package) with its id, title, text and extras (JSON).
     */
    public static void deliver(Context context, String title, String alert, String extras) {
        if (getRegistrationID(context).isEmpty()) {
            return;
        }
        int id = (int) (System.currentTimeMillis() & 0x7fffffff);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
        }
        nm.notify(id, new NotificationCompat.Builder(context, "jpush").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title).setContentText(alert).setAutoCancel(true).build());
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(context.getPackageName())
                .addCategory(context.getPackageName()).putExtra(EXTRA_NOTIFICATION_ID, id)
                .putExtra(EXTRA_NOTIFICATION_TITLE, title).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_EXTRA, extras));
    }
}
