// Stand-in for MultilevelTreeList's Node (com.multilevel.treelist, JitPack only), in the form this
// app uses: besides id / parent id / name it carries a person's job and avatar url ("header").
// The tree links (parent, children, level, expanded) are filled in by TreeRecyclerAdapter.
package com.multilevel.treelist;

import java.util.ArrayList;
import java.util.List;

public class Node<T, B> {
    T id;
    B pId;
    String name;
    String job;
    String header;
    int icon = -1;
    int level;
    boolean expand;
    boolean checked;
    Node<?, ?> parent;
    final List<Node<?, ?>> children = new ArrayList<>();

    public Node(T id, B pId, String name, String header) {
        this(id, pId, name, null, header);
    }

    public Node(T id, B pId, String name, String job, String header) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.job = job;
        this.header = header;
    }

    public T getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJob() {
        return job;
    }

    public String getHeader() {
        return header;
    }

    /** Expand or collapse icon of a branch; -1 for a leaf or when no icons were given. */
    public int getIcon() {
        return icon;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }
}
