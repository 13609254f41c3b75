/*
 * Binds ApplyActivity's title and name fields from a root view and sends taps on titleback and
 * confirm to its onViewClicked. Both clickable views are kept so unbind can detach their
 * listeners. unbind clears fields and listeners and may run only once.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class ApplyActivity_ViewBinding implements Unbinder {
    private ApplyActivity target;

    /**
     * Neither clickable view has a field in the activity, so these references exist only for
     * unbind.
     */
    private View viewTitleback;
    private View viewConfirm;

    public ApplyActivity_ViewBinding(ApplyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // Found only to attach a listener, so no cast is made.
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        viewTitleback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
        viewConfirm = view;
        // Debounced, so a quick double tap on confirm starts Face5Activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ApplyActivity target = this.target;
        // Clearing target first makes a repeat call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.name = null;

        viewTitleback.setOnClickListener(null);
        viewTitleback = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
