/*
 * Connects BookAddActivity to its layout. It looks up the title TextView and the four clickable
 * views, keeps each clickable view in its own field, and attaches a debouncing click listener that
 * forwards to onViewClicked. unbind reverses this by clearing the activity's field and detaching
 * every listener, and it may run only once.
 */
package com.fenrator.hhh.h5new.book;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class BookAddActivity_ViewBinding implements Unbinder {
    private BookAddActivity target;

    private View view7f0a0458;
    private View view7f0a03b3;
    private View view7f0a00ba;
    private View view7f0a04fe;

    public BookAddActivity_ViewBinding(BookAddActivity target) {
        // Uses the activity window's decor view as the lookup root, so the content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public BookAddActivity_ViewBinding(final BookAddActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the id is missing or has the wrong type, and the
        // quoted text names what needed the view.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view7f0a0458 = view;
        // The debouncing listener ignores a second click until the first has been handled, so a
        // quick double tap cannot launch two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
        view7f0a03b3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bookscan, "method 'onViewClicked'");
        view7f0a00ba = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.yao_code, "method 'onViewClicked'");
        view7f0a04fe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BookAddActivity target = this.target;
        // Because target is nulled on the first call, any second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;

        // The anonymous listeners capture the final target. Removing them stops the views from
        // keeping the activity reachable.
        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
        view7f0a03b3.setOnClickListener(null);
        view7f0a03b3 = null;
        view7f0a00ba.setOnClickListener(null);
        view7f0a00ba = null;
        view7f0a04fe.setOnClickListener(null);
        view7f0a04fe = null;
    }
}
