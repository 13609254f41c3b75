/*
 * Fills FindFragment's search box, list and empty layout from the given root view; unbind sets
 * those three fields back to null.
 */
package com.fenrator.hhh.h5new.find;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  /**
   * Has no click bindings, so it keeps only the target; a missing view or wrong type fails here
   * and names the field.
   */
  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
    target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", XRecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a second unbind call throws.
    this.target = null;

    target.mClearEditText = null;
    target.xrecyclerview = null;
    target.emptyLayout1 = null;
  }
}
