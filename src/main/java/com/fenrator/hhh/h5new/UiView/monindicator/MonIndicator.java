/*
 * Draws three filled circles in equal cells, each radius scaled by a phase taken from one shared
 * fraction. A repeating linear ValueAnimator sweeps that fraction from 0 to 1 every 900 ms and
 * invalidates on each step. The attach, detach and visibility callbacks all go through
 * updateAnimation or stop, so an animator runs only while the view can be seen.
 */
package com.fenrator.hhh.h5new.UiView.monindicator;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.fenrator.hhh.h5new.R;

/**
 * Loading indicator: three dots that grow and shrink one after another. The animation runs only
 * while the view is attached and visible.
 */
public class MonIndicator extends View {
    private static final int DOT_COUNT = 3;
    private static final long DURATION = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float fraction;

    public MonIndicator(Context context) {
        this(context, null);
    }

    public MonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.theme));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 60 by 20dp plus padding; resolveSize lets the parent's limits win.
        int w = resolveSize((int) (60 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (20 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cell = w / (float) DOT_COUNT;
        // Max diameter is two thirds of a cell, so neighbouring dots never touch, and the radius
        // also fits half the height.
        float maxRadius = Math.min(cell / 3f, h / 2f);
        float cy = getPaddingTop() + h / 2f;
        for (int i = 0; i < DOT_COUNT; i++) {
            // Each dot lags the previous one by a third of the cycle.
            float phase = (fraction + (DOT_COUNT - i) / (float) DOT_COUNT) % 1f;
            // Scale goes from 0.4 at phase 0 to 1.0 at phase 0.5. Example at fraction 0.5: dot 0
            // is at full size, while dots 1 and 2 have phases of about 0.17 and 0.83, both at
            // scale 0.7.
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(Math.PI * phase));
            float cx = getPaddingLeft() + cell * i + cell / 2f;
            canvas.drawCircle(cx, cy, maxRadius * scale, paint);
        }
    }

    private void start() {
        // Attach and visibility callbacks can both call in; this stops a second animator from
        // starting.
        if (animator != null && animator.isRunning()) return;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Nulling it makes start() build a fresh animator next time.
     */
    private void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void updateAnimation() {
        // isShown also checks ancestors, so hiding a parent stops the animation.
        if (isAttachedToWindow() && isShown()) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so the endless animator stops invalidating a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }
}
