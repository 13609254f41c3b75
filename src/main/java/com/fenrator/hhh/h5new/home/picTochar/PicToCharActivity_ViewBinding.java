/*
 * Connects PicToCharActivity to its layout. The constructor looks up five views by id, stores them
 * in the activity's fields, and gives each of the three buttons a debouncing click listener that
 * forwards to picclick. unbind undoes this by clearing the fields and detaching the listeners.
 */
package com.fenrator.hhh.h5new.home.picTochar;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class PicToCharActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private PicToCharActivity target;

  /**
   * Button references are kept so that unbind can remove their listeners.
   */
  private View view7f0a0107;

  private View view7f0a0458;

  private View view7f0a0125;

  public PicToCharActivity_ViewBinding(PicToCharActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set before this
    // constructor runs or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public PicToCharActivity_ViewBinding(final PicToCharActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, and names the quoted field in
    // the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", EditText.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.scanline = Utils.findRequiredViewAsType(source, R.id.scan_line, "field 'scanline'", ImageView.class);
    target.scanbox = Utils.findRequiredViewAsType(source, R.id.scan_box, "field 'scanbox'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.choice, "method 'picclick'");
    view7f0a0107 = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap does not open two
    // choice dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.picclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleback, "method 'picclick'");
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.picclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.copy, "method 'picclick'");
    view7f0a0125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.picclick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PicToCharActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.result = null;
    target.img = null;
    target.scanline = null;
    target.scanbox = null;

    view7f0a0107.setOnClickListener(null);
    view7f0a0107 = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
    view7f0a0125.setOnClickListener(null);
    view7f0a0125 = null;
  }
}
