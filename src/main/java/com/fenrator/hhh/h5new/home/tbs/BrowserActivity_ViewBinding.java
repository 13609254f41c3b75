/*
 * Wires BrowserActivity's view fields and click handlers from a root view. The constructor looks
 * up each required view by id and stores the title, the right-hand button, the progress bar and
 * the WebView into the target. Clicks on the other and titleback views go to target.onViewClicked
 * through debouncing listeners. unbind clears those fields and listeners and works only once; a
 * second call throws IllegalStateException. The one-argument constructor searches the window's
 * decor view.
 */
package com.fenrator.hhh.h5new.home.tbs;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class BrowserActivity_ViewBinding implements Unbinder {
    private BrowserActivity target;

    private View viewOther;
    private View viewTitleback;

    public BrowserActivity_ViewBinding(BrowserActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BrowserActivity_ViewBinding(final BrowserActivity target, View source) {
        this.target = target;

        View view;
        target.tvtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvtitle'", TextView.class);
        // The quoted description goes into the exception that ButterKnife throws when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
        target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
        viewOther = view;
        // The debouncing listener ignores a second click until the next frame, so a quick double
        // tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pbWebBase = Utils.findRequiredViewAsType(source, R.id.pb_web_base, "field 'pbWebBase'", ProgressBar.class);
        target.webBase = Utils.findRequiredViewAsType(source, R.id.web_base, "field 'webBase'", WebView.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        viewTitleback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BrowserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvtitle = null;
        target.other = null;
        target.pbWebBase = null;
        target.webBase = null;

        // Listeners are removed along with the field references, so the views stop calling back
        // into the released activity.
        viewOther.setOnClickListener(null);
        viewOther = null;
        viewTitleback.setOnClickListener(null);
        viewTitleback = null;
    }
}
