package com.fenrator.hhh.h5new.UiView.timeline;

import com.lin.poweradapter.DefaultAdapterDelegate;
import com.lin.poweradapter.MultiAdapter;
import com.lin.poweradapter.PowerViewHolder;

/**
 * Shows the order timeline through TextOrderDelegate, with a default delegate set as fallback for
 * items no delegate claims.
 */
public class OrderAdapter extends MultiAdapter<Order, PowerViewHolder> {

    public OrderAdapter(Object data) {
        super(data);

        delegatesManager.addDelegate(new TextOrderDelegate());
        delegatesManager.setFallbackDelegate(new DefaultAdapterDelegate<>());
    }

}
