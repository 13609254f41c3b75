/*
 * Base for the app's activities. onCreate inflates getLayoutResID, sets a white status bar and
 * binds ButterKnife fields, so subclasses can use their views as soon as super.onCreate returns.
 * onDestroy releases the bindings, back presses add a slide animation, and getResources forces the
 * font scale saved in preferences.
 */
package com.fenrator.hhh.h5new.network;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenrator.hhh.h5new.R;
import com.githang.statusbar.StatusBarCompat;

/**
 * base
 */
public abstract class BaseActivity extends AppCompatActivity {
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, Color.WHITE);
        // Bound last in onCreate. SetHomeAppActivity relies on its fields being set once
        // super.onCreate returns.
        mUnbinder = ButterKnife.bind(this);
    }

    protected abstract int getLayoutResID();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.move_left_in_activity,
                R.anim.move_right_out_activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound fields. Callbacks that arrive later, such as network responses,
        // must check for a null field or a destroyed activity before touching views.
        mUnbinder.unbind();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();//获得res资源对象
        /* 实现 调整字体大小 和 屏幕适配 的代码*/
        //读取保存的设置的 scale 值
        SharedPreferences sharedPreferences = getSharedPreferences("h5newfund_sp", 0);
        // A missing key gives 1f. The stored value replaces the configuration's fontScale, so the
        // system font size setting has no effect in these activities.
        float changscale = sharedPreferences.getFloat("zt", 1f);
        Configuration config = resources.getConfiguration();//获得设置对象
        config.fontScale = changscale;  //设置缩放比例
        resources.updateConfiguration(config, resources.getDisplayMetrics());//进行屏幕适配 ，设置该方法之后的控件尺寸将会响应改变
        return resources;
    }
}
