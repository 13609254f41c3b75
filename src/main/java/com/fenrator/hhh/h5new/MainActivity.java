/*
 * Hosts the app's five bottom tabs and switches between their fragments. A check change in the
 * radio group is turned into a tab index by tabIndex. showTab then finds each fragment by its tag
 * in TAGS, creates the chosen one on first use, shows it and hides the rest. It also plays the
 * chosen tab's Lottie icon. TAGS, tabIndex, newFragment and the icons array in showTab must list
 * the tabs in the same order. Public setters toggle the bottom bar and the red badges, and the
 * back key asks before ending the process.
 */
package com.fenrator.hhh.h5new;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrator.hhh.h5new.book.BookFragment;
import com.fenrator.hhh.h5new.find.FindFragmentNew;
import com.fenrator.hhh.h5new.home.HomeFragment;
import com.fenrator.hhh.h5new.me.MeFragment;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.talk.TalkFragment;

import qiu.niorgai.StatusBarCompat;

/**
 * 原生模式首页：底部五个tab（首页/消息/发现/通讯录/我的），每个tab一个fragment，切换时 show/hide。
 * msg1/msg2/msg3 是首页、消息、发现三个tab的红点。
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.navigation)
    FrameLayout navigation;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.me)
    RadioButton me;
    @BindView(R.id.book)
    RadioButton book;
    @BindView(R.id.find)
    RadioButton find;
    @BindView(R.id.home)
    RadioButton home;
    @BindView(R.id.talk)
    RadioButton talk;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.msg1)
    TextView msg1;
    @BindView(R.id.msg2)
    TextView msg2;
    @BindView(R.id.msg3)
    TextView msg3;
    @BindView(R.id.imgView)
    LottieAnimationView imgView;
    @BindView(R.id.imgView2)
    LottieAnimationView imgView2;
    @BindView(R.id.imgView3)
    LottieAnimationView imgView3;
    @BindView(R.id.imgView4)
    LottieAnimationView imgView4;
    @BindView(R.id.imgView5)
    LottieAnimationView imgView5;

    // fragment 的 tag，下标与 tab 顺序一致
    private static final String[] TAGS = {"home", "talk", "find", "book", "me"};

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.translucentStatusBar(this, true);
        } else {
            StatusBarCompat.translucentStatusBar(this);
        }
        // Every tab switch goes through this listener, whether it comes from a tap, from
        // home.setChecked below or from a restored checked state.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(tabIndex(checkedId));
            }
        });
        // 重建时由 RadioButton 恢复选中状态并回调上面的监听
        if (savedInstanceState == null) {
            // Checking home fires the listener with R.id.home, so tabIndex gives 0 and showTab
            // adds HomeFragment under the tag "home".
            home.setChecked(true);
        }
    }

    /**
     * Maps a radio id to a position in TAGS. Any id not listed falls to 0, the home tab, including
     * -1, which RadioGroup reports when the check is cleared.
     */
    private int tabIndex(int checkedId) {
        switch (checkedId) {
            case R.id.talk:
                return 1;
            case R.id.find:
                return 2;
            case R.id.book:
                return 3;
            case R.id.me:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * The index must match TAGS, so index 3 builds the fragment stored under "book". Any index out
     * of range builds HomeFragment.
     */
    private Fragment newFragment(int index) {
        switch (index) {
            case 1:
                return new TalkFragment();
            case 2:
                return new FindFragmentNew();
            case 3:
                return new BookFragment();
            case 4:
                return new MeFragment();
            default:
                return new HomeFragment();
        }
    }

    /**
     * 显示选中的 fragment（第一次选中时创建），隐藏其它，并播放选中 tab 的图标动画。
     */
    private void showTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Fragments are looked up by tag, not kept in fields, so fragments the FragmentManager
        // restored after recreation are reused instead of added twice. Example: with home open,
        // tapping find (index 2) hides "home" and adds a new FindFragmentNew as "find"; tapping
        // home later shows "home" and hides "find".
        for (int i = 0; i < TAGS.length; i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.content, newFragment(i), TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commit() schedules the transaction on the main thread rather than running it at once.
        transaction.commit();
        // The icons are in TAGS order. Each one not chosen is cancelled and set back to its first
        // frame, so it plays from the start the next time it is chosen.
        LottieAnimationView[] icons = {imgView, imgView2, imgView3, imgView4, imgView5};
        for (int i = 0; i < icons.length; i++) {
            if (i == index) {
                icons[i].playAnimation();
            } else {
                icons[i].cancelAnimation();
                icons[i].setProgress(0f);
            }
        }
    }

    /**
     * GONE also gives the bar's space back to the layout. The null check makes a call before the
     * views are bound do nothing.
     */
    public void setNavigationVisibility(boolean isvisbility) {
        if (navigation != null) {
            navigation.setVisibility(isvisbility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 首页红点：有未处理的待办或未读公告
     */
    public void setHomeRedMsg(boolean isUnLook) {
        if (msg1 != null) {
            msg1.setVisibility(isUnLook ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 消息tab未读数，"0" 或空时隐藏
     */
    public void setTalkRedMsg(String num) {
        if (msg2 != null) {
            // The string is shown as given. Null, "" or "0" hide the badge, while "12" shows the
            // text 12.
            if (TextUtils.isEmpty(num) || "0".equals(num)) {
                msg2.setVisibility(View.GONE);
            } else {
                msg2.setText(num);
                msg2.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 发现tab红点：工作圈有新动态或新消息
     */
    public void setFindRedMsg(boolean isUnLook) {
        if (msg3 != null) {
            msg3.setVisibility(isUnLook ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key super.onKeyDown is never called, so the key by itself does not close
        // the activity; only the dialog's positive button leaves.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Calls App's removeActis, then ends the whole process with status 0. The
                    // negative button has no listener, so it only dismisses the dialog.
                    App.getInstance().removeActis();
                    System.exit(0);
                }
            }).setMessage("您确定退出?").setNegativeButton("取消", null).create().show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
