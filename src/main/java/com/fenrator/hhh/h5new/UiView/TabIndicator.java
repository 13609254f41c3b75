/*
 * Builds one equal-width TextView per title, colours the current one, and draws the bar from the
 * pager position it last received. setTabData fills the row and registers a page-change listener.
 * That listener's scroll callbacks store position and positionOffset and invalidate, so
 * dispatchDraw repaints the bar from those two fields. Page selection only recolours the titles.
 * setViewPagerSwitchSpeed works apart from the tabs and only changes how long the pager's own page
 * animation takes.
 */
package com.fenrator.hhh.h5new.UiView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.fenrator.hhh.h5new.R;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Row of tab titles with a line under the current one. The line follows the pager while it
 * scrolls; a tap on a title is handed to the TabClickListener.
 */
public class TabIndicator extends LinearLayout {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Bar thickness in pixels, 2dp rounded: at density 3 this is (int) 6.5, which is 6.
     */
    private final int lineHeight;
    private final int selectedColor;
    private final int normalColor;
    private int position;
    private float positionOffset;
    /**
     * Kept so that a later setTabData can unregister the old listener.
     */
    private ViewPager boundPager;
    private ViewPager.OnPageChangeListener pageListener;

    public TabIndicator(Context context) {
        this(context, null);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        lineHeight = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);
        selectedColor = ContextCompat.getColor(context, R.color.theme);
        normalColor = ContextCompat.getColor(context, R.color.gray_text);
        linePaint.setColor(selectedColor);
    }

    /** Makes every page switch of the pager take the given time in ms. */
    public void setViewPagerSwitchSpeed(ViewPager viewPager, int duration) {
        // Swaps the pager's private scroller for a FixedSpeedScroller that reuses the pager's own
        // static interpolator, so only the duration changes and the easing curve stays the same.
        // If a field is missing or inaccessible, the stack trace is printed and the pager keeps
        // its usual speed.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            field.set(viewPager, new FixedSpeedScroller(viewPager.getContext(), interpolator, duration));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setTabData(ViewPager viewPager, List<String> titles, TabClickListener listener) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // Each tab reports its own index; with a null listener a tap does nothing, and the
            // pager is never switched here.
            final int pos = i;
            tab.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(pos);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row, which dispatchDraw
            // relies on when it divides the width by the child count.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        updateTabColors(position);
        // Unregisters the previous pager so it can no longer move the bar.
        if (boundPager != null) {
            boundPager.removeOnPageChangeListener(pageListener);
        }
        boundPager = viewPager;
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {
                // Fires on every frame of swipes and animated switches, so the bar slides rather
                // than jumps.
                position = pos;
                positionOffset = offset;
                invalidate();
            }

            @Override
            public void onPageSelected(int pos) {
                updateTabColors(pos);
            }
        };
        viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Assumes every child is a TextView, as setTabData adds; a selected index outside the tabs
     * leaves all of them in the normal colour.
     */
    private void updateTabColors(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? selectedColor : normalColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) return;
        float tabWidth = getWidth() / (float) count;
        // The line is half a tab wide and centred under it.
        float left = (position + positionOffset) * tabWidth + tabWidth / 4f;
        // Example: 3 tabs over 900px give a tabWidth of 300; at position 1 with offset 0.5 the bar
        // spans 525 to 675.
        canvas.drawRect(left, getHeight() - lineHeight, left + tabWidth / 2f, getHeight(), linePaint);
    }

    public interface TabClickListener {
        void onClick(int pos);
    }

    /** Scroller that ignores the duration ViewPager asks for and uses a fixed one. */
    private static class FixedSpeedScroller extends Scroller {
        private final int duration;

        FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        /**
         * The duration ViewPager computes is dropped in favour of the fixed one.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        /**
         * Without this, the overload would use Scroller's default duration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
