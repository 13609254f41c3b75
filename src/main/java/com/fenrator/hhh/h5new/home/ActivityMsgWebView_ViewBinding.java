/*
 * Binds an ActivityMsgWebView's progress bar, web view and title text by id, and routes clicks on
 * the back view and the "other" view to the activity's onViewClicked(View). The constructor looks
 * up and wires each view; unbind then clears the three fields and both listeners, and a second
 * unbind throws instead of repeating the work.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class ActivityMsgWebView_ViewBinding implements Unbinder {
    private ActivityMsgWebView target;

    private View view7f0a0458;
    private View view7f0a0305;

    public ActivityMsgWebView_ViewBinding(ActivityMsgWebView target) {
        // The decor view covers the whole window, so the layout must already be set on the
        // activity before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityMsgWebView_ViewBinding(final ActivityMsgWebView target, View source) {
        this.target = target;

        View view;
        target.pbWebBase = Utils.findRequiredViewAsType(source, R.id.pb_web_base, "field 'pbWebBase'", ProgressBar.class);
        target.webBase = Utils.findRequiredViewAsType(source, R.id.web_base, "field 'webBase'", WebView.class);
        // The layout id is title while the activity field is tvtitle; renaming either side means
        // changing this lookup too.
        target.tvtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvtitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        view7f0a0458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Both click sources call the same handler, and the View argument is the only thing that
        // tells them apart.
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
        ActivityMsgWebView target = this.target;
        // Fails fast on a repeated unbind before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pbWebBase = null;
        target.webBase = null;
        target.tvtitle = null;

        // Removing the listeners drops their captured reference to the activity along with the
        // held views.
        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
        view7f0a0305.setOnClickListener(null);
        view7f0a0305 = null;
    }
}
