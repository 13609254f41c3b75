/*
 * Renders each order with the order_text layout, leaving colouring and text to AbsOrderDelegate.
 */
package com.fenrator.hhh.h5new.UiView.timeline;

import android.view.ViewGroup;

import com.fenrator.hhh.h5new.R;
import com.lin.poweradapter.PowerViewHolder;

import java.util.List;

public class TextOrderDelegate extends AbsOrderDelegate {

    @Override
    protected boolean isForViewType(Order item, int position) {
        // instanceof is true for every non-null item, so this delegate claims all orders except
        // null ones.
        return item instanceof Order;
    }

    @Override
    protected PowerViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AbsChildViewHolder(parent, R.layout.order_text);
    }

    @Override
    protected void onBindViewHolder(Order item, int position, PowerViewHolder holder, List<Object> payloads) {
        // Only the base binding runs; this override adds nothing to it.
        super.onBindViewHolder(item, position, holder, payloads);

    }

}
