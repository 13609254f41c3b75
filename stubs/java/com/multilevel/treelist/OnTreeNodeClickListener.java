// Stand-in for MultilevelTreeList's OnTreeNodeClickListener (com.multilevel.treelist, JitPack only):
// told of a row tap after the row's branch has been opened or closed.
package com.multilevel.treelist;

public interface OnTreeNodeClickListener {
    void onClick(Node node, int position);
}
