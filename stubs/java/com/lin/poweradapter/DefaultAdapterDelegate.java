// Stand-in for PowerAdapter's DefaultAdapterDelegate (com.lin.poweradapter): the fallback row for
// items no other delegate takes; it shows an empty row of no height.
package com.lin.poweradapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class DefaultAdapterDelegate<T> extends AdapterDelegate<T, PowerViewHolder> {

    @Override
    protected boolean isForViewType(T item, int position) {
        return true;
    }

    @Override
    protected PowerViewHolder onCreateViewHolder(ViewGroup parent) {
        View empty = new View(parent.getContext());
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return new PowerViewHolder(empty);
    }

    @Override
    protected void onBindViewHolder(T item, int position, PowerViewHolder holder, List<Object> payloads) {
        holder.itemView.setVisibility(View.GONE);
    }
}
