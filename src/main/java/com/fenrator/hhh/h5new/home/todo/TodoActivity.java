package com.fenrator.hhh.h5new.home.todo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.TabIndicator;
import com.fenrator.hhh.h5new.UiView.ViewPagerCompat;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.tools.CusAdapter;
import com.fenrator.hhh.h5new.tools.PrefUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TodoActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.line_indicator)
    TabIndicator lineIndicator;
    @BindView(R.id.viewpager)
    ViewPagerCompat viewpager;
    @BindView(R.id.msg1)
    TextView msg1;
    @BindView(R.id.msg2)
    TextView msg2;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles line up with mFragments by index, so their order must follow the order in which pages
     * are added below.
     */
    private List<String> mTitle = Arrays.asList("待处理", "已处理", "抄送我");
    private Handler handler = new Handler();
    int notifyId = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_todo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("待办事项");
        //创建要显示的页面
        Todochild_Fragment fragment1 = new Todochild_Fragment();
        Bundle args = new Bundle();
        args.putString("type", "0");
        fragment1.setArguments(args);
        mFragments.add(fragment1);
        Todochild_Fragment fragment2 = new Todochild_Fragment();
        Bundle arg = new Bundle();
        arg.putString("type", "1");
        fragment2.setArguments(arg);
        mFragments.add(fragment2);
        // The third page receives no arguments, unlike the first two.
        Todochild_chaoFragment fragment3 = new Todochild_chaoFragment();
        mFragments.add(fragment3);
        CusAdapter adapter = new CusAdapter(getSupportFragmentManager(), mFragments);
        viewpager.setAdapter(adapter);
        lineIndicator.setViewPagerSwitchSpeed(viewpager, 600);//Viewpager切换速度控制
        lineIndicator.setTabData(viewpager, mTitle, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int pos) {
                viewpager.setCurrentItem(pos);
            }
        });
    }

    protected void setTalkRedMsg() {
        // A stored count of 0, or no stored value since the default is 0, hides the badge; any
        // other value is shown as its number, e.g. 4 shows "4".
        if (PrefUtils.getInt(getApplicationContext(), "todosize", 0) != 0) {
            msg1.setVisibility(View.VISIBLE);
            msg1.setText("" + (PrefUtils.getInt(getApplicationContext(), "todosize", 0)));
        } else {
            msg1.setVisibility(View.GONE);
        }
        // The request returns later, and msg2 changes only when its reply arrives.
        getchaoData();
    }

    @OnClick({R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on each resume refreshes both badges whenever this screen comes back to the
        // foreground, not only at creation.
        setTalkRedMsg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null clears every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 获取抄送之事项红点数量
     */
    private void getchaoData() {
        CommentReq req = new CommentReq();
        // Only the first page of up to 15 rows is requested, since the reply is used only to test
        // whether any row exists.
        req.page = "1";
        req.limit = "15";
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        req.status = "0";
        App.api.copytoqueryByPage(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetTodoListRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetTodoListRsp> rsp) {
                        App.logShowObj(rsp);
                        // msg2 shows only for a non-empty data list. It is hidden when data is
                        // null or empty.
                        if (rsp.data != null && !rsp.data.isEmpty()) {
                            msg2.setVisibility(View.VISIBLE);
                        } else {
                            msg2.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetTodoListRsp> rsp) {
                    }
                });
    }
}
