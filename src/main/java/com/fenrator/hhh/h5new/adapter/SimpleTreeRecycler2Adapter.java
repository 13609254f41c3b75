/*
 * Renders tree nodes from the multilevel tree list library as rows, each with an icon, an optional
 * avatar, a name and an optional job line. Expansion and the node list come from
 * TreeRecyclerAdapter. This class supplies only the list_item2 row layout and the per-node
 * binding.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.RoundImageView;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.multilevel.treelist.Node;
import com.multilevel.treelist.TreeRecyclerAdapter;

import java.util.List;
import java.util.UUID;

public class SimpleTreeRecycler2Adapter extends TreeRecyclerAdapter {

    /**
     * One random signature per adapter instance, so avatars loaded by a newly created adapter
     * bypass entries cached by an earlier one. The admine drawable shows until the image loads.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.admine)
            .signature(new ObjectKey(UUID.randomUUID().toString()))
            .priority(Priority.HIGH);
    public SimpleTreeRecycler2Adapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel, int pIcon, int cIcon) {
        super(mTree, context, datas, defaultExpandLevel, pIcon, cIcon);
    }     
    public SimpleTreeRecycler2Adapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }          
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item2, parent, false);
        MyHoder hoder = new MyHoder(view)    ;
        return hoder;
    }
    
    class MyHoder extends RecyclerView.ViewHolder{
        public ImageView icon;
        public TextView label,job;
        public RoundImageView header_icon;

        public MyHoder(View view) {
            super(view);
            label= view.findViewById(R.id.id_treenode_label);
            job= view.findViewById(R.id.job);
            icon= view.findViewById(R.id.icon);
            header_icon = view.findViewById(R.id.header_icon);
        }
    }
    
    @Override 
    public void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position) {
        MyHoder hoder = (MyHoder) holder;
        if (node.getIcon() == -1) {
            // An icon value of -1 means none. INVISIBLE rather than GONE keeps the icon's space,
            // so the labels keep their position.
            hoder.icon.setVisibility(View.INVISIBLE);
        } else {
            hoder.icon.setVisibility(View.VISIBLE);
            hoder.icon.setImageResource(node.getIcon());
        }


        if (!TextUtils.isEmpty(node.getHeader())) {
            hoder.header_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(node.getHeader() + "&token=" + PrefUtils.getString(App.getInstance(), "token", ""))
                    .apply(options)
                    .into(hoder.header_icon);
        } else {
            hoder.header_icon.setVisibility(View.GONE);
        }
        hoder.label.setText(node.getName());
        // Cleared first, so a recycled row never keeps the job of a node bound earlier. A
        // non-empty job goes on a new line under the name.
        hoder.job.setText("");
        if (!TextUtils.isEmpty(node.getJob())) {
            hoder.job.setText("\n" + node.getJob());
        }
    }
}
