/*
 * Connects WelcomeActivity's view fields and its click handler: the constructor finds the required
 * views under a source view, assigns imgView and tvSkip, and routes clicks on the welcome view to
 * welcome(). unbind reverses this and is allowed only once.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.UiView.CircleTextProgressbar;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;
    private View welcomeView;

    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // The default source is the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or of another type; the description
        // string names the field in that error.
        target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
        target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", CircleTextProgressbar.class);
        View view = Utils.findRequiredView(source, R.id.welcome, "method 'welcome'");
        welcomeView = view;
        // The debouncing listener drops rapid repeat clicks, so a double tap calls welcome() once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.welcome();
            }
        });
    }

    @Override
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second unbind throws because target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgView = null;
        target.tvSkip = null;

        // Removing the listener drops the view's reference to the activity.
        welcomeView.setOnClickListener(null);
        welcomeView = null;
    }
}
