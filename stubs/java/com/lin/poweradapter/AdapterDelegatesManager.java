// Stand-in for PowerAdapter's delegates manager (com.lin.poweradapter): picks the delegate of each
// item (the first added one that takes it, else the fallback) and hands creation and binding to it.
package com.lin.poweradapter;

import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class AdapterDelegatesManager<T, VH extends PowerViewHolder> {
    private final List<AdapterDelegate<T, VH>> delegates = new ArrayList<>();
    private AdapterDelegate<T, VH> fallbackDelegate;

    public AdapterDelegatesManager<T, VH> addDelegate(AdapterDelegate<T, VH> delegate) {
        delegates.add(delegate);
        return this;
    }

    public AdapterDelegatesManager<T, VH> setFallbackDelegate(AdapterDelegate<T, VH> delegate) {
        fallbackDelegate = delegate;
        return this;
    }

    /** The view type is the delegate's index; delegates.size() stands for the fallback. */
    int getItemViewType(T item, int position) {
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) return i;
        }
        if (fallbackDelegate != null) return delegates.size();
        throw new IllegalStateException("No AdapterDelegate for item at position " + position);
    }

    VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return delegate(viewType).onCreateViewHolder(parent);
    }

    void onBindViewHolder(T item, int position, VH holder, List<Object> payloads) {
        delegate(holder.getItemViewType()).onBindViewHolder(item, position, holder, payloads);
    }

    private AdapterDelegate<T, VH> delegate(int viewType) {
        return viewType < delegates.size() ? delegates.get(viewType) : fallbackDelegate;
    }
}
