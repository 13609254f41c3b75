/*
 * Connects StaffAttendanceRecordActivity to its layout. The two-argument constructor fills
 * thirteen view fields by id, and each view is required, so a missing or wrongly typed view fails
 * at bind time. It then sends titleback's clicks through a debounced listener to onViewClicked.
 * unbind nulls the same thirteen fields, removes that listener and clears target, so calling it a
 * second time throws.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.haibin.calendarview.CalendarView;

public class StaffAttendanceRecordActivity_ViewBinding implements Unbinder {
  private StaffAttendanceRecordActivity target;

  /**
   * Held only so that unbind can detach the titleback click listener.
   */
  private View view7f0a0458;

  public StaffAttendanceRecordActivity_ViewBinding(StaffAttendanceRecordActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public StaffAttendanceRecordActivity_ViewBinding(final StaffAttendanceRecordActivity target,
      View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'tvYearMonth'", TextView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", CalendarView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.status1 = Utils.findRequiredViewAsType(source, R.id.status1, "field 'status1'", TextView.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", TextView.class);
    target.address1 = Utils.findRequiredViewAsType(source, R.id.address1, "field 'address1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.status2 = Utils.findRequiredViewAsType(source, R.id.status2, "field 'status2'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
    target.address2 = Utils.findRequiredViewAsType(source, R.id.address2, "field 'address2'", TextView.class);
    target.layou_data = Utils.findRequiredViewAsType(source, R.id.layou_data, "field 'layou_data'", LinearLayout.class);
    target.tv_net_empty = Utils.findRequiredViewAsType(source, R.id.tv_net_empty, "field 'tv_net_empty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f0a0458 = view;
    // Forwards the clicked view so that onViewClicked can switch on its id, and the debouncing
    // suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StaffAttendanceRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the null check above and
    // throws.
    this.target = null;

    target.title = null;
    target.tvYearMonth = null;
    target.calendarView = null;
    target.tv1 = null;
    target.status1 = null;
    target.time1 = null;
    target.address1 = null;
    target.tv2 = null;
    target.status2 = null;
    target.time2 = null;
    target.address2 = null;
    target.layou_data = null;
    target.tv_net_empty = null;

    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
  }
}
