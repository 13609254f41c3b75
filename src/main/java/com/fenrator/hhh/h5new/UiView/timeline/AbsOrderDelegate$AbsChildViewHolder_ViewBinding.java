/*
 * Connects an AbsChildViewHolder to its row: the constructor looks up the time, title and subtitle
 * views in the row and stores them on the holder, and unbind clears them.
 */
package com.fenrator.hhh.h5new.UiView.timeline;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class AbsOrderDelegate$AbsChildViewHolder_ViewBinding
implements Unbinder
{
    private AbsOrderDelegate.AbsChildViewHolder target;

    public AbsOrderDelegate$AbsChildViewHolder_ViewBinding(AbsOrderDelegate.AbsChildViewHolder target, View view)
    {
        this.target = target;
        // Each lookup throws if the layout lacks the id or the view is not a TextView, so a bad
        // layout fails when the holder is built.
        target.time = Utils.findRequiredViewAsType(view, R.id.time, "field 'time'", TextView.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(view, R.id.subtitle, "field 'subtitle'", TextView.class);
    }

    public void unbind()
    {
        AbsOrderDelegate.AbsChildViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.time = null;
        target.title = null;
        target.subtitle = null;
    }
}
