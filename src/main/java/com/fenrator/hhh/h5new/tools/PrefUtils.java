/*
 * Reads and writes boolean, string and int values in one private preferences file named
 * "h5newfund_sp", opening it again through the given Context on each call. Each put method writes
 * synchronously with commit, so the value is stored when the method returns. clear empties the
 * whole file and passes the editor to the nested helper, which calls apply through reflection when
 * Editor has it and otherwise commits.
 */
package com.fenrator.hhh.h5new.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PrefUtils {
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // commit blocks the calling thread until the write finishes; its boolean result is
        // discarded, so the caller never learns of a failed write.
        edit.putBoolean(key, value).commit();
    }
    
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value).commit();
    }
      
    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);
        return sp.getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value).commit();
    }

    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Removes every key in the file, not only those written through this class, because all
        // callers share the same file name.
        edit.clear();
        SharedPreferencesCompat.apply(edit);
    }
    
    
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when the helper class is first used; null means Editor has no public
         * apply method.
         */
        private static final Method sApplyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                return null;
            }
}

        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
            // Reached when the lookup returned null or the invocation threw one of the caught
            // exceptions, so the cleared state is still written.
            editor.commit();
        }

    }
}
