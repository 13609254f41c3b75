/*
 * Draws a five-mark font size slider and turns touches into a mark index from 0 to 4. The marks
 * are spaced evenly between lineStart and lineEnd, which leaves 40dp at each side for the small
 * and large "A". While the finger moves, the thumb follows the raw x in thumbX. On release the x
 * is rounded to the nearest mark, stored through setCurrentProgress, which also resets thumbX, and
 * then reported to the listener.
 */
package com.fenrator.hhh.h5new.UiView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.fenrator.hhh.h5new.R;

/**
 * Five-step font size slider: a line with five marks, a small "A" on the left and a large "A" on
 * the right. Dragging moves the thumb; on release it snaps to the nearest mark and reports the
 * mark (0..4) to the OnPointResultListener.
 */
public class SetTextSizeView extends View {
    private static final int STEPS = 5;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    /**
     * The selected mark. It starts at 1, the second mark, until set.
     */
    private int currentProgress = 1;
    /**
     * Any negative value means the thumb is drawn on the currentProgress mark and not at a finger
     * position.
     */
    private float thumbX = -1;
    private OnPointResultListener listener;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(ContextCompat.getColor(context, R.color.gary));
        linePaint.setStrokeWidth(density);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.theme));
        textPaint.setColor(ContextCompat.getColor(context, R.color.black));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentProgress(int progress) {
        // Clamps to 0..4, so 7 becomes 4 and -2 becomes 0. Clearing thumbX snaps the drawn thumb
        // onto the mark.
        currentProgress = Math.max(0, Math.min(STEPS - 1, progress));
        thumbX = -1;
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setOnPointResultListener(OnPointResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 70dp of height unless the parent's spec says otherwise.
        int h = resolveSize((int) (70 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), h);
    }

    private float lineStart() {
        return getPaddingLeft() + 40 * density;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - 40 * density;
    }

    private float pointX(int index) {
        // Example: at density 1, with no padding and a width of 400, the line runs from 40 to 360,
        // so the marks sit 80 apart and index 2 is at 200.
        return lineStart() + (lineEnd() - lineStart()) * index / (STEPS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        float mark = 6 * density;
        canvas.drawLine(lineStart(), cy, lineEnd(), cy, linePaint);
        for (int i = 0; i < STEPS; i++) {
            float x = pointX(i);
            canvas.drawLine(x, cy - mark, x, cy + mark, linePaint);
        }
        textPaint.setTextSize(14 * density);
        canvas.drawText("A", getPaddingLeft() + 20 * density, cy + 5 * density, textPaint);
        textPaint.setTextSize(24 * density);
        canvas.drawText("A", getWidth() - getPaddingRight() - 20 * density, cy + 8 * density, textPaint);
        // During a drag the finger position wins; otherwise the thumb sits on the stored mark.
        float x = thumbX >= 0 ? thumbX : pointX(currentProgress);
        canvas.drawCircle(x, cy, 10 * density, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch x is clamped to the line, so the thumb can't be dragged past either end mark.
        float x = Math.max(lineStart(), Math.min(lineEnd(), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                thumbX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Example: with marks 80 apart starting at 40, a release at x 250 gives (250 - 40)
                // / 80 = 2.625, which rounds to mark 3.
                float step = (lineEnd() - lineStart()) / (STEPS - 1);
                // When the line has no length, step is 0 and the result is mark 0, which avoids
                // dividing by zero.
                setCurrentProgress(step > 0 ? Math.round((x - lineStart()) / step) : 0);
                if (listener != null) {
                    listener.onPointResult(currentProgress);
                }
                // Reports the release as a click to any click listener and to accessibility
                // services.
                performClick();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag drops the finger position, so the thumb goes back to the last
                // stored mark.
                thumbX = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnPointResultListener {
        void onPointResult(int position);
    }
}
