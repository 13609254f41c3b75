/*
 * Caches objects as files named by key, under files/CDUtil in the app's storage, using Java
 * serialization. Failures are logged and swallowed, and read returns null for anything missing or
 * unreadable, so callers treat null as no cache.
 */
package com.fenrator.hhh.h5new.tools;

import android.util.Log;

import com.fenrator.hhh.h5new.network.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象缓存：把可序列化对象按 key 存成文件（应用私有目录 CDUtil/ 下）
 */
public class CDUtil {

    public static void saveObject(Object object, String key) {
        save(dir("CDUtil"), object, key);
    }

    public static Object readObject(String key) {
        return read(dir("CDUtil"), key);
    }

    public static void deleteDataCache(String key) {
        new File(dir("CDUtil"), key).delete();
    }

    /**
     * Shared with CDUtil2, which passes another directory name; the directory is created on first
     * use.
     */
    static File dir(String name) {
        File dir = new File(App.getInstance().getFilesDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    static void save(File dir, Object object, String key) {
        // FileOutputStream truncates, so saving under an existing key replaces the old object; an
        // object that is not Serializable fails here and is only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            Log.e("CDUtil", "save " + key + ": " + e);
        }
    }

    static Object read(File dir, String key) {
        File file = new File(dir, key);
        // A missing file and one that cannot be read back, e.g. after its class changed, both give
        // null.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Log.e("CDUtil", "read " + key + ": " + e);
            return null;
        }
    }
}
