/*
 * Binds IDCardInfo2Activity's title, the eight ID-card text fields and the confirm button from a
 * root view. It sends taps on confirm and titleback to its onViewClicked. Both clickable views are
 * kept so unbind can detach their listeners. unbind nulls every field and may run only once.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class IDCardInfo2Activity_ViewBinding implements Unbinder {
    private IDCardInfo2Activity target;

    /**
     * titleback has no field in the activity, so this is the only reference unbind has to it.
     */
    private View viewTitleback;
    private View viewConfirm;

    public IDCardInfo2Activity_ViewBinding(IDCardInfo2Activity target) {
        // Using the decor view as root means the layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public IDCardInfo2Activity_ViewBinding(final IDCardInfo2Activity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the field if the id is absent or the view is not
        // a TextView.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
        target.nation = Utils.findRequiredViewAsType(source, R.id.nation, "field 'nation'", TextView.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.idCard = Utils.findRequiredViewAsType(source, R.id.idCard, "field 'idCard'", TextView.class);
        target.signOrg = Utils.findRequiredViewAsType(source, R.id.signOrg, "field 'signOrg'", TextView.class);
        target.expiryDate = Utils.findRequiredViewAsType(source, R.id.expiryDate, "field 'expiryDate'", TextView.class);
        // One lookup feeds both the confirm field and its listener.
        view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        viewConfirm = view;
        // Debounced, so several quick taps on confirm reach onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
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
        IDCardInfo2Activity target = this.target;
        // target is nulled before the fields, so a second unbind throws here instead of repeating
        // the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.name = null;
        target.gender = null;
        target.nation = null;
        target.birthday = null;
        target.address = null;
        target.idCard = null;
        target.signOrg = null;
        target.expiryDate = null;
        target.confirm = null;

        // Listeners are removed so these views no longer call into the activity after unbind.
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewTitleback.setOnClickListener(null);
        viewTitleback = null;
    }
}
