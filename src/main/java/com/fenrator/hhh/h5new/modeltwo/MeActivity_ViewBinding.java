/*
 * Connects MeActivity to its layout. The constructor finds eight display views under a root view
 * and stores them in the activity's annotated fields. It then gives twelve clickable views a
 * debouncing listener that forwards each click to onViewClicked, and keeps each clickable view in
 * its own field so the listener can be removed later. unbind nulls the activity's fields, detaches
 * every listener and can run only once.
 */
package com.fenrator.hhh.h5new.modeltwo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class MeActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind checks it to refuse a second call.
     */
    private MeActivity target;

    /**
     * One field per clickable view, each kept only so unbind can clear that view's listener.
     */
    private View view7f0a0458;
    private View view7f0a040d;
    private View view7f0a0182;
    private View view7f0a0039;
    private View view7f0a04fb;
    private View view7f0a0356;
    private View view7f0a0474;
    private View view7f0a0117;
    private View view7f0a02e5;
    private View view7f0a04c0;
    private View view7f0a03c6;
    private View view7f0a04ff;

    public MeActivity_ViewBinding(MeActivity target) {
        // Searches from the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    public MeActivity_ViewBinding(final MeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // type; the quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.part = Utils.findRequiredViewAsType(source, R.id.part, "field 'part'", TextView.class);
        target.versionname = Utils.findRequiredViewAsType(source, R.id.versionname, "field 'versionname'", TextView.class);
        target.cache = Utils.findRequiredViewAsType(source, R.id.cache, "field 'cache'", TextView.class);
        target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
        // The same view variable is reused for each clickable: found, saved in its field, then
        // given a listener.
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view7f0a0458 = view;
        // DebouncingOnClickListener drops a click that follows too closely on another, so a double
        // tap cannot, for example, start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.suggest, "method 'onViewClicked'");
        view7f0a040d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.exit, "method 'onViewClicked'");
        view7f0a0182 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.about, "method 'onViewClicked'");
        view7f0a0039 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
        view7f0a04fb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.qiye, "method 'onViewClicked'");
        view7f0a0356 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tui_layout, "method 'onViewClicked'");
        view7f0a0474 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.company_layout, "method 'onViewClicked'");
        view7f0a0117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.myinfo, "method 'onViewClicked'");
        view7f0a02e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // updateV is the row whose click starts the update check in MeActivity.
        view = Utils.findRequiredView(source, R.id.updateV, "method 'onViewClicked'");
        view7f0a04c0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_layout, "method 'onViewClicked'");
        view7f0a03c6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Last click binding; the twelve ids bound here match the list in MeActivity's @OnClick,
        // and all of them lead into the same switch.
        view = Utils.findRequiredView(source, R.id.yingyong, "method 'onViewClicked'");
        view7f0a04ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MeActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields means the activity no longer refers to these views after unbind.
        target.title = null;
        target.info = null;
        target.name = null;
        target.part = null;
        target.versionname = null;
        target.cache = null;
        target.company = null;
        target.msg = null;

        // Removing each listener ends the path from the views back to target, which the anonymous
        // listeners captured.
        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
        view7f0a040d.setOnClickListener(null);
        view7f0a040d = null;
        view7f0a0182.setOnClickListener(null);
        view7f0a0182 = null;
        view7f0a0039.setOnClickListener(null);
        view7f0a0039 = null;
        view7f0a04fb.setOnClickListener(null);
        view7f0a04fb = null;
        view7f0a0356.setOnClickListener(null);
        view7f0a0356 = null;
        view7f0a0474.setOnClickListener(null);
        view7f0a0474 = null;
        view7f0a0117.setOnClickListener(null);
        view7f0a0117 = null;
        view7f0a02e5.setOnClickListener(null);
        view7f0a02e5 = null;
        view7f0a04c0.setOnClickListener(null);
        view7f0a04c0 = null;
        view7f0a03c6.setOnClickListener(null);
        view7f0a03c6 = null;
        // The last listener is cleared; after this, a click on any of these views does nothing.
        view7f0a04ff.setOnClickListener(null);
        view7f0a04ff = null;
    }
}
