/*
 * Binds thirteen views of an ActivityWebView2 by id and routes clicks from six of them to one
 * onViewClicked(View) handler. Three views (more, titleback, add_lindang) are both fields and
 * click sources, so each is looked up once, cast, stored and given a listener. The btn_01, btn_02
 * and more_right views get listeners but no activity field, and the view7f fields keep all six
 * reachable so unbind can detach them. unbind nulls every bound field, then clears the listeners,
 * and throws on a second call.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class ActivityWebView2_ViewBinding implements Unbinder {
    private ActivityWebView2 target;

    private View view7f0a02d1;
    private View view7f0a0458;
    private View view7f0a0084;
    private View view7f0a00cb;
    private View view7f0a00cc;
    private View view7f0a02d4;

    public ActivityWebView2_ViewBinding(ActivityWebView2 target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must be
        // set first.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityWebView2_ViewBinding(final ActivityWebView2 target, View source) {
        this.target = target;

        View view;
        target.pbWebBase = Utils.findRequiredViewAsType(source, R.id.pb_web_base, "field 'pbWebBase'", ProgressBar.class);
        target.webBase = Utils.findRequiredViewAsType(source, R.id.web_base, "field 'webBase'", WebView.class);
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.mFrameLayout, "field 'mFrameLayout'", FrameLayout.class);
        target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", FrameLayout.class);
        target.tvtitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvtitle'", TextView.class);
        // For a view that is both field and click source, findRequiredView runs once and the same
        // instance is cast, stored and given a listener. This avoids a second lookup for the same
        // id.
        view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
        // castView fails with an exception if the view under this id is not a TextView, so
        // changing the widget type in the layout means changing the field type as well.
        target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
        view7f0a02d1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.titleback, "field 'titleback' and method 'onViewClicked'");
        target.titleback = Utils.castView(view, R.id.titleback, "field 'titleback'", TextView.class);
        view7f0a0458 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // add_lindang is cast to ImageView, unlike the two TextView click sources above it, and
        // its listener still passes the view on unchanged.
        view = Utils.findRequiredView(source, R.id.add_lindang, "field 'add_lindang' and method 'onViewClicked'");
        target.add_lindang = Utils.castView(view, R.id.add_lindang, "field 'add_lindang'", ImageView.class);
        view7f0a0084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
        target.ll_nodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'll_nodata'", LinearLayout.class);
        target.iv_content = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'iv_content'", ImageView.class);
        // line and show are bound as plain View, so there is no type check beyond the id existing.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.show = Utils.findRequiredView(source, R.id.show, "field 'show'");
        // These three views have no field on the activity; only the matching view7f field here
        // keeps each one reachable so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.btn_01, "method 'onViewClicked'");
        view7f0a00cb = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_02, "method 'onViewClicked'");
        view7f0a00cc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.more_right, "method 'onViewClicked'");
        view7f0a02d4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ActivityWebView2 target = this.target;
        // A repeated unbind throws here, before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a later unbind sees null and stops at the check above.
        this.target = null;

        // After this block, activity code that reads these fields gets null, so it must not touch
        // them once unbinding has happened.
        target.pbWebBase = null;
        target.webBase = null;
        target.mFrameLayout = null;
        target.top = null;
        target.tvtitle = null;
        target.more = null;
        target.titleback = null;
        target.add_lindang = null;
        target.msg = null;
        target.ll_nodata = null;
        target.iv_content = null;
        target.line = null;
        target.show = null;

        // Each listener's anonymous class captures the activity, so detaching all six releases
        // those references along with the views.
        view7f0a02d1.setOnClickListener(null);
        view7f0a02d1 = null;
        view7f0a0458.setOnClickListener(null);
        view7f0a0458 = null;
        view7f0a0084.setOnClickListener(null);
        view7f0a0084 = null;
        view7f0a00cb.setOnClickListener(null);
        view7f0a00cb = null;
        view7f0a00cc.setOnClickListener(null);
        view7f0a00cc = null;
        view7f0a02d4.setOnClickListener(null);
        view7f0a02d4 = null;
    }
}
