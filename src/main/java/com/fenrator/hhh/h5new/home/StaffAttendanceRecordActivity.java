/*
 * Shows a clock-in log on a month calendar. initView sets the header and registers the activity as
 * the calendar's year, month and select listener, then requests the current month's marks through
 * getMonth and today's record through getData. getMonth collects the days whose status is "0" into
 * calendarMap and hands the whole map to the calendar. onMonthChange clears that map and fetches
 * again, and onCalendarSelect either shows the empty view for a future day or loads that day
 * through getData. getData fills the clock-in and clock-out rows and switches between tv_net_empty
 * and layou_data, and both network callbacks return early once isDestroy reports the activity
 * gone.
 */
package com.fenrator.hhh.h5new.home;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetAttnRecordRsq;
import com.fenrator.hhh.h5new.responsebean.GetClockRecordDateRsp;
import com.fenrator.hhh.h5new.responsebean.GetClockRecordMonthRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：员工打卡记录
 */
public class StaffAttendanceRecordActivity extends BaseActivity implements CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnMonthChangeListener {
    /**
     * The binding class fills these view fields and its unbind nulls them again, so they are only
     * usable in between.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_year_month)
    TextView tvYearMonth;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.time1)
    TextView time1;
    @BindView(R.id.address1)
    TextView address1;
    @BindView(R.id.time2)
    TextView time2;
    @BindView(R.id.address2)
    TextView address2;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.status1)
    TextView status1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.status2)
    TextView status2;
    @BindView(R.id.tv_net_empty)
    TextView tv_net_empty;
    @BindView(R.id.layou_data)
    LinearLayout layou_data;
    private ArrayList<GetAttnRecordRsq> attnRecordRsqs;
    /**
     * Holds the day marks for the month on screen, keyed by each Calendar's toString. getMonth
     * adds to it and onMonthChange empties it before requesting the next month.
     */
    Map<String, Calendar> calendarMap = new HashMap<>();

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_staff_attendance_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView dereferences the bound view fields, so they must already be set when it runs.
        super.onCreate(savedInstanceState);
        initView();
    }

    /**
     * The first two requests format their dates from System.currentTimeMillis, so they follow the
     * device clock, while the header uses the calendar's current year and month.
     */
    private void initView() {
        title.setText("打卡日志");

        calendarView.setOnYearChangeListener(this);
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener(this);
        // The header is the year, then 年, then the unpadded month, then 月. onMonthChange rewrites
        // it in the same form.
        tvYearMonth.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
        //获取本月数据
        getMonth(new SimpleDateFormat("yyyy-MM").format(new Date(System.currentTimeMillis())));
        //获取今日打卡记录
        getData(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis())));
    }

    /**
     * Builds a Calendar set to the given year, month and day, which getMonth uses both as a map
     * key and as the mark value.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * A year change needs no work here, because the header and the marks are refreshed only in
     * onMonthChange.
     */
    @Override
    public void onYearChange(int year) {

    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Requests the month given as a "yyyy-MM" string and marks its days on the calendar. Results
     * are added to calendarMap rather than replacing it, so any caller that switches months must
     * clear the map first.
     */
    private void getMonth(String date) {
        CommentReq commentReq = new CommentReq();
        commentReq.date = date;

        App.api.queryClockInRecordByMonth(commentReq)
                .compose(RetrofitUtils.<BaseBeanListRsp<GetClockRecordMonthRsp>>toMain())
                .subscribe(new BaseObListserver<GetClockRecordMonthRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetClockRecordMonthRsp> data) {
                        App.logShowObj(data);
                        // Stops before touching any view if the activity finished or was destroyed
                        // while the request was in flight.
                        if (isDestroy(StaffAttendanceRecordActivity.this)) return;
                        for (GetClockRecordMonthRsp rsp : data.data) {
                            //只标记状态为0的日期
                            if (rsp.status.equals("0")) {
                                // Dates are expected as year, month and day separated by "-". Each
                                // part goes through Integer.parseInt, so leading zeros are
                                // accepted: "05" gives 5.
                                if (!TextUtils.isEmpty(rsp.date)) {
                                    String[] split = rsp.date.split("-");
                                    Log.e("CD", split[0] + "  --  " + split[1] + "  -- " + split[2]);
                                    // Two equal Calendar objects are built here: one supplies the
                                    // key through toString and the other is stored as the value.
                                    calendarMap.put(getSchemeCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), 0, "异").toString(),
                                            getSchemeCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]), 0, "异"));
                                }
                            }

                        }
                        // Passes the whole map, so any days collected by earlier calls and not yet
                        // cleared stay marked.
                        calendarView.setSchemeDate(calendarMap);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetClockRecordMonthRsp> body) {
                        // Shows the response's msg as a toast, and the calendar keeps whatever
                        // marks it already had.
                        TostUtil.show(body.msg);
                    }
                });
    }


    /**
     * Only titleback is wired to this handler, and tapping it closes the activity.
     */
    @OnClick({R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
        }
    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * 选择日期事件
     *
     * @param calendar 选中的日期
     * @param isClick  是否点击选中
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        Log.e("CD", "  某天--==" + calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
        // The date string is built without padding, and SimpleDateFormat still parses single-digit
        // months and days. A future day shows tv_net_empty without sending any request.
        if (compareNowTime(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay())) {
            // 说明是未来时间
            tv_net_empty.setVisibility(View.VISIBLE);
            layou_data.setVisibility(View.GONE);
        } else {
            // getData expects "yyyy-MM-dd", so a month or day below 10 gets a leading 0. For
            // example, month 3 with day 12 becomes "-03-12", and month 11 with day 4 becomes
            // "-11-04".
            if (calendar.getMonth() < 10) {
                if (calendar.getDay() < 10) {
                    getData(calendar.getYear() + "-0" + calendar.getMonth() + "-0" + calendar.getDay());
                } else {
                    getData(calendar.getYear() + "-0" + calendar.getMonth() + "-" + calendar.getDay());
                }
            } else {

                if (calendar.getDay() < 10) {
                    getData(calendar.getYear() + "-" + calendar.getMonth() + "-0" + calendar.getDay());
                } else {
                    getData(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
                }
            }
        }
    }


    @Override
    public void onMonthChange(int year, int month) {
        Log.e("CD", " 某月 --=" + year + "-" + month);
        tvYearMonth.setText(year + "年" + month + "月");
        // Cleared before the new request, so that setSchemeDate does not send the marks of the
        // month being left again.
        calendarMap.clear();
        // Pads the month to two digits for getMonth's "yyyy-MM" form: 7 becomes "-07" and 12 stays
        // "-12".
        if (month < 10) {
            getMonth(year + "-0" + month);
        } else {
            getMonth(year + "-" + month);
        }

    }

    /**
     * date must be "yyyy-MM-dd"; a response without data shows the empty view.
     */
    private void getData(String date) {
        CommentReq commentReq = new CommentReq();
        commentReq.date = date;

        // Fetches one day's record. The success handler chooses between tv_net_empty and
        // layou_data in several steps, and each later step can override an earlier one.
        App.api.queryClockInRecordByDate(commentReq)
                .compose(RetrofitUtils.<BaseBeanRsp<GetClockRecordDateRsp>>toMain())
                .subscribe(new BaseObserver<GetClockRecordDateRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetClockRecordDateRsp> data) {
                        App.logShowObj(data);
                        // A response without a record shows the empty view and returns here.
                        if (isDestroy(StaffAttendanceRecordActivity.this)) return;
                        if (data.data == null) {
                            tv_net_empty.setVisibility(View.VISIBLE);
                            layou_data.setVisibility(View.GONE);
                            return;
                        }

                        // Shows the rule start and end times, or blank text when either is
                        // missing.
                        tv1.setText(TextUtils.isEmpty(data.data.ruleStartTime) ? "" : data.data.ruleStartTime);
                        tv2.setText(TextUtils.isEmpty(data.data.ruleEndTime) ? "" : data.data.ruleEndTime);

                        //状态为空时不展示
                        if (!TextUtils.isEmpty(data.data.goToWorkStatus)) {
                            tv_net_empty.setVisibility(View.GONE);
                            layou_data.setVisibility(View.VISIBLE);
                            // Maps the clock-in code to a badge: "1" is normal with bj_kq3, "2" is
                            // missing with bj_kq1, "3" is late with bj_kq2, and any other value
                            // shows the not-clocked text with bj_kq4.
                            switch (data.data.goToWorkStatus) {
                                case "1":
                                    status1.setBackgroundResource(R.drawable.bj_kq3);
                                    status1.setText("正常");
                                    break;
                                case "2":
                                    status1.setBackgroundResource(R.drawable.bj_kq1);
                                    status1.setText("缺卡");
                                    break;
                                case "3":
                                    status1.setBackgroundResource(R.drawable.bj_kq2);
                                    status1.setText("迟到");
                                    break;
                                default:
                                    status1.setBackgroundResource(R.drawable.bj_kq4);
                                    status1.setText("未打");
                                    break;
                            }

                        } else {
                            // An empty clock-in status hides the data for now, but the clock-out
                            // block below may show it again.
                            tv_net_empty.setVisibility(View.VISIBLE);
                            layou_data.setVisibility(View.GONE);
                        }

                        // Runs after the clock-in block: an empty clock-out status hides the data
                        // only when the clock-in status is empty too, and otherwise clears the
                        // clock-out badge.
                        if (!TextUtils.isEmpty(data.data.goOffWorkStatus)) {
                            tv_net_empty.setVisibility(View.GONE);
                            layou_data.setVisibility(View.VISIBLE);
                            // Uses the same mapping as clock-in, except that code "3" shows the
                            // leaving-early text instead of late.
                            switch (data.data.goOffWorkStatus) {
                                case "1":
                                    status2.setBackgroundResource(R.drawable.bj_kq3);
                                    status2.setText("正常");
                                    break;
                                case "2":
                                    status2.setBackgroundResource(R.drawable.bj_kq1);
                                    status2.setText("缺卡");
                                    break;
                                case "3":
                                    status2.setBackgroundResource(R.drawable.bj_kq2);
                                    status2.setText("早退");
                                    break;
                                default:
                                    status2.setBackgroundResource(R.drawable.bj_kq4);
                                    status2.setText("未打");
                                    break;
                            }
                        } else if (TextUtils.isEmpty(data.data.goToWorkStatus)) {
                            tv_net_empty.setVisibility(View.VISIBLE);
                            layou_data.setVisibility(View.GONE);
                        } else {
                            // Clock-in has a status but clock-out does not, so the badge keeps the
                            // bj_kq4 background with empty text.
                            status2.setBackgroundResource(R.drawable.bj_kq4);
                            status2.setText("");
                        }

                        //字符串拼接 拼接上班、下班
                        time1.setText(!TextUtils.isEmpty(data.data.startTime) ? ("上班 " + data.data.startTime) : ("上班 "));
                        // A time that is present follows its 上班 or 下班 label, otherwise only the
                        // label and its trailing space remain. A missing address shows blank.
                        time2.setText(!TextUtils.isEmpty(data.data.endTime) ? ("下班 " + data.data.endTime) : ("下班 "));
                        address1.setText(TextUtils.isEmpty(data.data.startAddress) ? "" : data.data.startAddress);
                        address2.setText(!TextUtils.isEmpty(data.data.endAddress) ? data.data.endAddress : "");


                        //状态为0且上下班时间都为空时展示无数据
                        if (data.data.status.equals("0") && TextUtils.isEmpty(data.data.startTime) && TextUtils.isEmpty(data.data.endTime)) {
                            // This check runs last, so it overrides every earlier visibility
                            // choice: status "0" with neither time set always ends on the empty
                            // view, even if a badge was filled.
                            tv_net_empty.setVisibility(View.VISIBLE);
                            layou_data.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetClockRecordDateRsp> body) {
                        // Shows the response's msg as a toast and leaves the views of the current
                        // day unchanged.
                        TostUtil.show(body.msg);
                    }
                });
    }

    /**
     * @param time 选中时间
     * @return 是不是未来时间
     */
    public boolean compareNowTime(String time) {
        // Parsing gives local midnight of the chosen day, and the result is true when the current
        // time is at or before that point. Today's midnight has already passed, so today returns
        // false, while tomorrow's is still ahead, so it returns true. A parse failure returns
        // false, which treats the date as past.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date d1 = sdf.parse(time);
            Date d2 = new Date(System.currentTimeMillis());
            long a1 = d2.getTime() - d1.getTime();
            return a1 <= 0;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * desc:参数是否被销毁
     */
    public static boolean isDestroy(Activity mActivity) {

        // A null activity counts as destroyed. isDestroyed exists only from API 17, so older
        // devices rely on isFinishing alone.
        if (mActivity == null
                || mActivity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 &&
                mActivity.isDestroyed())
        ) {

            return true;
        }
        return false;
    }
}
