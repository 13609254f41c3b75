/*
 * Binds tree nodes into rows with a checkbox, an optional icon, an optional round avatar and a
 * name. The superclass takes the node list and expand level and calls onBindViewHolder with the
 * node for each visible row. This class inflates list_item, fills MyHoder, and sends checkbox and
 * avatar taps to the inherited setChecked, so the node's checked flag is what each row is redrawn
 * from.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {
    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel, int pIcon, int cIcon) {
        super(mTree, context, datas, defaultExpandLevel, pIcon, cIcon);
    }

    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    /**
     * Shared Glide options for every row. The random UUID signature is made once per adapter
     * instance and becomes part of Glide's cache key, so images cached under an earlier adapter
     * are not reused, while rows of one adapter share entries.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.admine)
            .signature(new ObjectKey(UUID.randomUUID().toString()))
            .priority(Priority.HIGH);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item,
                viewGroup, false);
        MyHoder holder = new MyHoder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final Node node, RecyclerView.ViewHolder viewHolder,int position) {
        final MyHoder viewHolder1 = (MyHoder)viewHolder;
        // Tapping the avatar flips the checkbox by hand, then passes the new state to setChecked,
        // so the avatar is a second hit area for selection.
        viewHolder1.header_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder1.cb.setChecked(!viewHolder1.cb.isChecked());
                setChecked(node,viewHolder1.cb.isChecked());
            }
        });
        // The CheckBox has already toggled itself when onClick runs, so isChecked gives the new
        // state.
        viewHolder1.cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(node,viewHolder1.cb.isChecked());
            }
        });
        // Both branches set the box because recycled holders would otherwise keep the previous
        // node's state.
        if (node.isChecked()){
            viewHolder1.cb.setChecked(true);
        }else
            viewHolder1.cb.setChecked(false);

        // An icon of -1 means none; INVISIBLE keeps its space so labels stay aligned.
        if (node.getIcon()==-1){
            viewHolder1.icon.setVisibility(View.INVISIBLE);
        }else {
            viewHolder1.icon.setVisibility(View.VISIBLE);
            viewHolder1.icon.setImageResource(node.getIcon());
        }
        // The stored token is joined with & rather than ?, so the header is expected to hold a
        // query string already; an empty header uses GONE, which frees the avatar's space.
        if (!TextUtils.isEmpty(node.getHeader())){
            viewHolder1.header_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(node.getHeader()+"&token="+PrefUtils.getString(App.getInstance(),"token","")).apply(options).into(viewHolder1.header_icon);
        }else
            viewHolder1.header_icon.setVisibility(View.GONE);
        viewHolder1.label.setText(node.getName());
    }


    class MyHoder extends RecyclerView.ViewHolder {
        public TextView label;
        public CheckBox cb;
        public ImageView icon;
        public RoundImageView header_icon;
        public MyHoder(View v) {
            super(v);
            cb=v.findViewById(R.id.cb_select_tree);
            label = v.findViewById(R.id.id_treenode_label);
            icon = v.findViewById(R.id.icon);
            header_icon = v.findViewById(R.id.header_icon);
        }
    }
}
