/*
 * Connects the views of BookListActivity to its fields and routes taps on the confirm and back
 * views to onViewClicked. unbind reverses this by clearing those fields and detaching both click
 * listeners.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.sidebarview.ClearEditText;

public class BookListActivity_ViewBinding implements Unbinder {
    private BookListActivity target;

    /**
     * The clickable views are kept so that unbind can remove their listeners.
     */
    private View view2131362565;
    private View view2131362904;

    public BookListActivity_ViewBinding(BookListActivity target) {
        // Looks up views from the window's decor view, so the activity's layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public BookListActivity_ViewBinding(final BookListActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view has a different
        // type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The confirm view is looked up once and used both as the field and as a click source.
        view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
        target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
        view2131362565 = view;
        // The debouncing listener collapses rapid repeated taps, so one burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
        // The back view gets only a click handler; no field holds it.
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view2131362904 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BookListActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a failure below still leaves this binder
        // marked as used.
        this.target = null;

        target.recyclerView = null;
        target.loading = null;
        target.title = null;
        target.other = null;
        target.mClearEditText = null;

        view2131362565.setOnClickListener(null);
        view2131362565 = null;
        view2131362904.setOnClickListener(null);
        view2131362904 = null;
    }
}
