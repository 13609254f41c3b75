/*
 * Shows a fixed about screen. Its layout comes from getLayoutResID. onCreate sets the title text,
 * and tapping the back button finishes the activity and returns to the caller.
 */
package com.fenrator.hhh.h5new.me;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseActivity;

/**
 * describe: 关于我们
 */
public class AboutMeActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("关于我们");
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_aboutme;
    }

    @OnClick(R.id.titleback)
    public void onViewClicked() {
        finish();
    }
}
