/*
 * Connects NoticeChild_Fragment to its inflated view. The constructor finds six views by id under
 * the given root and assigns them to the fragment's fields, then wires a debouncing click listener
 * on the close icon to onViewClicked. unbind nulls those fields and detaches the listener; a
 * second unbind throws.
 */
package com.fenrator.hhh.h5new.home.todo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class NoticeChild_Fragment_ViewBinding implements Unbinder {
    private NoticeChild_Fragment target;

    /**
     * Holds the close icon so unbind can remove its listener.
     */
    private View view7f0a023a;

    @UiThread
    public NoticeChild_Fragment_ViewBinding(final NoticeChild_Fragment target, View source) {
        this.target = target;

        View view;
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
        target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
        // The close icon is both a field and a click target. It is found once as a plain View,
        // then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        view7f0a023a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
        target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeChild_Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail with an exception.
        this.target = null;

        target.recyclerview = null;
        target.emptyLayout1 = null;
        target.loading = null;
        target.ivClose = null;
        target.ivSearch = null;
        target.edSearch = null;

        // Detaching the listener releases the fragment reference held through the icon.
        view7f0a023a.setOnClickListener(null);
        view7f0a023a = null;
    }
}
