/*
 * Connects HomeAppActivity to its layout. The constructor finds the title text, swipe-refresh
 * layout, recycler view and empty layout under a root view and stores them in the activity's
 * fields. It also routes clicks on the back view to onViewClicked. unbind clears all of this and
 * may run only once per binding.
 */
package com.fenrator.hhh.h5new.modeltwo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;

public class HomeAppActivity_ViewBinding implements Unbinder {
    private HomeAppActivity target;

    private View view7f0a0458;

    public HomeAppActivity_ViewBinding(HomeAppActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public HomeAppActivity_ViewBinding(final HomeAppActivity target, View source) {
        this.target = target;

        View view;
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view7f0a0458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeAppActivity target = this.target;
        // A second unbind finds target already null and throws, so callers must unbind exactly
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.mSwipeLayout = null;
        target.recyclerView = null;
        target.emptyLayout1 = null;

        // Removing the listener drops the click path back into the activity that the anonymous
        // listener captured.
        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
    }
}
