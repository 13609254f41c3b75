/*
 * Binds an ActivityHomeWebView's progress bar and web view by id from a root view, and sends
 * clicks on the floating view to the activity's onViewClicked(View). The constructor does all the
 * wiring at once; unbind undoes it, can run only once, and leaves the activity's bound fields
 * null.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class ActivityHomeWebView_ViewBinding implements Unbinder {
    private ActivityHomeWebView target;

    private View view7f0a01cf;

    public ActivityHomeWebView_ViewBinding(ActivityHomeWebView target) {
        // Searches from the window's decor view, so this must run after the activity's content
        // view is set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityHomeWebView_ViewBinding(final ActivityHomeWebView target, View source) {
        this.target = target;

        View view;
        target.pbWebBase = Utils.findRequiredViewAsType(source, R.id.pb_web_base, "field 'pbWebBase'", ProgressBar.class);
        target.webBase = Utils.findRequiredViewAsType(source, R.id.web_base, "field 'webBase'", WebView.class);
        view = Utils.findRequiredView(source, R.id.float_moving_view, "method 'onViewClicked'");
        // Kept so unbind can detach the listener, whose anonymous class holds the target activity.
        view7f0a01cf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityHomeWebView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbWebBase = null;
        target.webBase = null;

        view7f0a01cf.setOnClickListener(null);
        view7f0a01cf = null;
    }
}
