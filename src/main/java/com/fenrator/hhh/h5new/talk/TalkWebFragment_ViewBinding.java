/*
 * Binds the views of a TalkWebFragment layout to that fragment's fields and sends clicks on three
 * views to its onViewClicked. The constructor finds each view by id inside the given source view
 * and assigns six typed fields. It then attaches a click listener to the daiban, tongzhi and huiyi
 * views and keeps those three views in its own fields. unbind uses those saved views to detach the
 * listeners, clears the fragment's fields, and can run only once.
 */
package com.fenrator.hhh.h5new.talk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.pullextend.ExtendListHeader;
import com.fenrator.hhh.h5new.UiView.pullextend.PullExtendLayout;

public class TalkWebFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks that unbind has already run.
     */
    private TalkWebFragment target;

    /**
     * These three views are kept only so that unbind can remove the listeners attached to daiban,
     * tongzhi and huiyi.
     */
    private View view7f0a0131;
    private View view7f0a045d;
    private View view7f0a01fa;

    public TalkWebFragment_ViewBinding(final TalkWebFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if source has no view with this id or the view is of
        // another class; the string names the field in that error.
        target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", RecyclerView.class);
        target.top_frame = Utils.findRequiredViewAsType(source, R.id.top_frame, "field 'top_frame'", FrameLayout.class);
        target.imagebg = Utils.findRequiredViewAsType(source, R.id.imagebg, "field 'imagebg'", TextView.class);
        target.imagebg2 = Utils.findRequiredViewAsType(source, R.id.imagebg2, "field 'imagebg2'", TextView.class);
        target.extendHeader = Utils.findRequiredViewAsType(source, R.id.extend_header, "field 'extendHeader'", ExtendListHeader.class);
        target.pullExtend = Utils.findRequiredViewAsType(source, R.id.pull_extend, "field 'pullExtend'", PullExtendLayout.class);
        view = Utils.findRequiredView(source, R.id.daiban, "method 'onViewClicked'");
        view7f0a0131 = view;
        // The debouncing listener filters out repeated clicks in quick succession, and all three
        // views pass the clicked view to the same handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tongzhi, "method 'onViewClicked'");
        view7f0a045d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.huiyi, "method 'onViewClicked'");
        view7f0a01fa = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        TalkWebFragment target = this.target;
        // A second call throws instead of doing nothing, because the bound fields are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrecyclerview = null;
        target.top_frame = null;
        target.imagebg = null;
        target.imagebg2 = null;
        target.extendHeader = null;
        target.pullExtend = null;

        // The anonymous listeners capture target, so removing them keeps these views from holding
        // the fragment after unbinding.
        view7f0a0131.setOnClickListener(null);
        view7f0a0131 = null;
        view7f0a045d.setOnClickListener(null);
        view7f0a045d = null;
        view7f0a01fa.setOnClickListener(null);
        view7f0a01fa = null;
    }
}
