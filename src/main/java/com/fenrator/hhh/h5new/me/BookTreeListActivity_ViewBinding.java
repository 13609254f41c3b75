/*
 * Fills the view fields of BookTreeListActivity from its layout and sends taps on the back view to
 * onViewClicked. unbind clears those fields and detaches the single click listener.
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

public class BookTreeListActivity_ViewBinding implements Unbinder {
    private BookTreeListActivity target;

    /**
     * Kept only so unbind can detach its click listener.
     */
    private View view2131362904;

    public BookTreeListActivity_ViewBinding(BookTreeListActivity target) {
        // Uses the window's decor view as the search root, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    public BookTreeListActivity_ViewBinding(final BookTreeListActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from the layout or the view is not of the requested type.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view2131362904 = view;
        // Repeated quick taps are collapsed into one call to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BookTreeListActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.loading = null;
        target.title = null;
        // After unbind, the activity's view fields are null and must not be used.
        target.mClearEditText = null;

        view2131362904.setOnClickListener(null);
        view2131362904 = null;
    }
}
