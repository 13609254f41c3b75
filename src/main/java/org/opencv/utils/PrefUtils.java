/*
 * Reads and writes boolean, string and int values in the app-private preferences file
 * "hhhfund_sp", fetching it from the given Context on every call. The put methods write with
 * commit(). clear() goes through SharedPreferencesCompat, which looks up Editor.apply by
 * reflection once and falls back to commit() when the lookup or the call fails.
 */
package org.opencv.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * descprition :SharedPreferences存储键值对工具类
 */

public class PrefUtils {
    public static boolean getBoolean(Context ctx, String key, boolean defaultValue) {
        SharedPreferences sp = ctx.getSharedPreferences("hhhfund_sp", Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type;
        // the default is returned only when the key is absent.
        return sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context ctx, String key, boolean value) {
        SharedPreferences sp = ctx.getSharedPreferences("hhhfund_sp", Context.MODE_PRIVATE);
        // commit() writes to disk synchronously on the calling thread; its success flag is
        // discarded here and in the other put methods.
        sp.edit().putBoolean(key, value).commit();
    }

    public static String getString(Context ctx, String key, String defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("hhhfund_sp", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static void putString(Context ctx, String key, String value) {
        SharedPreferences sp = ctx.getSharedPreferences("hhhfund_sp", Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int defValue) {
        SharedPreferences sp = ctx.getSharedPreferences("hhhfund_sp", Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static void putInt(Context ctx, String key, int value) {
        SharedPreferences sp = ctx.getSharedPreferences("hhhfund_sp", Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static void clear(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("hhhfund_sp",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    private static class SharedPreferencesCompat {
        /**
         * Resolved once, when the nested class is first initialized; null means apply was not
         * found.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    // Returning here after a successful apply keeps the commit below from writing
                    // a second time.
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException unused) {
            }
            // Reached when apply is missing or its reflective call throws, so the cleared editor
            // is still saved.
            editor.commit();
        }
    }
}
