/*
 * Shows the name passed in. On confirm it hands personId to Face5Activity and closes itself, so
 * Back from face recognition skips this page.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.baiduface.Face5Activity;
import com.fenrator.hhh.h5new.network.BaseActivity;

/**
 * 实名认证第二步：身份证姓名确认后，进入人脸识别（Face5Activity）比对本人。
 * Extras："name"（身份证姓名），"personId"（可无）。
 */
public class ApplyActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    TextView name;

    /**
     * Copied from the intent as is, may be null, and forwarded unchanged.
     */
    String personId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("实名认证");
        // A missing "name" extra gives null, which shows as empty text.
        name.setText(getIntent().getStringExtra("name"));
        personId = getIntent().getStringExtra("personId");
    }

    @OnClick({R.id.titleback, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.confirm:
                // Calling finish right after startActivity removes this page from the back stack.
                Intent intent = new Intent(this, Face5Activity.class);
                intent.putExtra("personId", personId);
                startActivity(intent);
                finish();
                break;
        }
    }
}
