package com.fenrator.hhh.h5new.UiView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fenrator.hhh.h5new.R;

/**
 * Round "skip" button of the splash screen with a ring that counts down. reStart() runs the
 * ring from 100 to 0 over timeMillis; every step reports (what, progress) to the listener, and
 * progress 0 means the countdown is over.
 */
public class CircleTextProgressbar extends TextView {
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float ringWidth;
    private long timeMillis = 3000;
    private int progress = MAX;
    private int what;
    private OnCountdownProgressListener listener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            progress--;
            invalidate();
            if (listener != null) {
                listener.onProgress(what, progress);
            }
            if (progress > 0) {
                handler.postDelayed(this, timeMillis / MAX);
            }
        }
    };

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 2 * context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
    }

    public void setCountdownProgressListener(int what, OnCountdownProgressListener listener) {
        this.what = what;
        this.listener = listener;
    }

    /** Starts the countdown again from the full ring. */
    public void reStart() {
        stop();
        progress = MAX;
        invalidate();
        handler.postDelayed(progressTask, timeMillis / MAX);
    }

    /** Stops the countdown where it is; the listener gets nothing more. */
    public void stop() {
        handler.removeCallbacks(progressTask);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2f - ringWidth;
        // Dark disc behind the text.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawCircle(cx, cy, radius, paint);
        // Remaining time as a ring, starting at the top.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.theme));
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(arcRect, -90, 360f * progress / MAX, false, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    public interface OnCountdownProgressListener {
        void onProgress(int what, int progress);
    }
}
