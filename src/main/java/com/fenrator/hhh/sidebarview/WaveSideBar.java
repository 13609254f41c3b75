/*
 * Draws a fixed column of 27 index letters, each in an equal slice of the padded height, and turns
 * touches in that column into a selected index. onTouchEvent passes the touch y to select, which
 * stores the index in choose, calls the listener and invalidates. onDraw then reads choose to
 * colour and shift the nearby letters and to draw the bubble. A release or cancel resets choose to
 * -1.
 */
package com.fenrator.hhh.sidebarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenrator.hhh.h5new.R;

/**
 * Letter index along the right edge (A to Z, then #). Touching or sliding over it reports each
 * new letter to the listener; while touched, the current letter is raised and shown large in a
 * bubble to its left.
 */
public class WaveSideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int normalColor;
    private final int selectedColor;
    /**
     * Index into LETTERS of the letter under the finger, or -1 while the bar is not touched.
     */
    private int choose = -1;
    private OnTouchLetterChangeListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        normalColor = ContextCompat.getColor(context, R.color.gray_text);
        selectedColor = ContextCompat.getColor(context, R.color.theme);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(selectedColor);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.listener = listener;
    }

    private float barWidth() {
        return 24 * density;
    }

    private float itemHeight() {
        // With 1080 px of height inside the padding, each of the 27 letters gets a 40 px slot.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float item = itemHeight();
        float x = getWidth() - getPaddingRight() - barWidth() / 2f;
        // Text is 70% of a slot but at most 12 dp, so 40 px slots at density 3 give 28 px text.
        textPaint.setTextSize(Math.min(item * 0.7f, 12 * density));
        for (int i = 0; i < LETTERS.length; i++) {
            float y = getPaddingTop() + item * i + item / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            // The letters next to the touched one bend out to the left like a wave.
            // Only as far as the view has room left of the letter column.
            float shift = 0;
            if (choose >= 0) {
                int distance = Math.abs(i - choose);
                // The shift drops by 6 dp per step: 24 dp for the touched letter, then 18, 12 and
                // 6 dp for its neighbours, and none from four steps away.
                if (distance < 4) shift = (4 - distance) * 6 * density;
                shift = Math.min(shift, Math.max(0, getWidth() - getPaddingRight() - barWidth()));
            }
            textPaint.setColor(i == choose ? selectedColor : normalColor);
            textPaint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], x - shift, y, textPaint);
        }
        if (choose >= 0) {
            float radius = 28 * density;
            float cx = x - barWidth() - 24 * density - radius;
            // The bubble, 28 dp in radius and 24 dp clear of the column, is drawn only when the
            // whole circle fits inside the view.
            if (cx - radius >= 0) {
                float cy = getPaddingTop() + item * choose + item / 2f;
                canvas.drawCircle(cx, cy, radius, bubblePaint);
                int color = textPaint.getColor();
                float size = textPaint.getTextSize();
                textPaint.setColor(ContextCompat.getColor(getContext(), R.color.white));
                textPaint.setTextSize(radius);
                canvas.drawText(LETTERS[choose], cx, cy - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
                textPaint.setColor(color);
                textPaint.setTextSize(size);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the letter column reacts; the rest of the view lets touches through.
                if (event.getX() < getWidth() - getPaddingRight() - barWidth()) {
                    return false;
                }
                // Stops any parent from intercepting the rest of the gesture while the finger
                // slides along the letters.
                getParent().requestDisallowInterceptTouchEvent(true);
                select(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                select(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling clears the selection without telling the listener.
                choose = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(float y) {
        float item = itemHeight();
        // Before layout the height is zero, so touches are ignored.
        if (item <= 0) return;
        // With top padding 10 and 40 px slots, y 130 gives (130 - 10) / 40 = 3, the letter D;
        // positions above or below the column are clamped to A or #.
        int index = (int) ((y - getPaddingTop()) / item);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // The listener fires only when the index changes, so sliding within one slot reports
        // nothing new.
        if (index != choose) {
            choose = index;
            if (listener != null) {
                listener.onLetterChange(LETTERS[index]);
            }
            invalidate();
        }
    }

    public interface OnTouchLetterChangeListener {
        void onLetterChange(String letter);
    }
}
