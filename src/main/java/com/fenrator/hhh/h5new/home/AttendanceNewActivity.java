/*
 * Runs a daily attendance punch screen: it keeps getting device location fixes, measures the
 * distance to the nearest stored punch address, and lets the user post a clock-in or clock-out
 * while within range. Each accepted fix lands in MyLocationListenner, which stores lat and lon and
 * stops the client. It then calls getclosexy to pick the nearest rule address and refresh range,
 * labels and button state, and starts a reverse geocode whose result fills the address text.
 * getData loads today's record into the status badges and the bukatime flag that getclosexy reads;
 * posttime sends a punch and, on success, calls getData again to show the result dialog. A handler
 * restarts location every 4 seconds until onDestroy, and a broadcast with action UPDATA resends
 * the last punch type with an empty deviceId.
 */
package com.fenrator.hhh.h5new.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.dialog.AttendanceDialog;
import com.fenrator.hhh.h5new.dialog.Center3Dialog;
import com.fenrator.hhh.h5new.dialog.CenterDialog;
import com.fenrator.hhh.h5new.dialog.CenterWillDoDialog;
import com.fenrator.hhh.h5new.home.baiduface.FaceAttendanceActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetClockRecordDateRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.responsebean.GetRuleRsp;
import com.fenrator.hhh.h5new.tools.BaiDuMap;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.DeviceIdUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.githang.statusbar.StatusBarCompat;
import com.github.florent37.viewanimator.ViewAnimator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Serves as its own reverse-geocode listener for mSearch and as the EasyPermissions callback
 * target for the storage and phone-state request made in onCreate.
 */
