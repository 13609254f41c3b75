/*
 * Binds PersonInfoActivity's six view fields from its layout and routes clicks on the back, code
 * and tel views to onViewClicked through debouncing listeners. It keeps each clicked view in a
 * field so unbind can detach its listener. unbind clears the fields and listeners once, and a
 * repeat call throws.
 */
package com.fenrator.hhh.h5new.book;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class PersonInfoActivity_ViewBinding implements Unbinder {
    private PersonInfoActivity target;

    private View view7f0a0458;
    private View view7f0a0112;
    private View view7f0a042d;

    public PersonInfoActivity_ViewBinding(PersonInfoActivity target) {
        // Searches from the window's decor view, so the layout must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, and the message
        // names the field.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", ImageView.class);
        target.part = Utils.findRequiredViewAsType(source, R.id.part, "field 'part'", TextView.class);
        target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view7f0a0458 = view;
        // The debounced listener keeps a quick double tap on back, code or tel from firing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.code, "method 'onViewClicked'");
        view7f0a0112 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tel, "method 'onViewClicked'");
        view7f0a042d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PersonInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first so a repeated unbind fails at the check above.
        this.target = null;

        target.title = null;
        target.name = null;
        target.info = null;
        target.part = null;
        target.phoneNum = null;
        target.recyclerView = null;

        // Removing the listeners drops their captured references to the activity.
        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
        view7f0a0112.setOnClickListener(null);
        view7f0a0112 = null;
        view7f0a042d.setOnClickListener(null);
        view7f0a042d = null;
    }
}
