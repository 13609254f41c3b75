package com.fenrator.hhh.h5new.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.MainWebActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.HomeFatherMenuAdapter;
import com.fenrator.hhh.h5new.home.qrCode.QRCodeActivity;
import com.fenrator.hhh.h5new.me.daySteps.StepUtil;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.BaseObserver2;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetRuleRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.responsebean.GetWeatherRsp;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.DateUtil;
import com.fenrator.hhh.h5new.tools.NetUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.githang.statusbar.StatusBarCompat;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomeWebFragment extends BaseFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.runtext)
    TextView runtext;
    @BindView(R.id.moth)
    TextView moth;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.time2)
    TextView time2;
    @BindView(R.id.weather)
    TextView weather;
    @BindView(R.id.myscrollV)
    NestedScrollView myscrollV;
    @BindView(R.id.topview)
    FrameLayout topview;
    @BindView(R.id.imgView)
    ImageView imgView;
    /**
     * Forecast entries from the last successful weather reply; the whole list is replaced by the
     * response's list, and entry 0 drives the date and weather views.
     */
    List<GetWeatherRsp.ForecastBean> date = new ArrayList<>();
    private HomeFatherMenuAdapter adapter;
    /**
     * Set by casting getActivity(), so the fragment must be hosted by MainWebActivity or
     * onViewCreated throws ClassCastException.
     */
    private MainWebActivity mainActivity;//上下文
    /**
     * Runs the 10-second polling loop; onDestroy clears every pending post so the loop stops with
     * the fragment.
     */
    private Handler handler = new Handler();


    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = (MainWebActivity) getActivity();
        // Pushes the floating title bar's content below the status bar by the status bar's height.
        topview.setPadding(0, ScreenUtil.getStatusHeight(activity), 0, 0);
        LinearLayoutManager manager = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setSmoothScrollbarEnabled(true);
        manager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(manager); // 设置管理器
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HomeFatherMenuAdapter(activity);
        recyclerView.setAdapter(adapter); // 设置适配器
        // Three independent requests; each reply arrives asynchronously and fills only its own
        // views.
        getWeatherData();
        getFreeApiData();
        getMenu();

        mSwipeLayout.setColorSchemeResources(R.color.theme);
        // A refresh reloads the menu and the daily text but not the weather; the spinner is
        // stopped only in getMenu's onComplete.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMenu();
                getFreeApiData();
            }
        });
        // First run after 10 s, then the runnable re-posts itself every 10 s; a new view or
        // onDestroy's removeCallbacksAndMessages stops the previous loop.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("CD", "--循环执行第 次");
                getTodoData();
                handler.postDelayed(this, 10000);
            }
        }, 10000);