public class AttendanceNewActivity extends AppCompatActivity implements OnGetGeoCoderResultListener, EasyPermissions.PermissionCallbacks {
    GeoCoder mSearch = null;
    private TextView address;
    private TextView juli;
    private TextView uptime, downtime;
    // 定位相关
    public LocationClient mLocClient;
    /**
     * Metres from the last accepted fix to the punch point (mLat2, mLon2). The exit, face and
     * make-up handlers each compare it against punchRange before posting.
     */
    private double distance;
    private TextClock task_clock;
    /**
     * Punch point used until getclosexy replaces it with the nearest rule address from the cached
     * rule.
     */
    double mLat2 = 23.15199;
    double mLon2 = 113.353816;
    /**
     * Zero means no accepted fix; onResume resets both to 0, and posttime refuses to send while
     * lon is 0.
     */
    double lat = 0;    //纬度
    double lon = 0;    //经度
    private String timestr;
    private TextView style1, style2, downtitle, uptitle, exit;
    private TextView tvName;
    private MonIndicator loading;
    private ScrollView scroll_layout;
    private SwipeRefreshLayout mSwipeLayout;
    private static final int LOCATION_CONTACTS_REQUESTCODE = 102;
    private String depName, depId, position;
    private TextView textsb;
    /**
     * Punch type of the last posttime call, kept so the UPDATA receiver can resend the same type.
     */
    String uptype;
    ViewAnimator viewAnimator;
    private LinearLayout face;
    /**
     * Defaults until getclosexy copies workEndTime and workStartTime from the rule; goOffWorkTime
     * is appended to today's date and passed to compareNowTime to detect an early clock-out.
     */
    String goOffWorkTime = "17:50";
    String goToWorkTime = "08:30";
    String ruleid = "";
    String rulename = "";
    String workingHours = "";
    /**
     * Copied from the rule by getclosexy, which compares the current time against the rule's value
     * to choose between the 上班打卡 and 下班打卡 labels.
     */
    String distinguishTime = "";
    String deviceId;
    /**
     * True when today's record has neither a start nor an end time; getclosexy then turns uptitle
     * into a red 打卡 prompt that the uptitle listener treats as a make-up clock-in.
     */
    boolean bukatime = false;
    /**
     * Set after a successful post so the following getData shows the success dialog exactly once
     * and then clears it.
     */
    boolean isclickdaka = false;
    protected MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Cleared while a post is in flight and set back in onComplete or onError, so repeated taps
     * cannot send duplicate punches.
     */
    boolean isclick = true;
    /**
     * Action the receiver is registered for in onStart; receiving it resends the last punch.
     */
    public static final String UPDATA = "UPDATA";
    private Handler handler = new Handler();
    /**
     * Stops onStart from registering the receiver a second time when the activity is stopped and
     * started again.
     */
    private boolean receiverRegistered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_new);
        StatusBarCompat.setStatusBarColor(this, 0xFFFFFFFF);


        // Results come back through onRequestPermissionsResult to EasyPermissions, which calls
        // onPermissionsGranted or onPermissionsDenied with this request code.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(AttendanceNewActivity.this, perms)) {
            EasyPermissions.requestPermissions(AttendanceNewActivity.this, "APP需要相关权限!",
                    LOCATION_CONTACTS_REQUESTCODE, perms);
        }

        // Read once here and again in onPermissionsGranted, so a grant that arrives later
        // refreshes the value sent with each punch.
        deviceId = DeviceIdUtils.getDeviceIds(this);
        App.logShow("deviceId==============================" + deviceId);

        // Content stays hidden behind the loading indicator until the first fix with a non-empty
        // address reaches the listener.
        scroll_layout = findViewById(R.id.scroll_layout);
        scroll_layout.setVisibility(View.GONE);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);
        exit = findViewById(R.id.exit);
        // The exit button is visible only while today's record has no start time (see getData).
        // After confirmation it posts a clock-out (type "2") only when in range and no post is in
        // flight.
        exit.setOnClickListener(v -> {
            Center3Dialog dialog2 = new Center3Dialog(AttendanceNewActivity.this, "未到下班时间，是否提前下班？", b -> {
                if (b) {
                    // Compared against distance from the most recent fix, so a stale or missing
                    // fix decides the outcome here.
                    if (distance > punchRange) {
                        TostUtil.show("当前位置超过打卡点" + punchRange + "米");
                    } else {
                        if (isclick) {
                            posttime("2");
                        }
                    }
                }

            });
            dialog2.show();
        });

        mSwipeLayout = findViewById(R.id.swipe_ly);
        mSwipeLayout.setColorSchemeResources(R.color.theme);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // A pull only starts a fix when location services are on; otherwise it shows a
                // toast and returns.
                boolean flag = ScreenUtil.isOPen(AttendanceNewActivity.this);
                if (!flag) {
                    TostUtil.show("请检查手机位置服务是否开启！");
                    return;
                }
                startLocation();

            }
        });

        address = findViewById(R.id.address);
        uptime = findViewById(R.id.uptime);
        downtime = findViewById(R.id.downtime);
        // First fix request; without location services the screen keeps the loading indicator
        // until a later fix succeeds.
        boolean flag = ScreenUtil.isOPen(AttendanceNewActivity.this);
        if (!flag) {
            TostUtil.show("请检查手机位置服务是否开启！");
        } else {
            startLocation();
        }


        task_clock = findViewById(R.id.curren_time);


        Log.d("cd", "lat=" + lat + "=lon=" + lon);

        TextView titleback = findViewById(R.id.titleback);
        TextView title = findViewById(R.id.title);
        tvName = findViewById(R.id.tvName);
        TextView time = findViewById(R.id.time);
        ImageView head = findViewById(R.id.head);


        TextView other = findViewById(R.id.other);
        other.setText("记录");
        other.setVisibility(View.VISIBLE);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toWeb = new Intent(AttendanceNewActivity.this, ActivityWebView.class);
                // The record page gets the stored login token appended as a query parameter,
                // defaulting to an empty string when none is saved.
                toWeb.putExtra("URL", Constants.H5URL + "/clockInRecord?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                toWeb.putExtra("showTitle", "3");
                startActivity(toWeb);
                // Resets the shared API base from the saved BASEURL preference, falling back to
                // Constants.URL when none is stored.
                Constants.APIURL = PrefUtils.getString(getApplicationContext(), "BASEURL", Constants.URL);
            }
        });


        juli = findViewById(R.id.juli);
        // No fix has arrived yet, so this measures from (0, 0); the text below updates only when
        // the result is under 10000.
        distance = BaiDuMap.GetShortDistance(lon, lat, mLon2, mLat2);

        // Example: distance 300 with punchRange 250 shows the out-of-range text with 300 metres,
        // while 180 shows the in-range text with 180.
        if (distance < 10000) {
            juli.setText(distance > punchRange ? "不在考勤范围内：" + "距离打卡点" + Math.round(distance) + "米" : "当前距离打卡点" + Math.round(distance) + "米");
        }

        ImageView refreash = findViewById(R.id.refresh);

        // The refresh icon spins once here, and the listener restarts the spin after every
        // location callback.
        viewAnimator = ViewAnimator.animate(refreash)
                .rotation(360)
                .duration(1000)
                .start();

        refreash.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        title.setText("打卡");
        titleback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        uptitle = findViewById(R.id.uptitle);
        uptitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only when the text is exactly 打卡, which getclosexy sets when bukatime is
                // true and the label reads 下班打卡. Any other uptitle text (a time or 未打卡) makes the
                // tap do nothing.
                if (uptitle.getText().toString().equals("打卡")) {
                    if (distance > punchRange) {
                        TostUtil.show("当前位置超过打卡点" + punchRange + "米");
                    } else {
                        if (isclick) {
                            // The dialog callback's boolean is ignored; closing through it always
                            // posts a clock-in of type "1".
                            new CenterDialog(AttendanceNewActivity.this, "是否补打上班卡？", new CenterDialog.exitListener() {
                                @Override
                                public void exit(boolean type) {
                                    posttime("1");
                                }
                            }).show();
                        }

                    }
                }


            }
        });

        face = findViewById(R.id.face);

        // Main punch button: it is blocked when out of range or while a post is in flight, and it
        // picks clock-in or clock-out from the textsb label.
        face.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (distance > punchRange) {
                    TostUtil.show("当前位置超过打卡点" + punchRange + "米");
                } else {
                    if (isclick) {
                        // Any label not ending in 下班打卡, such as 上班打卡, posts a clock-in (type "1")
                        // straight away.
                        if (!textsb.getText().toString().endsWith("下班打卡")) {
                            posttime("1");
                        } else {
                            String start = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                            // compareNowTime is true when now is not after today plus
                            // goOffWorkTime. With 17:50, a tap at 17:30 asks about leaving early,
                            // while a tap at 18:00 posts directly.
                            if (compareNowTime(start + " " + goOffWorkTime)) {
                                CenterDialog dialog2 = new CenterDialog(AttendanceNewActivity.this, "未到下班时间，是否提前下班？", new CenterDialog.exitListener() {
                                    @Override
                                    public void exit(boolean type) {
                                        // Range and in-flight state are checked again in the
                                        // callback because a fix or post can change them while the
                                        // dialog is open.
                                        if (distance > punchRange) {
                                            TostUtil.show("当前位置超过打卡点" + punchRange + "米");
                                        } else {
                                            if (isclick) {
                                                posttime("2");
                                            }
                                        }
                                    }
                                });
                                dialog2.show();
                            } else {
                                if (distance > punchRange) {
                                    TostUtil.show("当前位置超过打卡点" + punchRange + "米");
                                } else {
                                    if (isclick) {
                                        posttime("2");
                                    }
                                }
                            }
                        }


                    }

                }

            }
        });


        // 初始化搜索模块，注册事件监听
        mSearch = GeoCoder.newInstance();
        // This activity receives the results; onGetReverseGeoCodeResult writes them into the
        // address view.
        mSearch.setOnGetGeoCodeResultListener(this);


        // lat and lon are still 0 here, so this first lookup is for (0, 0); each accepted fix in
        // the listener triggers a new lookup.
        LatLng ptCenter = new LatLng(lat, lon);
        // 反Geo搜索
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));


        // timestr is fixed when the screen is created and serves as the date for every getData
        // query made from this screen.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        timestr = formatter.format(curDate);
        time.setText(timestr);


        tvName.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name) ?
                "" : App.getInstance().getuserLogin().name);


        // Avatar address: server base, image path and the logged-in user's id.
        String imgurl = Constants.URL + Constants.IMGURL + App.getInstance().getuserLogin().id;

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.admine)
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .priority(Priority.HIGH);


        Glide.with(AttendanceNewActivity.this).load(imgurl)
                .apply(options)
                .into(head);

        style1 = findViewById(R.id.style1);
        downtitle = findViewById(R.id.downtitle);
        style2 = findViewById(R.id.style2);
        textsb = findViewById(R.id.textsb);

        // An empty type never shows a result dialog because isclickdaka is still false.
        getData("");

        // Polling runnable that starts a fix and re-posts itself every 4000 ms; onDestroy removes
        // it through removeCallbacksAndMessages.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLocation();
                Log.e("CD", "--循环执行第 次");
                handler.postDelayed(this, 4000);
            }
        }, 4000);// 打开定时器，执行操作
    }





    /**
     * Requests the department of the logged-in user in the stored company and keeps depId, depName
     * and position when the response carries data; an empty response shows its message as a toast.
     */
    private void getDepartment() {
        CommonsysReq dto = new CommonsysReq();
        dto.ucId = App.getInstance().getuserLogin().id;
        dto.unitCompanyId = PrefUtils.getString(App.getInstance(), "companyId", "");
        RetrofitAuthUtils.createApi().getDepartment(dto)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetObjectRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> data) {
                        App.logShowObj(data);
                        if (data.data != null) {
                            depId = data.data.depId;
                            depName = data.data.depName;
                            position = data.data.position;
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> data) {
                        TostUtil.show(data.msg);
                    }

                });

    }


    /**
     * Loads today's punch record and redraws both status rows. type "1" picks the clock-in success
     * dialog with startTime, and any other value picks the clock-out one with endTime, but only
     * right after a successful post.
     */
    private void getData(String type) {
        CommentReq loginData = new CommentReq();
        loginData.date = timestr;
        App.api.queryClockInRecordByDate(loginData)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetClockRecordDateRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetClockRecordDateRsp> data) {
                        App.logShowObj(data);

                        // Guards against views that are not yet bound before updating them.
                        if (uptitle != null && task_clock != null && downtitle != null) {

                            if (data.data != null) {

                                if (isclickdaka) {
                                    if (type.equals("1")) {
                                        AttendanceDialog dialog = new AttendanceDialog(AttendanceNewActivity.this, "上班打卡成功！", data.data.startTime, data.data.goToWorkStatus);
                                        dialog.show();
                                    } else {
                                        AttendanceDialog dialog = new AttendanceDialog(AttendanceNewActivity.this, "下班打卡成功！", data.data.endTime, data.data.goOffWorkStatus);
                                        dialog.show();
                                    }
                                    isclickdaka = false;
                                }

                                // A null status is mapped to "" because a switch on a null String
                                // throws NullPointerException; "" falls to the default 未打 badge.
                                switch (data.data.goToWorkStatus == null ? "" : data.data.goToWorkStatus) {
                                    case "1":
                                        style1.setBackgroundResource(R.drawable.bj_kq3);
                                        style1.setText("正常");
                                        break;
                                    case "2":
                                        style1.setBackgroundResource(R.drawable.bj_kq1);
                                        style1.setText("缺卡");
                                        break;
                                    case "3":
                                        style1.setBackgroundResource(R.drawable.bj_kq2);
                                        style1.setText("迟到");
                                        break;

                                    default:
                                        style1.setBackgroundResource(R.drawable.bj_kq4);
                                        style1.setText("未打");
                                        break;
                                }

                                uptitle.setText(TextUtils.isEmpty(data.data.startTime) ? "未打卡" : data.data.startTime + " 已打卡");

                                uptitle.setTextColor(getResources().getColor(TextUtils.isEmpty(data.data.startTime) ? R.color.gray_text : R.color.theme));
                                // The early-exit button is offered only until a clock-in is
                                // recorded.
                                if (TextUtils.isEmpty(data.data.startTime)) {
                                    exit.setVisibility(View.VISIBLE);
                                } else {
                                    exit.setVisibility(View.INVISIBLE);
                                }

                                switch (data.data.goOffWorkStatus == null ? "" : data.data.goOffWorkStatus) {
                                    case "1":
                                        style2.setBackgroundResource(R.drawable.bj_kq3);
                                        style2.setText("正常");
                                        break;
                                    case "2":
                                        style2.setBackgroundResource(R.drawable.bj_kq1);
                                        style2.setText("缺卡");
                                        break;
                                    case "3":
                                        style2.setBackgroundResource(R.drawable.bj_kq2);
                                        style2.setText("早退");
                                        break;

                                    default:
                                        style2.setBackgroundResource(R.drawable.bj_kq4);
                                        style2.setText("未打");
                                        break;
                                }
                                downtitle.setText(TextUtils.isEmpty(data.data.endTime) ? "未打卡" : data.data.endTime + " 已打卡");

                                downtitle.setTextColor(getResources().getColor(TextUtils.isEmpty(data.data.endTime) ? R.color.gray_text : R.color.theme));
                                // Example: startTime and endTime both empty gives bukatime true;
                                // either one present gives false. The next getclosexy run reads
                                // this value.
                                if (TextUtils.isEmpty(data.data.startTime) && TextUtils.isEmpty(data.data.endTime)) {
                                    bukatime = true;
                                } else {
                                    bukatime = false;
                                }

                                // Once a clock-in exists the label becomes 下班打卡, though getclosexy
                                // may later replace it with 无法打卡 when out of range.
                                if (!TextUtils.isEmpty(data.data.startTime)) {
                                    textsb.setText("下班打卡");
                                }

                            } else {
                                uptitle.setText("未打卡");
                                downtitle.setText("未打卡");
                            }
                        }

                        // A new fix follows every successful load, so getclosexy reapplies labels
                        // using the updated bukatime and uptitle.
                        startLocation();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetClockRecordDateRsp> data) {
                        TostUtil.show(data.msg);
                    }

                });

    }

    /**
     * Sends one punch with the current fix, displayed address and rule fields. Without a fix (lon
     * is 0) it returns silently, before isclick is cleared.
     */
    private void posttime(String type) {

        if (lon == 0) {
            return;
        }
        uptype = type;

        isclick = false;
        CommentReq loginData = new CommentReq();
        // Both address fields carry whatever the address view shows, either the reverse-geocode
        // result or its network-failure message.
        loginData.address = address.getText().toString();
        loginData.ruleAddress = address.getText().toString();
        // gpsX carries the longitude and gpsY the latitude, each as the decimal text of the
        // double.
        loginData.gpsX = lon + "";
        loginData.gpsY = lat + "";
        loginData.punchInWay = "建协云";
        loginData.ruleId = ruleid;
        loginData.punchInType = type;
        loginData.rulename = rulename;
        loginData.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        loginData.workingHours = workingHours;
        loginData.deviceId = deviceId;


        App.logShowObj(loginData);

        App.api.addClockInRecord(loginData)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetObjectRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> data) {
                        App.logShowObj(data);
                        // Marks the next getData as post-triggered so it shows the success dialog
                        // for this type.
                        isclickdaka = true;
                        getData(type);

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isclick = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        isclick = true;
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> data) {
                        // Code 10050 sends the user toward face verification; a user whose
                        // authStatus is 0 gets a real-name prompt instead. Any other empty
                        // response shows its message as a toast and starts a new fix.
                        if (data.code == 10050) {
                            CenterDialog dialog = new CenterDialog(AttendanceNewActivity.this, "您在非常用设备考勤\n请进行人脸识别确认，以确保考勤可以被正确记录。", new CenterDialog.exitListener() {
                                @Override
                                public void exit(boolean type) {
                                    if (App.getInstance().getuserLogin().authStatus == 0) {
                                        CenterWillDoDialog dialog = new CenterWillDoDialog(AttendanceNewActivity.this, "您未进行实名认证，请先进行实名认证!");
                                        dialog.show();
                                    } else {
                                        // The face screen receives the deviceId that was used for
                                        // this attempt.
                                        Intent toWeb = new Intent(AttendanceNewActivity.this, FaceAttendanceActivity.class);
                                        toWeb.putExtra("deviceId", deviceId);
                                        startActivity(toWeb);
                                    }

                                }
                            });
                            dialog.show();
                        } else {
                            TostUtil.show(data.msg);
                            startLocation();

                        }

                    }
                });

    }


    @Override
    protected void onDestroy() {
        // Teardown releases the geocoder, the receiver, both location clients and the handler's
        // queue, which ends the 4-second polling.
        mSearch.destroy();
        // 取消广播监听
        unregisterReceiver(receiver);
        super.onDestroy();

        if (App.getInstance().mLocClient != null) {
            App.getInstance().mLocClient.stop();
        }
        if (mLocClient != null)
            mLocClient.stop();

        // A null token removes every pending callback and message on this handler, including the
        // polling runnable.
        handler.removeCallbacksAndMessages(null);

    }


    /**
     * 定位SDK监听函数
     */
    protected class MyLocationListenner extends BDAbstractLocationListener {



        /**
         * A fix is accepted only when it is non-null, its radius is at most 200 and its type is
         * not offline; a rejected fix leaves the client running until the next poll stops it and
         * starts a new one.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            if (location == null)
                return;

            float radius = location.getRadius();
            App.logShow("radius===" + radius);

            // Example: a radius of 350 is dropped before the swipe spinner or the animation is
            // touched.
            if (radius > 200) {

                return;
            }

            if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                return;
            }

            lat = location.getLatitude();
            lon = location.getLongitude();
            // Stops this client after accepting a fix, so one start yields at most one accepted
            // fix.
            mLocClient.stop();


            App.logShow("CD===" + lat + location.getAddrStr() + location.getLocType());
            // Only fixes that carry an address string update the screen. getclosexy runs first so
            // that the distance below is measured against the newly chosen punch point and range.
            if (!TextUtils.isEmpty(location.getAddrStr())) {
                getclosexy();
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                    scroll_layout.setVisibility(View.VISIBLE);
                }


                distance = BaiDuMap.GetShortDistance(lon, lat, mLon2, mLat2);

                App.logShow("距離===" + distance);

                // Distances of 10000 or more leave the previous range text unchanged.
                if (distance < 10000) {
                    juli.setText(distance > punchRange ? "不在考勤范围内：" + "距离打卡点" + Math.round(distance) + "米" : "当前距离打卡点" + Math.round(distance) + "米");
                }

                LatLng ptCenter = new LatLng(lat, lon);
                // 反Geo搜索
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));

            }

            // Ends the pull-to-refresh spinner for accepted fixes, whether or not they carried an
            // address.
            if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                mSwipeLayout.setRefreshing(false);
            }

            viewAnimator.start();

        }


    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * A null result or any error code shows the network message, which posttime then sends as the
     * address.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {

            address.setText("您的网络不佳具体地址未能显示！");
        } else {
            address.setText(result.getAddress());
        }
    }


    /**
     * Parses userTime as yyyy-MM-dd HH:mm and returns true when the current time is at or before
     * it. Example: with today plus 08:30, the result is true at 08:30 and false at 08:31.
     * Unparseable input such as a null time suffix returns false.
     */
    public boolean compareNowTime(String userTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");//格式化时间对象
        // This local shadows the isclick field; the field is not changed here.
        boolean isclick = false;
        try {
            Date date1 = simpleDateFormat.parse(userTime);//时间格式化
            Date date2 = new Date(System.currentTimeMillis());//获取当前时间
            long result = date2.getTime() - date1.getTime(); //时间差

            if (result <= 0) {
                //当前时间不晚于判断时间
                isclick = true;
            } else {
                //当前时间晚于判断时间
                isclick = false;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isclick;
    }


    /**
     * Static, so the list is shared by every instance. getclosexy replaces it with each rule load,
     * and getLocalList sorts it in place.
     */
    private static List<GetRuleRsp.RuleAddressBean> rulePunchresult = new ArrayList<>();
    /**
     * Range in metres used until getclosexy copies addressRange from the nearest rule address.
     */
    int punchRange = 250; //打卡范围


    //获取范围内的点
    private void getclosexy() {

        // Reads the cached rule object; when none is stored, no punch point, range, label or
        // distance text changes.
        GetRuleRsp getRuleRsp = (GetRuleRsp) CDUtil.readObject("Rule");


        if (getRuleRsp != null) {

            // Each address gets its distance from the current fix, with longitude passed before
            // latitude as in the other GetShortDistance calls.
            rulePunchresult = getRuleRsp.ruleAddress;

            for (GetRuleRsp.RuleAddressBean ruleAddressBean : rulePunchresult) {

                ruleAddressBean.mydistance = BaiDuMap.GetShortDistance(lon, lat, ruleAddressBean.lng, ruleAddressBean.lat);
            }


            List<GetRuleRsp.RuleAddressBean> ruleAddressBeanList = getLocalList();

            // An empty address list shows a toast and returns, leaving the previous punch point,
            // range and labels in place.
            if (ruleAddressBeanList.size() == 0) {
                TostUtil.show("打卡规则异常");
                return;
            }

            // After sorting, index 0 is the nearest address, and it sets the punch point, range
            // and rule id.
            mLat2 = ruleAddressBeanList.get(0).lat;
            mLon2 = ruleAddressBeanList.get(0).lng;

            punchRange = ruleAddressBeanList.get(0).addressRange;


            uptime.setText("上班\t" + (TextUtils.isEmpty(getRuleRsp.workStartTime) ? "" : getRuleRsp.workStartTime));
            downtime.setText("下班\t" + (TextUtils.isEmpty(getRuleRsp.workEndTime) ? "" : getRuleRsp.workEndTime));

            goToWorkTime = getRuleRsp.workStartTime;
            goOffWorkTime = getRuleRsp.workEndTime;

            ruleid = ruleAddressBeanList.get(0).ruleId;
            workingHours = getRuleRsp.ruleWorkingMinute;
            distinguishTime = getRuleRsp.distinguishTime;

            String start = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
            // An existing clock-in forces 下班打卡; otherwise the label depends on the rule's split
            // time. Example: with 12:00 the label reads 上班打卡 at 10:00 and 下班打卡 at 13:00.
            if (uptitle.getText().toString().contains("已打卡")) {
                textsb.setText("下班打卡");
            } else {
                textsb.setText(compareNowTime(start + " " + getRuleRsp.distinguishTime) ? "上班打卡" : "下班打卡");
            }

            // With no punches today and the label already 下班打卡, uptitle becomes the red make-up
            // prompt that its click listener handles.
            if (bukatime && textsb.getText().toString().equals("下班打卡")) {
                uptitle.setText("打卡");
                uptitle.setTextColor(getResources().getColor(R.color.red));
            }

            // Distance to the nearest address. It matches what the listener computes next, since
            // mLat2 and mLon2 now hold this point.
            double distance2 = ruleAddressBeanList.get(0).mydistance;
            if (distance2 < 10000) {
                juli.setText(distance2 > punchRange ? "不在考勤范围内：" + "距离打卡点" + Math.round(distance2) + "米" : "当前距离打卡点" + Math.round(distance2) + "米");
                face.setBackgroundResource(distance2 > punchRange ? R.drawable.dk_bj1 : R.drawable.box_item_selector5);

                // Out of range overrides whichever label was chosen above.
                if (distance2 > punchRange) {
                    textsb.setText("无法打卡");
                }

                Drawable drawable = ContextCompat.getDrawable(this, distance2 > punchRange ? R.drawable.icon_d2 : R.drawable.icon_d1);
                // setCompoundDrawables uses the drawable's own bounds, so they must be set or the
                // icon is not drawn.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //****设置图片参数***//
                juli.setCompoundDrawables(drawable, null, null, null);
            }


        }


    }

    /**
     * Sorts the shared list in place by ascending mydistance and returns that same list, not a
     * copy; because Collections.sort is stable, equal distances keep their order.
     */
    public static List<GetRuleRsp.RuleAddressBean> getLocalList() {
        Collections.sort(rulePunchresult, new Comparator<GetRuleRsp.RuleAddressBean>() {
            @Override
            public int compare(GetRuleRsp.RuleAddressBean o1, GetRuleRsp.RuleAddressBean o2) {
                if (o1.mydistance > o2.mydistance)
                    return 1;
                else if (o1.mydistance == o2.mydistance)
                    return 0;
                return -1;
            }
        });
        return rulePunchresult;
    }

    /**
     * 开始一次定位
     */
    public void startLocation() {
        // A new client each call; the previous one is stopped first, and the listener stops
        // whichever client it names when a fix is accepted.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        // 百度定位sdk定位设置
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setLocationNotify(true);
        option.setIsNeedAddress(true);
        option.setPriority(1);
        option.setCoorType("bd09ll");
        // A scan span of 0 requests a single fix per start; repeated fixes come from the 4-second
        // poll and the manual refresh paths.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which dispatches to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, AttendanceNewActivity.this);
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == LOCATION_CONTACTS_REQUESTCODE) {
            // Reread after the grant, so later punches send the refreshed device id.
            deviceId = DeviceIdUtils.getDeviceIds(this);

            App.logShow("deviceId=============================x=" + deviceId);

        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == LOCATION_CONTACTS_REQUESTCODE) {
            Toast.makeText(AttendanceNewActivity.this, "您拒绝了所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    protected void onStart() {
        // 注册广播监听
        super.onStart();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(UPDATA);
        if (!receiverRegistered) {
            // Registered as not exported, so only broadcasts from this app's own process and uid
            // reach it.
            ContextCompat.registerReceiver(this, receiver, mFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            receiverRegistered = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen clears the fix, so posttime refuses to send until the
        // listener accepts a new one.
        lat = 0;
        lon = 0;

    }

    // 创建广播
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            App.logShow("打卡大卡打卡=======ok");
            // Clears deviceId before resending the last punch type, so this request and later
            // punches from the screen send an empty device id.
            deviceId = "";
            posttime(uptype);

        }
    };

}
