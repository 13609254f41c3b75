/*
 * Wraps one private SharedPreferences file with static put, get and remove calls for strings,
 * booleans, longs and ints. Each call fetches the preferences through App.getContext, so that
 * context must exist before any call. Writes use apply, which updates the in-memory values at once
 * and saves to disk in the background, so a get that follows sees the new value.
 */
package com.fenrator.hhh.h5new.home.officeview.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrator.hhh.h5new.home.officeview.App;

public class SPUtils {

    /**
     * Every method uses this single file, so all keys share one namespace across types, and
     * reading a key with a different type than it was written with throws ClassCastException.
     */
    static final String NAME = "android_office_view";

    public static void putString(String key, String value) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }
    public static String getString(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A missing key reads as an empty string, not null.
        return sp.getString(key, "");
    }


    public static void putBoolean(String key, boolean b) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, b);
        editor.apply();
    }
    public static boolean getBooleanDefaultFalse(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);//默认为false
    }



    public static void putLong(String key, long value) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }
    public static long getLongDefault(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // A missing key reads as -1, so a stored -1 can't be told apart from an absent key.
        return sp.getLong(key, -1L);
    }


    public static void putInt(String key, int value) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    public static int getIntDefault(String key,int value) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Unlike the other getters, this one returns the default the caller passes for a missing
        // key.
        return sp.getInt(key, value);
    }

    //true
    public static boolean getBooleanDefaultTure(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Differs from getBooleanDefaultFalse only in this default, so the same missing key reads
        // as true here and false there.
        return sp.getBoolean(key, true);//默认为true
    }

    public static void remove(String key) {
        SharedPreferences sp = App.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }
}
