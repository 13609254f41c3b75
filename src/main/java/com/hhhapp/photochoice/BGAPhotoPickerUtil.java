package com.hhhapp.photochoice;

import com.fenrator.hhh.h5new.tools.TostUtil;

/**
 * 图片选择相关提示
 */
public class BGAPhotoPickerUtil {

    /**
     * 在主线程弹出提示
     */
    public static void show(String text) {
        TostUtil.showSafe(text);
    }
}
