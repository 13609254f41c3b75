// Stand-in for MultilevelTreeList's TreeRecyclerAdapter (com.multilevel.treelist, JitPack only):
// links the flat Node list into a tree by parent id, shows the rows of open branches indented by
// level (branches above defaultExpandLevel start open), opens / closes a branch on a tap, and
// checks a node together with its whole subtree (a parent is checked when all its children are).
package com.multilevel.treelist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    /** All nodes in tree order (each parent before its subtree). */
    protected List<Node> mAllNodes = new ArrayList<>();
    /** The rows shown: nodes whose ancestors are all open. */
    protected List<Node> mNodes = new ArrayList<>();
    private final int iconExpand;
    private final int iconNoExpand;
    private final int indent;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        this(mTree, context, datas, defaultExpandLevel, -1, -1);
    }

    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> datas, int defaultExpandLevel,
                               int iconExpand, int iconNoExpand) {
        this.mContext = context;
        this.iconExpand = iconExpand;
        this.iconNoExpand = iconNoExpand;
        this.indent = (int) (20 * context.getResources().getDisplayMetrics().density);
        buildTree(datas, defaultExpandLevel);
        refreshVisible();
    }

    private void buildTree(List<Node> datas, int defaultExpandLevel) {
        for (Node n : datas) {
            n.parent = null;
            n.children.clear();
        }
        for (Node child : datas) {
            if (child.pId == null) continue;
            for (Node p : datas) {
                if (p != child && child.pId.equals(p.id)) {
                    child.parent = p;
                    p.children.add(child);
                    break;
                }
            }
        }
        mAllNodes.clear();
        for (Node n : datas) {
            if (n.parent == null) addSubtree(n, 0, defaultExpandLevel);
        }
    }

    private void addSubtree(Node node, int level, int defaultExpandLevel) {
        node.level = level;
        node.expand = level < defaultExpandLevel;
        mAllNodes.add(node);
        for (Object c : node.children) addSubtree((Node) c, level + 1, defaultExpandLevel);
    }

    private void refreshVisible() {
        mNodes.clear();
        for (Node n : mAllNodes) {
            n.icon = n.isLeaf() ? -1 : (n.expand ? iconExpand : iconNoExpand);
            boolean shown = true;
            for (Node p = n.parent; p != null; p = p.parent) {
                if (!p.expand) {
                    shown = false;
                    break;
                }
            }
            if (shown) mNodes.add(n);
        }
    }

    public List<Node> getAllNodes() {
        return mAllNodes;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.onTreeNodeClickListener = listener;
    }

    /** Checks or unchecks the node and its subtree, then brings the ancestors in line. */
    public void setChecked(Node node, boolean checked) {
        setSubtreeChecked(node, checked);
        for (Node p = node.parent; p != null; p = p.parent) {
            boolean all = true;
            for (Object c : p.children) {
                if (!((Node) c).checked) {
                    all = false;
                    break;
                }
            }
            p.checked = all;
        }
        notifyDataSetChanged();
    }

    private void setSubtreeChecked(Node node, boolean checked) {
        node.checked = checked;
        for (Object c : node.children) setSubtreeChecked((Node) c, checked);
    }

    /** Opens or closes the branch at this row. */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        if (n.isLeaf()) return;
        n.expand = !n.expand;
        refreshVisible();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mNodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final Node node = mNodes.get(position);
        View item = holder.itemView;
        item.setPadding(node.level * indent, item.getPaddingTop(), item.getPaddingRight(), item.getPaddingBottom());
        item.setOnClickListener(v -> {
            int pos = mNodes.indexOf(node);
            if (pos < 0) return;
            expandOrCollapse(pos);
            if (onTreeNodeClickListener != null) onTreeNodeClickListener.onClick(node, pos);
        });
        onBindViewHolder(node, holder, position);
    }

    public abstract void onBindViewHolder(Node node, RecyclerView.ViewHolder holder, int position);
}
