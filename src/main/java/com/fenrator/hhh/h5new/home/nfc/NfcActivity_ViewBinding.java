/*
 * Fills NfcActivity's title and tvHint from the view tree and routes debounced titleback clicks to
 * onViewClicked. unbind clears those fields and the listener, and may run only once.
 */
package com.fenrator.hhh.h5new.home.nfc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class NfcActivity_ViewBinding implements Unbinder {
    private NfcActivity target;

    private View viewTitleback;

    public NfcActivity_ViewBinding(NfcActivity target) {
        // The decor view is the lookup root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public NfcActivity_ViewBinding(final NfcActivity target, View source) {
        this.target = target;

        View view;
        // Throws, quoting the field description, when the id is missing or the view has another
        // type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_nfc_hint, "field 'tvHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
        // Kept so unbind can remove the listener.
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
        NfcActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.tvHint = null;

        // Removing the listener drops its reference to the activity.
        viewTitleback.setOnClickListener(null);
        viewTitleback = null;
    }
}
