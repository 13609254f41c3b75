/*
 * Shows a list of pictures full screen, one per page. The "pictureList" extra feeds a
 * PictureDetailAdapter inside a ViewPager, and the pager opens at the "position" extra. A
 * page-change listener keeps the "n/total" label in step, and tapping the label closes the screen.
 */
package com.fenrator.hhh.h5new.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.PictureDetailAdapter;
import com.fenrator.hhh.h5new.network.BaseActivity;

import java.util.ArrayList;

/**
 * 图片全屏查看：extra "pictureList"（网址或本地路径）左右滑动，从 "position" 开始
 */
public class PhotoDetailActivity extends BaseActivity {

    private ArrayList<String> pictureList;
    private TextView index;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictureList = getIntent().getStringArrayListExtra("pictureList");
        // A missing extra becomes an empty list, so the adapter and showIndex never see null; the
        // label then stays blank.
        if (pictureList == null) {
            pictureList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        index = findViewById(R.id.photo_index);
        ViewPager pager = findViewById(R.id.photo_pager);
        pager.setAdapter(new PictureDetailAdapter(pictureList, this));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                showIndex(pos);
            }
        });
        pager.setCurrentItem(position);
        // The label reads the pager's actual item rather than the raw extra. This direct call is
        // needed because selecting the page that is already current, such as position 0, fires no
        // onPageSelected.
        showIndex(pager.getCurrentItem());
        index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showIndex(int pos) {
        // The label counts from one: pos 2 with 5 pictures gives "3/5".
        index.setText(pictureList.isEmpty() ? "" : (pos + 1) + "/" + pictureList.size());
    }
}
