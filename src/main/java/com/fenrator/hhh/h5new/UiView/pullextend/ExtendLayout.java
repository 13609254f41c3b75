package com.fenrator.hhh.h5new.UiView.pullextend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the pull-out panels: keeps the state and tells the StateLayout listener when it
 * changes. The panel's children come from the layout file.
 */
public abstract class ExtendLayout extends FrameLayout implements IExtendLayout {
    private State state = State.NONE;
    private StateLayout stateLayout;

    public ExtendLayout(Context context) {
        this(context, null);
    }

    public ExtendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateLayout(StateLayout stateLayout) {
        this.stateLayout = stateLayout;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        if (this.state == state) return;
        this.state = state;
        if (stateLayout != null) {
            stateLayout.onStateChange(state);
        }
    }

    @Override
    public int getContentSize() {
        return getMeasuredHeight();
    }

    public interface StateLayout {
        void onStateChange(IExtendLayout.State state);
    }
}
