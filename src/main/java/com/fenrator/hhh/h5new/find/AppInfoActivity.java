/*
 * Shows a fixed app name as both the page title and the heading, with a description below; back
 * closes the screen.
 */
package com.fenrator.hhh.h5new.find;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseActivity;

/**
 * 发现页“智慧工地”应用介绍；AppInfo2Activity、AppInfo3Activity 只换名称和介绍
 */
public class AppInfoActivity extends BaseActivity {

    /**
     * Protected and non-final so subclasses can overwrite both in instance initializers, which run
     * after these defaults and before onCreate reads them.
     */
    protected String appName = "智慧工地";
    protected String appDesc = "工地人员、设备与环境的实时监管：实名考勤、视频监控、扬尘噪声监测、塔吊升降机监测。";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_appinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText(appName);
        ((TextView) findViewById(R.id.appinfo_name)).setText(appName);
        ((TextView) findViewById(R.id.appinfo_desc)).setText(appDesc);
        findViewById(R.id.titleback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
