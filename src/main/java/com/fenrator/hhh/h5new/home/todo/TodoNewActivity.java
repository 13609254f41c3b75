package com.fenrator.hhh.h5new.home.todo;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenrator.hhh.h5new.tools.CusAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办中心：与 TodoActivity 相同的三个页签（待处理、已处理、抄送我）和角标，
 * 前两页换成带搜索、排序和类型筛选的 Todochild_newFragment。
 */
public class TodoNewActivity extends TodoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(newChild("0"));
        fragments.add(newChild("1"));
        fragments.add(new Todochild_chaoFragment());
        // 首次布局前换掉适配器，TodoActivity 原先的页面不会被创建
        viewpager.setAdapter(new CusAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Passes the type in the fragment's arguments bundle under "type", so the value survives when
     * the fragment is re-created.
     */
    private Fragment newChild(String type) {
        Todochild_newFragment fragment = new Todochild_newFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
