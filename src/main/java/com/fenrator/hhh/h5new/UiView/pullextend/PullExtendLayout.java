package com.fenrator.hhh.h5new.UiView.pullextend;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical container holding a pull-out header (an ExtendLayout before the content), the content
 * (e.g. a RecyclerView) and optionally a pull-out footer (an ExtendLayout after it). Pulling the
 * content down at its top uncovers the header, pulling it up at its bottom uncovers the footer
 * (only while pull-load is enabled). Past half the panel height a release opens the panel fully,
 * otherwise it closes again. A scrolling list drives the pull through nested scrolling; with
 * touch interception enabled, a direct drag over the content does too.
 */
public class PullExtendLayout extends LinearLayout {
    private static final float RESISTANCE = 2f;

    private final int touchSlop;
    private ExtendLayout header;
    private ExtendLayout footer;
    private View content;
    private boolean pullLoadEnabled = true;
    private boolean interceptEnabled = true;
    /** Uncovered height: above 0 the header shows, below 0 the footer. */
    private int offset;
    private float lastY, downY;
    private boolean dragging;
    private ValueAnimator animator;

    public PullExtendLayout(Context context) {
        this(context, null);
    }

    public PullExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
        if (!enabled && offset < 0) {
            animateTo(0);
        }
    }

    public void setInterceptTouchEventEnabled(boolean enabled) {
        interceptEnabled = enabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    private void findChildren() {
        header = null;
        footer = null;
        content = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ExtendLayout) {
                if (content == null) header = (ExtendLayout) child;
                else footer = (ExtendLayout) child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (content == null) findChildren();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int panelWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (header != null) header.measure(panelWidth, panelHeightSpec(header));
        if (footer != null) footer.measure(panelWidth, panelHeightSpec(footer));
        if (content != null) {
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                content.measure(panelWidth, unspecified);
                height = content.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            } else {
                content.measure(panelWidth, MeasureSpec.makeMeasureSpec(
                        Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    /** A panel keeps its own fixed height, otherwise it wraps its content. */
    private int panelHeightSpec(View panel) {
        int h = panel.getLayoutParams() == null ? -1 : panel.getLayoutParams().height;
        return h >= 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        // The panels sit just outside the visible area; scrolling by -offset brings them in.
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
        if (footer != null) {
            int bottom = b - t - getPaddingBottom();
            footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
        }
        applyOffset(offset);
    }

    private int headerSize() {
        return header == null ? 0 : header.getContentSize();
    }

    private int footerSize() {
        return footer == null || !pullLoadEnabled ? 0 : footer.getContentSize();
    }

    private void applyOffset(int value) {
        offset = Math.max(-footerSize(), Math.min(headerSize(), value));
        scrollTo(0, -offset);
        if (header != null) {
            header.onPull(Math.max(offset, 0));
            header.setState(stateFor(Math.max(offset, 0), headerSize()));
        }
        if (footer != null) {
            footer.onPull(Math.max(-offset, 0));
            footer.setState(stateFor(Math.max(-offset, 0), footer.getContentSize()));
        }
    }

    private IExtendLayout.State stateFor(int shown, int size) {
        if (shown <= 0) return IExtendLayout.State.RESET;
        if (shown >= size) return IExtendLayout.State.arrivedListHeight;
        if (shown >= size / 2) return IExtendLayout.State.beyondListHeight;
        return IExtendLayout.State.startShowList;
    }

    /** Opens or closes the panel that is partly out, by how far it is out. */
    private void release() {
        if (offset > 0) {
            animateTo(offset >= headerSize() / 2 ? headerSize() : 0);
        } else if (offset < 0) {
            animateTo(-offset >= footerSize() / 2 ? -footerSize() : 0);
        }
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> applyOffset((int) a.getAnimatedValue()));
        animator.start();
    }

    /** Whether a drag by dy at (x, y) moves a panel rather than the list under the finger. */
    private boolean canPull(float dy, float x, float y) {
        if (content == null) return false;
        if (offset != 0) return true;
        float cx = x + getScrollX() - content.getLeft();
        float cy = y + getScrollY() - content.getTop();
        if (dy > 0) return header != null && !canScrollAt(content, cx, cy, -1);
        return dy < 0 && footerSize() > 0 && !canScrollAt(content, cx, cy, 1);
    }

    /** True if view, or a descendant under (x, y) in view coordinates, can still scroll that way. */
    private boolean canScrollAt(View view, float x, float y, int direction) {
        if (x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScrollAt(child,
                        x + group.getScrollX() - child.getLeft(), y + group.getScrollY() - child.getTop(), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- direct dragging ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!interceptEnabled) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && canPull(dy, ev.getX(), ev.getY())) {
                    dragging = true;
                    lastY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                if (animator != null) animator.cancel();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (dragging || canPull(ev.getY() - downY, ev.getX(), ev.getY())) {
                    dragging = true;
                    applyOffset(offset + (int) (dy / RESISTANCE));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    // ---- nested scrolling from the list ----

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        if (animator != null) animator.cancel();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While a panel is out, scrolling back towards it closes it before the list moves.
        if (offset > 0 && dy > 0) {
            int used = Math.min(dy, offset);
            applyOffset(offset - used);
            consumed[1] = used;
        } else if (offset < 0 && dy < 0) {
            int used = Math.max(dy, offset);
            applyOffset(offset - used);
            consumed[1] = used;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The list is at an end: the rest of the scroll pulls the panel out.
        if (dyUnconsumed < 0 && header != null) {
            applyOffset(offset - (int) (dyUnconsumed / RESISTANCE));
        } else if (dyUnconsumed > 0 && footerSize() > 0) {
            applyOffset(offset - (int) (dyUnconsumed / RESISTANCE));
        }
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return offset != 0;
    }

    @Override
    public void onStopNestedScroll(View child) {
        super.onStopNestedScroll(child);
        release();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) animator.cancel();
        super.onDetachedFromWindow();
    }
}
