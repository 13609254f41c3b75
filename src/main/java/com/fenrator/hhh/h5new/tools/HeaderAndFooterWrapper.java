/*
 * Appends fixed footer views after another RecyclerView adapter's items. Positions below the inner
 * count go to the inner adapter unchanged, and positions past it map to footers. A data observer
 * forwards the inner adapter's change events with the same positions, since item positions match
 * one to one. Each footer's view type is BASE_ITEM_TYPE_FOOTER plus its index, which
 * onCreateViewHolder turns back into the footer view.
 */
package com.fenrator.hhh.h5new.tools;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter and adds fixed footer rows after its items. Changes of the wrapped
 * adapter are passed on.
 */
public class HeaderAndFooterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** View types of the footers start here, far from the wrapped adapter's own types. */
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> footViews = new ArrayList<>();

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
        // Because inner positions equal wrapper positions, inserts, removals and range changes are
        // forwarded with the same numbers. Moves are forwarded as a full refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * No notify call is made here, so a footer added after the list is shown appears only after
     * the next change notification.
     */
    public void addFooterView(View view) {
        footViews.add(view);
    }

    private int getRealItemCount() {
        return innerAdapter.getItemCount();
    }

    private boolean isFooter(int position) {
        return position >= getRealItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            // With 5 inner items, position 6 is the second footer and gets type 200001.
            return BASE_ITEM_TYPE_FOOTER + position - getRealItemCount();
        }
        return innerAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types outside the footer range are passed to the inner adapter.
        if (viewType >= BASE_ITEM_TYPE_FOOTER && viewType < BASE_ITEM_TYPE_FOOTER + footViews.size()) {
            View footer = footViews.get(viewType - BASE_ITEM_TYPE_FOOTER);
            // A view can have only one parent, and adding one that already has a parent throws
            // IllegalStateException. The footer is therefore detached before it becomes a new
            // holder's view.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (isFooter(position)) {
            // Footer views are shown as given; nothing is bound per position.
            return;
        }
        innerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The inner count is read on every call, so it follows the wrapped adapter's current size.
        return getRealItemCount() + footViews.size();
    }
}
