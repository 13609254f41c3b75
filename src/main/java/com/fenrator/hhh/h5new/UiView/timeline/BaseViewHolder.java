/*
 * Inflates a row layout for the parent without attaching it, then binds the holder's annotated
 * view fields to that row.
 */
package com.fenrator.hhh.h5new.UiView.timeline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lin.poweradapter.PowerViewHolder;

public class BaseViewHolder extends PowerViewHolder {

    Unbinder unbinder;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        // Binding uses the runtime class, so subclass fields such as AbsChildViewHolder's text
        // views are filled before the subclass constructor body runs.
        unbinder = ButterKnife.bind(this, itemView);
    }

}
