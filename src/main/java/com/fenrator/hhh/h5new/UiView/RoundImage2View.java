package com.fenrator.hhh.h5new.UiView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Small avatar of the like list: a square with rounded corners (6dp) instead of a circle.
 */
public class RoundImage2View extends RoundImageView {

    public RoundImage2View(Context context) {
        this(context, null);
    }

    public RoundImage2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = 6 * context.getResources().getDisplayMetrics().density;
    }
}
