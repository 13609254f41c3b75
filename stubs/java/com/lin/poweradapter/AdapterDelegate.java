// Stand-in for PowerAdapter's AdapterDelegate (com.lin.poweradapter): one row kind of a MultiAdapter;
// says which items it shows, makes their holders and binds them.
package com.lin.poweradapter;

import android.view.ViewGroup;

import java.util.List;

public abstract class AdapterDelegate<T, VH extends PowerViewHolder> {

    protected abstract boolean isForViewType(T item, int position);

    protected abstract VH onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(T item, int position, VH holder, List<Object> payloads);
}
