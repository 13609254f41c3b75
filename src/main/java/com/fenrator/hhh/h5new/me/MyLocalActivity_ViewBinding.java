/*
 * Binds MyLocalActivity's title, other and recyclerView fields from a root view and sends taps on
 * other and titleback to its onViewClicked, the same handler its @OnClick names. The clickable
 * views are kept so unbind can remove both listeners. unbind clears everything and may run only
 * once.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class MyLocalActivity_ViewBinding implements Unbinder {
    private MyLocalActivity target;

    /**
     * Same view as target.other, held here only so unbind can detach its listener.
     */
    private View viewOther;
    private View viewTitleback;

    public MyLocalActivity_ViewBinding(MyLocalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MyLocalActivity_ViewBinding(final MyLocalActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // Looked up once for both the field and the click handler.
        view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
        target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
        viewOther = view;
        // Debounced, so rapid repeat taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        viewTitleback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MyLocalActivity target = this.target;
        // target is cleared first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.other = null;
        target.recyclerView = null;

        viewOther.setOnClickListener(null);
        viewOther = null;
        viewTitleback.setOnClickListener(null);
        viewTitleback = null;
    }
}
