package com.fenrator.hhh.h5new.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.HomeFatherMenuAdapter;
import com.fenrator.hhh.h5new.home.qrCode.QRCodeActivity;
import com.fenrator.hhh.h5new.me.daySteps.StepUtil;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.BaseObserver;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * View fields are filled by HomeFragment_ViewBinding and set back to null on unbind, so late
 * network callbacks must check them for null.
 */
public class HomeFragment extends BaseFragment {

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
    LottieAnimationView imgView;
    @BindView(R.id.title)
    TextView title;

    /**
     * Created in onViewCreated, filled by getMenu, and redrawn whenever a poll stores a new count.
     */
    private HomeFatherMenuAdapter adapter;
    List<GetWeatherRsp.ForecastBean> date = new ArrayList<>();
    /**
     * Cast from the host activity in onViewCreated, so this fragment must be hosted by
     * MainActivity; it is used only to toggle the home red dot.
     */
    private MainActivity mainActivity;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Pads the top bar by the status bar height so its content starts below the system status
        // bar.
        topview.setPadding(0, ScreenUtil.getStatusHeight(activity), 0, 0);
        // The list never scrolls on its own; together with disabled nested scrolling, it lays out
        // every row at full height and the outer NestedScrollView does all scrolling.
        LinearLayoutManager mfeedMgr = new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mfeedMgr.setSmoothScrollbarEnabled(true);
        mfeedMgr.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mfeedMgr);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new HomeFatherMenuAdapter(activity);
        recyclerView.setAdapter(adapter);
        // Initial load: the date labels, the daily text and the menu; the rule fetch follows at
        // the end of this method.
        getWeatherData();
        getFreeApiData();
        getMenu();
        mSwipeLayout.setColorSchemeResources(R.color.theme);
        // Refresh reloads only the menu and the daily text; the spinner is stopped in getMenu's
        // onComplete.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMenu();
                getFreeApiData();
            }
        });
        // 每10秒轮询一次待办和通知数量
        handler.removeCallbacksAndMessages(null);
        // Earlier callbacks are removed first, so a recreated view does not start a second loop.
        // The first poll runs 10 s after creation, and the runnable then reposts itself.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("CD", "--循环执行第 次");
                getTodoData();
                handler.postDelayed(this, 10000);
            }
        }, 10000);
        myscrollV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("CD", "onScrollChange: ---" + scrollY + "-------" + oldScrollY);
                // Scrolling down, the fade zone is the 255 px above imgView's bottom, and alpha =
                // scrollY - (bottom - 255); with bottom 600 and scrollY 500, alpha is 155. Past
                // the bottom, the bar is fully opaque.
                if (scrollY > oldScrollY) {
                    if (scrollY > imgView.getBottom() - 255) {
                        topview.setVisibility(View.VISIBLE);
                        StatusBarCompat.setLightStatusBar(activity.getWindow(), true);
                        if (scrollY < imgView.getBottom()) {
                            Log.e("CD", "Scroll DOWN=" + (scrollY - (imgView.getBottom() - 255)));
                            topview.getBackground().mutate().setAlpha(scrollY - (imgView.getBottom() - 255));///0~255透明度值
                            title.setTextColor(Color.argb(scrollY - (imgView.getBottom() - 255), 0, 0, 0));
                        }
                    }
                    if (scrollY > imgView.getBottom()) {
                        topview.getBackground().mutate().setAlpha(255);///0~255透明度值
                        title.setTextColor(Color.argb(255, 0, 0, 0));
                    }
                }
                // Scrolling up uses the same formula to fade the bar out and restore the dark
                // status bar icons, then hides the bar once scrollY drops above the fade zone.
                if (scrollY < oldScrollY) {
                    Log.i("CD", "Scroll UP");
                    if (scrollY < imgView.getBottom()) {
                        StatusBarCompat.setLightStatusBar(activity.getWindow(), false);
                        topview.getBackground().mutate().setAlpha(scrollY - (imgView.getBottom() - 255));///0~255透明度值
                        title.setTextColor(Color.argb(scrollY - (imgView.getBottom() - 255), 0, 0, 0));
                    }
                    if (scrollY < imgView.getBottom() - 255) {
                        topview.setVisibility(View.INVISIBLE);
                    }
                }
                // Pull-to-refresh is only enabled at the very top.
                if (scrollY == 0) {
                    Log.i("CD", "TOP SCROLL");
                    topview.setVisibility(View.GONE);
                    mSwipeLayout.setEnabled(true);
                }
                // Child height minus viewport height is the maximum scroll offset, so this matches
                // only when the view is scrolled to its end.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    Log.i("CD", "BOTTOM SCROLL");
                    mSwipeLayout.setEnabled(false);
                }
            }
        });
        // The non-short-circuit OR reads both stored counts; the dot is shown if either is
        // non-zero, using values left from earlier polls.
        boolean hasnew = (PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0)!=0)|(PrefUtils.getInt(NetUtils.getApplicationContext(), "noticesize", 0)!=0);
        if (hasnew) {
            mainActivity.setHomeRedMsg(true);
        } else {
            mainActivity.setHomeRedMsg(false);
        }
        getRule();
    }

    /**
     * Sends the stored companyId, or an empty string when none is saved, and hands the returned
     * list to the adapter. An empty response shows its message as a toast.
     */
    private void getMenu() {
        UserLoginReq req = new UserLoginReq();
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        RetrofitAuthUtils.createApi().menu(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetMenuListRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetMenuListRsp> listRsp) {
                        App.logShowObj(listRsp);
                        adapter.adddata(listRsp.data);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The null check covers responses that arrive after unbind has cleared the
                        // view fields.
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetMenuListRsp> response) {
                        TostUtil.show(response.msg);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shared by the polling loop in onViewCreated and the cleanup in onDestroy.
     */
    private Handler handler = new Handler();

    /**
     * Fires two page-1, limit-15 queries with status "0", the second also with isread "0". A count
     * is stored only when the code is 200 or 0 and the count text is non-empty; errors leave the
     * previous count in place.
     */
    private void getTodoData() {
        CommentReq bean = new CommentReq();
        bean.page = "1";
        bean.limit = "15";
        bean.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        bean.status = "0";
        App.api.queryByPage(bean)
                .compose(RetrofitUtils.toMain())
                .subscribe(new Observer<BaseBeanListRsp<GetTodoListRsp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBeanListRsp<GetTodoListRsp> GetTodoListRspBaseBeanListRsp) {
                        if (GetTodoListRspBaseBeanListRsp.code == 200 || GetTodoListRspBaseBeanListRsp.code == 0) {
                            if (!TextUtils.isEmpty(GetTodoListRspBaseBeanListRsp.count)) {
                                PrefUtils.putInt(NetUtils.getApplicationContext(), "todosize", Integer.parseInt(GetTodoListRspBaseBeanListRsp.count));
                                adapter.notifyDataSetChanged();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        CommentReq bean1 = new CommentReq();
        bean1.page = "1";
        bean1.limit = "15";
        bean1.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        bean1.status = "0";
        bean1.isread = "0";
        App.api.noticequeryByPage(bean1)
                .compose(RetrofitUtils.toMain())
                .subscribe(new Observer<BaseBeanListRsp<GetTodoListRsp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBeanListRsp<GetTodoListRsp> GetTodoListRspBaseBeanListRsp) {
                        if (GetTodoListRspBaseBeanListRsp.code == 200 || GetTodoListRspBaseBeanListRsp.code == 0) {
                            if (!TextUtils.isEmpty(GetTodoListRspBaseBeanListRsp.count)) {
                                PrefUtils.putInt(NetUtils.getApplicationContext(), "noticesize", Integer.parseInt(GetTodoListRspBaseBeanListRsp.count));
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // The two requests above complete asynchronously, so this check reads whatever counts are
        // stored at this moment, which may come from an earlier poll.
        boolean hasnew = (PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0)!=0)|(PrefUtils.getInt(NetUtils.getApplicationContext(), "noticesize", 0)!=0);
        if (hasnew) {
            mainActivity.setHomeRedMsg(true);
        } else {
            mainActivity.setHomeRedMsg(false);
        }
        //同步步数
        if (StepUtil.isSupportStep(activity)){
            int stepNumber = StepUtil.getTodayStep(activity);
            stepNumber -= PrefUtils.getInt(App.getInstance(), "stepNumber", 0);
            FriendsReq bean2 = new FriendsReq();
            bean2.stepNumber = stepNumber + "";

            if (stepNumber > 0) {
                PrefUtils.putString(App.getInstance(), "stepDate", DateUtil.getTodayDate());
                App.api.sportadd(bean2)
                        .compose(RetrofitUtils.toMain())
                        .subscribe(new BaseObserver<Object>(activity) {
                            @Override
                            protected void onHandleSuccess(BaseBeanRsp<Object> GetTodoListRspBaseBeanListRsp) {
                                App.logShowObj(GetTodoListRspBaseBeanListRsp);
                                PrefUtils.putInt(App.getInstance(), "stepNumber", StepUtil.getTodayStep(activity));
                            }

                            @Override
                            protected void onHandleEmpty(BaseBeanRsp<Object> response) {

                            }
                        });
            }
        }
    }

    /**
     * Sets only the date labels, and makes no network call. Calendar.MONTH is zero-based, hence
     * the +1, so 7 March shows "3/" and "7". "EEEE" gives the full weekday name in the default
     * locale.
     */
    private void getWeatherData() {
        Calendar c = Calendar.getInstance();
        moth.setText(c.get(Calendar.MONTH) + 1 + "/");
        time.setText(c.get(Calendar.DAY_OF_MONTH) + "");
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");

        time2.setText(sdf.format(date) + "");
    }

    /**
     * A non-empty result is prefixed with eight spaces and a label, then right-padded by "%-50s"
     * to at least 50 characters; longer text is left unchanged. An empty result shows the label
     * alone.
     */
    private void getFreeApiData() {
        App.logShow("每日一文");
        RetrofitAuthUtils.createApi().freeapi().compose(RetrofitAuthUtils.toMain())
                .subscribe(new BaseObserver<String>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<String> freeapiRspBaseBeanRsp) {
                        App.logShowObj(freeapiRspBaseBeanRsp);
                        // Returns early if the view was unbound before the response arrived.
                        if (runtext == null) return;
                        if (!TextUtils.isEmpty(freeapiRspBaseBeanRsp.data)) {
                            String inputString = "        每日一文：" + freeapiRspBaseBeanRsp.data;
                            String a = String.format("%-50s", inputString);
                            runtext.setText(a);
                        } else {
                            runtext.setText("每日一文：");
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<String> response) {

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
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the self-reposting poll runnable so it stops after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends an empty request and stores any non-null rule object with CDUtil under the key "Rule"
     * for later reads; null data is ignored.
     */
    private void getRule() {
        CommonsysReq bean1 = new CommonsysReq();
        App.api.queryClockInRuleByUcId(bean1)
                .compose(RetrofitAuthUtils.toMain())
                .subscribe(new BaseObserver<GetRuleRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetRuleRsp> GetTodoListRspBaseBeanListRsp) {
                        App.logShowObj(GetTodoListRspBaseBeanListRsp);
                        if (GetTodoListRspBaseBeanListRsp.data != null) {
                            CDUtil.saveObject(GetTodoListRspBaseBeanListRsp.data, "Rule");
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetRuleRsp> response) {

                    }
                });
    }

}
