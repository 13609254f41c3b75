/*
 * Shows the contacts BookFragment full-screen in the activity_book layout, with a translucent
 * status bar.
 */
package com.fenrator.hhh.h5new.modeltwo;

import android.os.Build;
import android.os.Bundle;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.book.BookFragment;
import com.fenrator.hhh.h5new.network.BaseActivity;

import qiu.niorgai.StatusBarCompat;

/**
 * 通讯录单独页面（H5 抽屉 shContact），内容为 BookFragment
 */
public class BookActivity extends BaseActivity {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BookFragment 按透明状态栏留出顶部高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.translucentStatusBar(this, true);
        } else {
            StatusBarCompat.translucentStatusBar(this);
        }
        // A recreated activity gets its fragment back from the fragment manager, so adding it only
        // on a fresh start avoids a second copy in book_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.book_content, new BookFragment()).commit();
        }
    }
}
