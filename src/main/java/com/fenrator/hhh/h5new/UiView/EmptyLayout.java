package com.fenrator.hhh.h5new.UiView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenrator.hhh.h5new.R;

/**
 * Placeholder shown over a list that has nothing to show. Status 3 (no data) shows it with the
 * "暂无数据" text; any other status hides it again.
 */
public class EmptyLayout extends FrameLayout {
    /** 无数据 */
    public static final int NODATA = 3;

    private TextView tip;
    private int status;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip = new TextView(context);
        tip.setText("暂无数据");
        tip.setTextSize(15);
        tip.setTextColor(ContextCompat.getColor(context, R.color.gary));
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setEmptyStatus(int status) {
        this.status = status;
        if (status == NODATA) {
            tip.setText("暂无数据");
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    public int getEmptyStatus() {
        return status;
    }
}
