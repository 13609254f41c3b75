/*
 * Connects WhoSeeActivity's fields to views in its layout and sends clicks on ten views to its
 * onClick method. The constructor looks up every view as required, keeps a reference to each
 * clickable view, and builds textViews from four text views. unbind nulls the activity's fields,
 * removes every listener it set and nulls the stored views. It can run only once per binding.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class WhoSeeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to reject a second call.
   */
  private WhoSeeActivity target;

  /**
   * Each stored view exists only so unbind can remove the listener that the constructor set on it.
   */
  private View sendView;

  private View titlebackView;

  private View layout1View;

  private View layout2View;

  private View layout3View;

  private View textx1View;

  private View textx2View;

  private View layout4View;

  private View textx3View;

  private View textx4View;

  /**
   * With no root given, the window's decor view is used, so lookups cover the whole activity.
   */
  public WhoSeeActivity_ViewBinding(WhoSeeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WhoSeeActivity_ViewBinding(final WhoSeeActivity target, View source) {
    this.target = target;

    View view;
    // send is both a bound field and a click target, so it is found once with findRequiredView and
    // then cast to TextView with castView, which throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", TextView.class);
    sendView = view;
    // Every listener calls the same onClick, which branches on the view's id;
    // DebouncingOnClickListener suppresses a rapid second click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Missing ids or views of the wrong type throw here, so the activity's fields are never left
    // null after a successful construction.
    target.layoutx = Utils.findRequiredViewAsType(source, R.id.layoutx, "field 'layoutx'", LinearLayout.class);
    target.layoutx2 = Utils.findRequiredViewAsType(source, R.id.layoutx2, "field 'layoutx2'", LinearLayout.class);
    target.reslut1 = Utils.findRequiredViewAsType(source, R.id.reslut1, "field 'reslut1'", TextView.class);
    target.reslut2 = Utils.findRequiredViewAsType(source, R.id.reslut2, "field 'reslut2'", TextView.class);
    target.reslut3 = Utils.findRequiredViewAsType(source, R.id.reslut3, "field 'reslut3'", TextView.class);
    target.reslut4 = Utils.findRequiredViewAsType(source, R.id.reslut4, "field 'reslut4'", TextView.class);
    // titleback gets only a listener; no activity field holds it.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onClick'");
    titlebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The layout1 to layout4 rows and the textx1 to textx4 views are bound the same way: each is
    // found as required, stored for unbind, and sent to onClick.
    view = Utils.findRequiredView(source, R.id.layout1, "method 'onClick'");
    layout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout2, "method 'onClick'");
    layout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout3, "method 'onClick'");
    layout3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textx1, "method 'onClick'");
    textx1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textx2, "method 'onClick'");
    textx2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout4, "method 'onClick'");
    layout4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textx3, "method 'onClick'");
    textx3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textx4, "method 'onClick'");
    textx4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The order text1 to text4 fixes the indexes 0 to 3 that onClick uses; each lookup is required
    // and throws if the view is missing, so arrayFilteringNull always receives four views here.
    target.textViews = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.text1, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text2, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text3, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.text4, "field 'textViews'", TextView.class));
  }

  @Override
  public void unbind() {
    WhoSeeActivity target = this.target;
    // this.target is nulled before the fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity with no view references; any use after unbind must
    // check for null.
    target.send = null;
    target.layoutx = null;
    target.layoutx2 = null;
    target.reslut1 = null;
    target.reslut2 = null;
    target.reslut3 = null;
    target.reslut4 = null;
    target.textViews = null;

    // Removing each listener drops the reference that the anonymous listener class holds to the
    // activity, and nulling the stored view releases it from this binding.
    sendView.setOnClickListener(null);
    sendView = null;
    titlebackView.setOnClickListener(null);
    titlebackView = null;
    layout1View.setOnClickListener(null);
    layout1View = null;
    layout2View.setOnClickListener(null);
    layout2View = null;
    layout3View.setOnClickListener(null);
    layout3View = null;
    textx1View.setOnClickListener(null);
    textx1View = null;
    textx2View.setOnClickListener(null);
    textx2View = null;
    layout4View.setOnClickListener(null);
    layout4View = null;
    textx3View.setOnClickListener(null);
    textx3View = null;
    textx4View.setOnClickListener(null);
    textx4View = null;
  }
}
