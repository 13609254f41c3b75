// Stand-in for PowerAdapter's MultiAdapter (com.lin.poweradapter): a RecyclerView adapter whose rows
// are made by the delegates registered in delegatesManager. The constructor's argument is the item
// list when it is a List.
package com.lin.poweradapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiAdapter<T, VH extends PowerViewHolder> extends RecyclerView.Adapter<VH> {
    protected AdapterDelegatesManager<T, VH> delegatesManager = new AdapterDelegatesManager<>();
    protected List<T> items = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public MultiAdapter(Object data) {
        if (data instanceof List) items.addAll((List<T>) data);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return delegatesManager.getItemViewType(items.get(position), position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return delegatesManager.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        delegatesManager.onBindViewHolder(items.get(position), position, holder, payloads);
    }
}
