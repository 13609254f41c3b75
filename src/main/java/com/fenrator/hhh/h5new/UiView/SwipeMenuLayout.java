/*
 * Lays out a list row whose first child fills the width and whose other children sit just outside
 * it as menu buttons. Scrolling the row sideways uncovers the buttons. dispatchTouchEvent closes
 * any other open row on a new touch. onInterceptTouchEvent takes over a mostly horizontal drag
 * from the children, and onTouchEvent scrolls the row within 0 to menuWidth. On release,
 * smoothExpand or smoothClose animates the scroll and records in the static openedMenu which row
 * is open.
 */
package com.fenrator.hhh.h5new.UiView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * List row that slides sideways to uncover a menu. The first child is the row content and fills
 * the width; the other children are the menu buttons, placed beside it (on the right when
 * leftSwipe is true). A swipe past half the menu width opens it, anything less snaps back.
 * Only one row is open at a time: touching another row closes it, and in ios mode that touch
 * does nothing else.
 */
public class SwipeMenuLayout extends ViewGroup {
    /**
     * Shared by every row, so it holds at most one open row across all lists.
     */
    private static SwipeMenuLayout openedMenu;

    private final int touchSlop;
    /**
     * Both defaults hold until setIos or setLeftSwipe change them. These setters return this so
     * calls can be chained.
     */
    private boolean ios = true;
    private boolean leftSwipe = true;
    private int menuWidth;
    private float downX, downY, lastX;
    private boolean dragging;
    private boolean blocked;
    private ValueAnimator animator;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public SwipeMenuLayout setIos(boolean ios) {
        this.ios = ios;
        return this;
    }

    public SwipeMenuLayout setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentHeight = 0;
        int contentWidth = 0;
        // Recomputed on each measure as the sum of the visible menus' widths; clamping and the
        // open/close threshold depend on it.
        menuWidth = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content is measured once at its natural size to size the row, then again below
            // at the exact inner size.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            contentWidth = content.getMeasuredWidth();
            contentHeight = content.getMeasuredHeight();
        }
        int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        if (getChildCount() > 0) {
            // The content always takes the full width, the menus the full height.
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        }
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            LayoutParams lp = menu.getLayoutParams();
            // A menu with a fixed width in its layout params gets exactly that width. A menu using
            // MATCH_PARENT or WRAP_CONTENT is measured unbounded, so it takes its natural width.
            int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            menu.measure(w, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        int top = getPaddingTop();
        View content = getChildAt(0);
        int left = getPaddingLeft();
        content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        // With leftSwipe the menus start just past the content's right edge, off screen to the
        // right. Otherwise they stack leftwards from the left padding. A positive or negative
        // scrollX uncovers them.
        int x = leftSwipe ? left + content.getMeasuredWidth() : left;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            int w = menu.getMeasuredWidth();
            if (leftSwipe) {
                menu.layout(x, top, x + w, top + menu.getMeasuredHeight());
                x += w;
            } else {
                menu.layout(x - w, top, x, top + menu.getMeasuredHeight());
                x -= w;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A new gesture resets the drag state and records the start point in screen coordinates,
        // which stay stable while the row scrolls.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            blocked = false;
            dragging = false;
            downX = lastX = ev.getRawX();
            downY = ev.getRawY();
            if (openedMenu != null && openedMenu != this) {
                openedMenu.smoothClose();
                // In ios mode the touch that closes another row is used up by that.
                blocked = ios;
            }
            // Stopping this row's own animation lets the finger catch a row that is still sliding.
            if (animator != null) animator.cancel();
        }
        // A blocked gesture is swallowed up to the next ACTION_DOWN, so children never see it.
        if (blocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // The drag is taken only once it passes the touch slop and is more horizontal than
                // vertical, so vertical list scrolling still reaches the parent.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content of an open row only closes the row.
                if (getScrollX() != 0 && isOnContent(ev)) {
                    smoothClose();
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean isOnContent(MotionEvent ev) {
        float x = ev.getX() + getScrollX();
        View content = getChildAt(0);
        return content != null && x >= content.getLeft() && x < content.getRight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming ACTION_DOWN makes the rest of the gesture come here when no child
                // handles it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is measured from the previous event, not from the start. Moving the finger
                // left gives a negative dx, which raises scrollX and uncovers the right-hand menu.
                float dx = ev.getRawX() - lastX;
                lastX = ev.getRawX();
                if (!dragging && Math.abs(ev.getRawX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    scrollTo(clamp(getScrollX() - (int) dx), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Example: with menuWidth 200 the threshold is 100, so a row scrolled by 120
                    // opens fully and one scrolled by 80 closes.
                    if (Math.abs(getScrollX()) > menuWidth / 2) {
                        smoothExpand();
                    } else {
                        smoothClose();
                    }
                    dragging = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private int clamp(int scrollX) {
        // scrollX stays in 0..menuWidth for leftSwipe, and in -menuWidth..0 otherwise.
        return leftSwipe ? Math.max(0, Math.min(menuWidth, scrollX)) : Math.min(0, Math.max(-menuWidth, scrollX));
    }

    public void smoothExpand() {
        // The row is recorded as open before the animation starts, so a touch on another row
        // during the slide already closes it.
        openedMenu = this;
        animateTo(leftSwipe ? menuWidth : -menuWidth);
    }

    public void smoothClose() {
        // openedMenu is cleared only if it points to this row, so closing one row never forgets
        // that another row is open.
        if (openedMenu == this) {
            openedMenu = null;
        }
        animateTo(0);
    }

    private void animateTo(int target) {
        // A new animation cancels the running one so that two animators never drive scrollX at the
        // same time.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo((int) a.getAnimatedValue(), 0));
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping the static reference and resetting the scroll means the row is closed when it
        // is attached again, and no detached row remains recorded as open.
        if (animator != null) animator.cancel();
        if (openedMenu == this) {
            openedMenu = null;
        }
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }
}
