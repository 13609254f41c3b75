package com.fenrator.hhh.h5new.home.todo;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.TabIndicator;
import com.fenrator.hhh.h5new.UiView.ViewPagerCompat;

public class TodoActivity_ViewBinding implements Unbinder {
    private TodoActivity target;

    /**
     * Keeps the back view so unbind can remove its listener.
     */
    private View view7f0a0458;

    @UiThread
    public TodoActivity_ViewBinding(TodoActivity target) {
        // Without an explicit root, the search starts from the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TodoActivity_ViewBinding(final TodoActivity target, View source) {
        this.target = target;

        View view;
        target.lineIndicator = Utils.findRequiredViewAsType(source, R.id.line_indicator, "field 'lineIndicator'", TabIndicator.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerCompat.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // The badge views must exist in the layout; a missing id makes the required lookup fail
        // rather than leave the field null.
        target.msg1 = Utils.findRequiredViewAsType(source, R.id.msg1, "field 'msg1'", TextView.class);
        target.msg2 = Utils.findRequiredViewAsType(source, R.id.msg2, "field 'msg2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view7f0a0458 = view;
        // Repeat clicks that arrive before the previous one is handled are ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TodoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw.
        this.target = null;

        target.lineIndicator = null;
        target.viewpager = null;
        target.title = null;
        target.msg1 = null;
        target.msg2 = null;

        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
    }
}