//对NestedScrollView使用setOnScrollChangeListener()来监听变化
        myscrollV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("CD", "onScrollChange: ---" + scrollY + "-------" + oldScrollY);
                if (scrollY > oldScrollY) {//y轴方向
                    // Scrolling down into the band shows the bar and switches the status bar to
                    // dark icons over the bar's background.
                    if (scrollY > imgView.getBottom() - 255) {
                        topview.setVisibility(View.VISIBLE);
                        StatusBarCompat.setLightStatusBar(activity.getWindow(), true);
                        if (scrollY < imgView.getBottom()) {// 消失的差值，按理来说变化范围是0-255(透明度) 这个距离根据需求确定
                            Log.e("CD", "Scroll DOWN=" + (scrollY - (imgView.getBottom() - 255)));
                            topview.getBackground().mutate().setAlpha(scrollY - (imgView.getBottom() - 255));
                            title.setTextColor(Color.argb(scrollY - (imgView.getBottom() - 255), 0, 0, 0));

                        }
                    }
                    // Pins full opacity once past the image, because a fast fling can jump over
                    // the band without an in-band alpha being set.
                    if (scrollY > imgView.getBottom()) {
                        topview.getBackground().mutate().setAlpha(255);
                        title.setTextColor(Color.argb(255, 0, 0, 0));
                    }
                }


                if (scrollY < oldScrollY) {//顶部是0向上滑动数字减小，底部大于0，向下滑动是数字增高
                    Log.i("CD", "Scroll UP");

                    // Scrolling up above the image's bottom edge applies the same formula to fade
                    // the bar back out and restores light status bar icons.
                    if (scrollY < imgView.getBottom()) {
                        StatusBarCompat.setLightStatusBar(activity.getWindow(), false);
                        topview.getBackground().mutate().setAlpha(scrollY - (imgView.getBottom() - 255));
                        title.setTextColor(Color.argb(scrollY - (imgView.getBottom() - 255), 0, 0, 0));

                    }
                    // Above the band the bar is hidden with INVISIBLE, which keeps its layout
                    // space.
                    if (scrollY < imgView.getBottom() - 255) {
                        topview.setVisibility(View.INVISIBLE);
                    }
                }

                // At the very top the bar is removed with GONE and pull-to-refresh is allowed
                // again.
                if (scrollY == 0) {
                    Log.i("CD", "TOP SCROLL");
                    topview.setVisibility(View.GONE);
                    mSwipeLayout.setEnabled(true);
                }

                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; refresh is disabled there and stays off until scrollY returns to 0.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.i("CD", "BOTTOM SCROLL");
                    mSwipeLayout.setEnabled(false);

                }
            }
        });
        // Non-short-circuit | reads both preferences, with the same result as ||: the red dot
        // shows if either stored count is nonzero.
        if (PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0) != 0 | PrefUtils.getInt(NetUtils.getApplicationContext(), "noticesize", 0) != 0) {
            mainActivity.setHomeRedMsg(true);
        } else {
            mainActivity.setHomeRedMsg(false);
        }
        // Runs last and stores the clock-in rule for later use.
        getRule();
    }

    /**
     * Sends the "companyId" preference (default "") as entid and hands the returned menu list to
     * the adapter; an empty reply shows the server message as a toast.
     */
    private void getMenu() {
        UserLoginReq req = new UserLoginReq();
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        RetrofitAuthUtils.createApi().menu(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetMenuListRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetMenuListRsp> rsp) {
                        App.logShowObj(rsp);
                        adapter.adddata(rsp.data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The field is null once view bindings are cleared, and the spinner is
                        // only reset when a refresh actually started it.
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) //每一次请求完成后都更新 UI
                        {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetMenuListRsp> rsp) {
                        TostUtil.show(rsp.msg);
                    }

                });
    }

    private void getTodoData() {
        CommentReq req = new CommentReq();
        req.page = "1";
        req.limit = "15";
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        req.status = "0";
        App.api.queryByPage(req).compose(RetrofitUtils.toMain())
                .subscribe(new Observer<BaseBeanListRsp<GetTodoListRsp>>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseBeanListRsp<GetTodoListRsp> rsp) {
                        // Accepts code 200 or 0 and needs a non-empty count string, which
                        // Integer.parseInt turns into the stored number.
                        if ((rsp.code == 200 || rsp.code == 0) && !TextUtils.isEmpty(rsp.count)) {
                            PrefUtils.putInt(NetUtils.getApplicationContext(), "todosize", Integer.parseInt(rsp.count));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

        CommentReq req2 = new CommentReq();
        req2.page = "1";
        req2.limit = "15";
        req2.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        req2.status = "0";
        req2.isread = "0";
        App.api.noticequeryByPage(req2).compose(RetrofitUtils.toMain())
                .subscribe(new Observer<BaseBeanListRsp<GetTodoListRsp>>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onNext(BaseBeanListRsp<GetTodoListRsp> rsp) {
                        if ((rsp.code == 200 || rsp.code == 0) && !TextUtils.isEmpty(rsp.count)) {
                            PrefUtils.putInt(NetUtils.getApplicationContext(), "noticesize", Integer.parseInt(rsp.count));
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
        // Reads the counts stored by earlier polls, because the two requests just started answer
        // asynchronously.
        if (PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0) != 0 | PrefUtils.getInt(NetUtils.getApplicationContext(), "noticesize", 0) != 0) {
            mainActivity.setHomeRedMsg(true);
        } else {
            mainActivity.setHomeRedMsg(false);
        }
        // Uploads only the steps added since the stored "stepNumber" baseline. Example: today 5000
        // and baseline 4200 gives d = 800, which is sent. If d is 0 or negative, nothing is sent
        // and the baseline stays as it is.
        if (StepUtil.isSupportStep(activity)) {
            int nowStep = StepUtil.getTodayStep(activity);
            int d = nowStep - PrefUtils.getInt(App.getInstance(), "stepNumber", 0);
            FriendsReq req3 = new FriendsReq();
            req3.stepNumber = d + "";
            if (d > 0) {
                // "stepDate" is stamped with today's date before the request, so it is set even if
                // the upload fails.
                PrefUtils.putString(App.getInstance(), "stepDate", DateUtil.getTodayDate());
                App.api.sportadd(req3).compose(RetrofitUtils.toMain())
                        .subscribe(new BaseObserver<Object>(activity) {
                            @Override
                            protected void onHandleSuccess(BaseBeanRsp<Object> rsp) {
                                App.logShowObj(rsp);
                                // The new baseline is the step count read when the reply arrives,
                                // not the value that was sent.
                                PrefUtils.putInt(App.getInstance(), "stepNumber", StepUtil.getTodayStep(activity));
                            }

                            @Override
                            protected void onHandleEmpty(BaseBeanRsp<Object> rsp) {
                            }
                        });
            }
        }
    }

    /**
     * Uses the "CITY" preference, falling back to the default city string, and fills the date
     * labels, weather text and icon from the first forecast entry.
     */
    private void getWeatherData() {

        App.logShow("CITY=" + PrefUtils.getString(App.getInstance(), "CITY", "广州"));
        RetrofitApiUtils.createApi().getWeather(PrefUtils.getString(App.getInstance(), "CITY", "广州"))
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver2<GetWeatherRsp>() {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetWeatherRsp> rsp) {
                        App.logShowObj(rsp);
                        // Stops if the views are already unbound or the forecast is empty, since
                        // entry 0 is read below.
                        if (moth == null || rsp.data.forecast.isEmpty()) return;
                        date = rsp.data.forecast;
                        // Copies the current temperature onto the first forecast entry.
                        date.get(0).wendu = rsp.data.wendu;
                        Calendar calendar = Calendar.getInstance();
                        // Calendar.MONTH counts from zero, so 1 is added; March gives "3/".
                        moth.setText((calendar.get(Calendar.MONTH) + 1) + "/");
                        time.setText(calendar.get(Calendar.DAY_OF_MONTH) + "");
                        // Shows the last three characters of the first entry's date string; a
                        // string shorter than three characters throws here.
                        time2.setText(date.get(0).date.substring(date.get(0).date.length() - 3));
                        weather.setText(date.get(0).type);
                        Drawable drawable;
                        // The checks run in order, so a type containing both the thunder and rain
                        // characters gets the thunder icon; anything that matches none of them
                        // gets the sun.
                        if (date.get(0).type.contains("雷")) {
                            drawable = ContextCompat.getDrawable(activity, R.drawable.thunder);
                        } else if (date.get(0).type.contains("雨")) {
                            drawable = ContextCompat.getDrawable(activity, R.drawable.rain);
                        } else if (date.get(0).type.contains("阴") || date.get(0).type.contains("云")) {
                            drawable = ContextCompat.getDrawable(activity, R.drawable.cloudy);
                        } else {
                            drawable = ContextCompat.getDrawable(activity, R.drawable.sun);
                        }
                        // setCompoundDrawables draws with the drawable's existing bounds, so they
                        // are set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        weather.setCompoundDrawables(drawable, null, null, null);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetWeatherRsp> rsp) {
                    }
                });
    }

    /**
     * Shows the returned text in the scrolling line with a fixed prefix, skipped if the view is
     * already unbound.
     */
    private void getFreeApiData() {
        App.logShow("每日一文");
        RetrofitAuthUtils.createApi().freeapi()
                .compose(RetrofitAuthUtils.toMain())
                .subscribe(new BaseObserver<String>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<String> rsp) {
                        App.logShowObj(rsp);
                        if (runtext != null) runtext.setText("每日一文：" + rsp.data + "");
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<String> rsp) {

                    }
                });
    }

    /**
     * Both scan buttons open the same QR code screen.
     */
    @OnClick({R.id.add_scan, R.id.white_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_scan:
            case R.id.white_scan:
                Intent intent = new Intent(activity, QRCodeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending loop runnable so it does not run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends an empty request and caches the rule under key "Rule" only when data is non-null.
     */
    private void getRule() {
        CommonsysReq req = new CommonsysReq();
        App.api.queryClockInRuleByUcId(req).compose(RetrofitAuthUtils.toMain())
                .subscribe(new BaseObserver<GetRuleRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetRuleRsp> rsp) {
                        App.logShowObj(rsp);
                        if (rsp.data != null) {
                            CDUtil.saveObject(rsp.data, "Rule");
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetRuleRsp> rsp) {

                    }
                });
    }

}
