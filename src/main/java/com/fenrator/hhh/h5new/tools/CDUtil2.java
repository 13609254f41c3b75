/*
 * Same file cache as CDUtil, but in its own CDUtil2 directory, so its keys do not clash with
 * CDUtil's.
 */
package com.fenrator.hhh.h5new.tools;

import java.io.File;

/**
 * 第二个对象缓存（网页、底部菜单、工作圈数据），目录 CDUtil2/
 */
public class CDUtil2 {

    public static void saveObject(Object object, String key) {
        CDUtil.save(CDUtil.dir("CDUtil2"), object, key);
    }

    @SuppressWarnings("unchecked")
    public static <T> T readObject(String key) {
        // Unchecked cast: a stored object of another type fails with ClassCastException where the
        // caller assigns it.
        return (T) CDUtil.read(CDUtil.dir("CDUtil2"), key);
    }

    public static void deleteDataCache(String key) {
        new File(CDUtil.dir("CDUtil2"), key).delete();
    }
}
