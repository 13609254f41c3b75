/*
 * Binds ten views of an ActivityWebView by id and routes clicks on the back view, the more view
 * and the "other" view to the activity's onViewClicked(View). titleback and more are both fields
 * and click sources, while "other" only gets a listener. The constructor wires everything at once;
 * unbind nulls the fields, removes the three listeners, and throws if called again.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class ActivityWebView_ViewBinding implements Unbinder {
    private ActivityWebView target;

    private View view7f0a0458;
    private View view7f0a02d1;
    private View view7f0a0305;

    public ActivityWebView_ViewBinding(ActivityWebView target) {
        // Looks up views from the decor view, so it needs the activity's content view to be in
        // place already.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityWebView_ViewBinding(final ActivityWebView target, View source) {
        this.target = target;

        View view;
        target.pbWebBase = Utils.findRequiredViewAsType(source, R.id.pb_web_base, "field 'pbWebBase'", ProgressBar.class);
        target.webBase = Utils.findRequiredViewAsType(source, R.id.web_base, "field 'webBase'", WebView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", FrameLayout.class);
        target.tvtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvtitle'", TextView.class);
        // One lookup serves both the titleback field and its listener; castView then requires the
        // view to be a TextView.
        view = Utils.findRequiredView(source, R.id.titleback, "field 'titleback' and method 'onViewClicked'");
        target.titleback = Utils.castView(view, R.id.titleback, "field 'titleback'", TextView.class);
        view7f0a0458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // top_right is bound as a LinearLayout, and any other widget type under that id makes the
        // cast fail.
        target.top_right = Utils.findRequiredViewAsType(source, R.id.top_right, "field 'top_right'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
        target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
        view7f0a02d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // line and show stay plain View, so only their presence is checked.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.show = Utils.findRequiredView(source, R.id.show, "field 'show'");
        // "other" has no activity field, so view7f0a0305 is its only reference here, and unbind
        // needs it to remove the listener.
        view = Utils.findRequiredView(source, R.id.other, "method 'onViewClicked'");
        view7f0a0305 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityWebView target = this.target;
        // Guards against a second unbind; this.target is set to null just below, so every later
        // call reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields become null, so its code must not use them after unbinding.
        target.pbWebBase = null;
        target.webBase = null;
        target.mFrameLayout = null;
        target.top = null;
        target.tvtitle = null;
        target.titleback = null;
        target.top_right = null;
        target.more = null;
        target.line = null;
        target.show = null;

        // Removing the listeners releases the activity they captured.
        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
        view7f0a02d1.setOnClickListener(null);
        view7f0a02d1 = null;
        view7f0a0305.setOnClickListener(null);
        view7f0a0305 = null;
    }
}
