package com.fenrator.hhh.h5new.tools;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Tells when the soft keyboard opens or closes, from how much of the window the keyboard covers
 * after each layout of the watched view.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View rootView;
    private final Rect visible = new Rect();
    private boolean opened;

    public KeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        rootView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = rootView.getRootView().getHeight();
        int covered = screenHeight - visible.bottom;
        // More than a sixth of the screen hidden: that is a keyboard, not a navigation bar.
        boolean nowOpen = screenHeight > 0 && covered > screenHeight / 6;
        if (nowOpen && !opened) {
            opened = true;
            for (SoftKeyboardStateListener l : new LinkedList<>(listeners)) {
                l.onSoftKeyboardOpened(covered);
            }
        } else if (!nowOpen && opened) {
            opened = false;
            for (SoftKeyboardStateListener l : new LinkedList<>(listeners)) {
                l.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    /** Removing the last listener also stops watching the view. */
    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && rootView.getViewTreeObserver().isAlive()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }
}
