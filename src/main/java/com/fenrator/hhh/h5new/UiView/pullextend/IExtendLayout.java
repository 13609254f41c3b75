package com.fenrator.hhh.h5new.UiView.pullextend;

/**
 * A panel that PullExtendLayout uncovers by pulling.
 */
public interface IExtendLayout {

    /**
     * NONE: not set yet; RESET: hidden; startShowList: pulled a little; beyondListHeight: pulled
     * far enough to open on release; arrivedListHeight: fully open.
     */
    enum State {
        NONE, RESET, startShowList, beyondListHeight, arrivedListHeight
    }

    State getState();

    void setState(State state);

    /** Height of the panel when fully open. */
    int getContentSize();

    /** Called with the uncovered height while the panel is pulled. */
    void onPull(int offset);
}
