package com.fenrator.hhh.h5new.UiView.pullextend;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Panel above the list (the shortcut row of the message tab). It fades in as it is pulled out.
 */
public class ExtendListHeader extends ExtendLayout {

    public ExtendListHeader(Context context) {
        this(context, null);
    }

    public ExtendListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPull(int offset) {
        int size = getContentSize();
        setAlpha(size > 0 ? Math.min(1f, Math.abs(offset) / (float) size) : 1f);
    }
}
