/*
 * Shows notices in two swipeable pages under one tab strip. onCreate builds two
 * NoticeChild_Fragment instances that differ only in their "type" argument and hands them to
 * CusAdapter on the ViewPagerCompat. It then links the TabIndicator so that tapping a tab selects
 * the page at the same index. The back control finishes the activity.
 */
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
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.CusAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.line_indicator)
    TabIndicator lineIndicator;
    @BindView(R.id.viewpager)
    ViewPagerCompat viewpager;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles match mFragments by position, so this order must follow the order in which
     * onCreate adds the fragments.
     */
    private List<String> mTitle = Arrays.asList("全部", "未读");
    private Handler handler = new Handler();
    int notifyId = 1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("通知公告");
        //创建要显示的页面
        NoticeChild_Fragment fragment1 = new NoticeChild_Fragment();
        Bundle args = new Bundle();
        // An empty type gives the unfiltered list. The child sends it as both status and isread,
        // and picks its adapter label by whether it is empty.
        args.putString("type", "");
        fragment1.setArguments(args);
        mFragments.add(fragment1);
        NoticeChild_Fragment fragment2 = new NoticeChild_Fragment();
        Bundle args1 = new Bundle();
        // "0" is the second tab's filter; any non-empty type makes the child use its second
        // adapter label.
        args1.putString("type", "0");
        fragment2.setArguments(args1);
        mFragments.add(fragment2);
        CusAdapter adapter = new CusAdapter(getSupportFragmentManager(), mFragments);
        viewpager.setAdapter(adapter);
        lineIndicator.setViewPagerSwitchSpeed(viewpager, 600);//Viewpager切换速度控制
        lineIndicator.setTabData(viewpager, mTitle, new TabIndicator.TabClickListener() {
            @Override
            public void onClick(int pos) {
                // Tab position and page position are the same index because titles and fragments
                // are kept in the same order.
                viewpager.setCurrentItem(pos);
            }
        });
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
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler, so nothing
        // posted to it runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
