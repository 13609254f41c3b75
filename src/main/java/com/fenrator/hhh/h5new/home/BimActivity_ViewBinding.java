/*
 * Binds a BimActivity's image view and title text by id and sends clicks on the back view to the
 * activity's no-argument onViewClicked(). unbind clears both fields and the listener, and throws
 * if called a second time.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class BimActivity_ViewBinding implements Unbinder {
    private BimActivity target;

    private View view7f0a0458;

    public BimActivity_ViewBinding(BimActivity target) {
        // Lookups start at the window's decor view, so the activity's layout must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BimActivity_ViewBinding(final BimActivity target, View source) {
        this.target = target;

        View view;
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view7f0a0458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The no-argument handler is called, so the clicked view is not passed through.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        BimActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.title = null;

        // Detaching the listener drops its captured reference to the activity.
        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
    }
}
