/*
 * Hosts a bottom tab bar whose tabs come from a menu list, either read through CDUtil2 under
 * "BottomMenu" or fetched from the server with the stored company id. Each tab shows its fragment
 * in a shared container. initview builds one view per menu entry, gives it id i+1 and uses that id
 * as its fragment's tag, so menu entries, tab views and fragments share the same index. A tab
 * click hides every fragment, adds or shows the chosen one and records the choice in each entry's
 * ischeck flag, which onRestoreInstanceState reads to pick the restored fragment to show. The
 * public setters hide or show the bar and set the badges on the tabs named "应用" and "消息".
 */
package com.fenrator.hhh.h5new;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.fenrator.hhh.h5new.UiView.RoundImageView;
import com.fenrator.hhh.h5new.book.BookFragment;
import com.fenrator.hhh.h5new.home.HomeWebFragment;
import com.fenrator.hhh.h5new.home.WebFragment;
import com.fenrator.hhh.h5new.me.MeFragment;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetBottomMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetHomeUrlRsp;
import com.fenrator.hhh.h5new.talk.TalkWebFragment;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

public class MainWebActivity extends BaseActivity {

    @BindView(R.id.navigation)
    LinearLayout navigation;
    @BindView(R.id.content)
    FrameLayout content;

    /**
     * Does nothing while navigation is null. GONE, not INVISIBLE, so the bar gives up its space in
     * the layout.
     */
    public void setNavigationVisibility(boolean isvisbility) {
        if (navigation != null) {
            if (isvisbility) {
                navigation.setVisibility(View.VISIBLE);
            } else {
                navigation.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 应用tab红点：有未处理的待办或未读公告
     */
    public void setHomeRedMsg(boolean isUnLook) {
        // Uses the badge on the first tab whose name matches. If no tab has that name, the call
        // changes nothing.
        View msg1 = tabView("应用", R.id.msg1);
        if (msg1 != null) {
            msg1.setVisibility(isUnLook ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 消息tab未读数，"0" 或空时隐藏
     */
    public void setTalkRedMsg(String num) {
        TextView msg2 = (TextView) tabView("消息", R.id.msg2);
        if (msg2 != null) {
            // For example, "3" shows the badge reading 3, while null, "" or "0" hide it; the text
            // is set in every case before the visibility.
            msg2.setText(num);
            msg2.setVisibility(TextUtils.isEmpty(num) || "0".equals(num) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The view of that id in the tab of that name; null while the tabs are not built.
     */
    private View tabView(String name, int id) {
        // The same index i is used for the child views and for menu. This holds because initview
        // adds exactly one child per menu entry, in order.
        for (int i = 0; i < navigation.getChildCount(); i++) {
            if (name.equals(menu.get(i).bottomName)) {
                return navigation.getChildAt(i).findViewById(id);
            }
        }
        return null;
    }

    /**
     * One slot per menu entry. The click handler fills the slots from the fragment manager's tags,
     * and a slot stays null until that tab's fragment exists.
     */
    private Fragment[] fragments;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mainweb;
    }

    /**
     * Shared by every tab icon load: each icon is center-cropped and loaded at high priority.
     */
    RequestOptions options = new RequestOptions().centerCrop()
            .priority(Priority.HIGH);
    /**
     * onCreate replaces this with the stored list (possibly null), or the server response replaces
     * it later.
     */
    List<GetBottomMenuListRsp> menu = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.translucentStatusBar(this, true);
        } else {
            StatusBarCompat.translucentStatusBar(this);
        }
        // This is an unchecked cast of whatever is stored under this key. A null or empty result
        // falls through to the network request, and the tabs are built only when that response
        // arrives.
        menu = (List<GetBottomMenuListRsp>) CDUtil2.readObject("BottomMenu");
        if (menu != null && menu.size() > 0) {
            initview(savedInstanceState);
        } else {
            getBottomMenu(savedInstanceState);
        }
    }

    private void initview(Bundle savedInstanceState) {
        fragments = new Fragment[menu.size()];
        for (int i = 0; i < menu.size(); i++) {
            // Inflated with a null parent, so the weighted LinearLayout params set next are the
            // ones used. Weight 1 shares the bar width equally between tabs.
            View view = LayoutInflater.from(this).inflate(R.layout.btn_item_layout, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            // Ids start at 1, and each doubles as its fragment's tag: four tabs get ids 1 to 4 and
            // tags "1" to "4". The click handler and onRestoreInstanceState find each tab's
            // fragment by this tag.
            view.setId(i + 1);
            // 如果是选中的则识用彩色图标
            if (menu.get(i).ischeck) {
                //选中图片
                TextView tv = view.findViewById(R.id.textname);
                RoundImageView iv = view.findViewById(R.id.imageurl);
                //平台更改。。 导航名称以平台定
                tv.setText(menu.get(i).bottomName);
                // The checked entry gets its icon and the selected text colour. Every other entry
                // takes the else branch, with iconGray and the unselected colour.
                tv.setTextColor(Color.parseColor("#1762AE"));
                Glide.with(this)
                        .load(menu.get(i).icon)
                        .apply(options)
                        .into(iv);
            } else {
                TextView tv = view.findViewById(R.id.textname);
                RoundImageView iv = view.findViewById(R.id.imageurl);
                //平台更改。。 导航名称以平台定
                tv.setText(menu.get(i).bottomName);
                tv.setTextColor(Color.parseColor("#6D6E76"));
                Glide.with(this)
                        .load(menu.get(i).iconGray)
                        .apply(options)
                        .into(iv);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One transaction covers the whole switch. It hides every existing tab
                    // fragment, the clicked one included, then shows the clicked one again, so
                    // after commit only that fragment is visible.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    for (int i = 0; i < navigation.getChildCount(); i++) {
                        // Refreshes each slot from the fragment manager by tag instead of trusting
                        // the array, so fragments the system restored after recreation are found
                        // too.
                        fragments[i] = fragmentManager.findFragmentByTag(String.valueOf(navigation.getChildAt(i).getId()));
                        if (fragments[i] != null) {
                            fragmentTransaction.hide(fragments[i]);
                        }
                        if (v.getId() == navigation.getChildAt(i).getId()) {
                            if (fragments[i] == null) {
                                // A tab's fragment is created on its first click and tagged with
                                // the tab id, so later clicks reuse it through findFragmentByTag.
                                fragments[i] = getFragment(menu.get(i).bottomName, menu.get(i).url);
                                fragmentTransaction.add(R.id.content, fragments[i], String.valueOf(v.getId()));
                            } else {
                                fragmentTransaction.show(fragments[i]);
                            }
                            // Each click rewrites ischeck for every entry, leaving only the
                            // clicked entry true; onRestoreInstanceState depends on this.
                            menu.get(i).ischeck = true;
                            TextView tv = v.findViewById(R.id.textname);
                            RoundImageView iv = v.findViewById(R.id.imageurl);
                            //平台更改。。 导航名称以平台定
                            tv.setText(menu.get(i).bottomName);
                            tv.setTextColor(Color.parseColor("#1762AE"));
                            Glide.with(MainWebActivity.this)
                                    .load(menu.get(i).icon)
                                    .apply(options)
                                    .into(iv);

                        } else {
                            menu.get(i).ischeck = false;
                            View layout = navigation.getChildAt(i);
                            TextView tv = layout.findViewById(R.id.textname);
                            RoundImageView iv = layout.findViewById(R.id.imageurl);
                            //平台更改。。 导航名称以平台定
                            tv.setText(menu.get(i).bottomName);
                            tv.setTextColor(Color.parseColor("#6D6E76"));
                            Glide.with(MainWebActivity.this)
                                    .load(menu.get(i).iconGray)
                                    .apply(options)
                                    .into(iv);
                        }
                    }
                    fragmentTransaction.commit();
                }
            });
            navigation.addView(view);
        }
        // Runs only on a fresh start: the first entry's fragment goes into the container, tagged
        // "1" after the first tab. After recreation the fragment manager restores the fragments
        // itself, so adding one here would duplicate them.
        if (savedInstanceState == null && menu != null) {
            App.logShow("======savedInstanceState");
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = getFragment(menu.get(0).bottomName, menu.get(0).url);
            fragmentManager.beginTransaction().replace(R.id.content, fragment, String.valueOf(navigation.getChildAt(0).getId())).commit();
        }
        // A menu with one entry hides the bar, since there is nothing to switch to.
        if (menu.size() == 1) {
            navigation.setVisibility(View.GONE);
        } else {
            navigation.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        App.logShow("==================onRestoreInstanceState");
        for (int i = 0; i < navigation.getChildCount(); i++) {
            // The cast assumes the root of btn_item_layout is a RelativeLayout; any other root
            // type throws ClassCastException here.
            RelativeLayout layout = (RelativeLayout) navigation.getChildAt(i);
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(String.valueOf(layout.getId()));
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (fragment != null && menu != null) {
                if (!menu.get(i).ischeck) {
                    fragmentTransaction.hide(fragment);
                } else {
                    fragmentTransaction.show(fragment);
                }
            }
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key asks for confirmation. On confirm, App's removeActis runs first and then
        // the process exits.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            new AlertDialog.Builder(this).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    App.getInstance().removeActis();
                    System.exit(0);
                }
            }).setMessage("您确定退出?").setNegativeButton("取消",null).create().show();
            // Returning without calling super keeps the default back handling from running, so the
            // dialog is the only effect of the key.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getBottomMenu(Bundle savedInstanceState) {
        // The company id is read from preferences, defaulting to an empty string.
        // RetrofitUtils.toMain() is applied before subscribing, and the success handler builds the
        // tab views through initview.
        App.api.queryEntCfg(PrefUtils.getString(App.getInstance(), "companyId", ""))
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetHomeUrlRsp>(this, "加载") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetHomeUrlRsp> t) {
                        App.logShowObj(t);
                        // A non-empty menu gets its first entry marked checked, is saved under the
                        // key onCreate reads and is used to build the tabs. A null or empty menu
                        // deletes the saved copy, and no tabs are built.
                        if (t.data.menuBottom != null && t.data.menuBottom.size() > 0) {
                            t.data.menuBottom.get(0).ischeck = true;
                            menu = t.data.menuBottom;
                            CDUtil2.saveObject(t.data.menuBottom, "BottomMenu");
                            initview(savedInstanceState);

                        } else {
                            CDUtil2.deleteDataCache("BottomMenu");
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetHomeUrlRsp> t) {
                        TostUtil.show(t.msg);
                    }
                });
    }


    /**
     * Maps the four known tab names to their fragment classes. Any other name gets a WebFragment
     * built from the entry's url, and a null name throws NullPointerException in the string
     * switch.
     */
    private Fragment getFragment(String name, String url) {
        int who = -1;
        switch (name) {
            case "通讯录":
                who = 0;
                break;
            case "应用":
                who = 1;
                break;
            case "消息":
                who = 2;
                break;
            case "我的":
                who = 3;
                break;
        }
        BaseFragment fragment;
        switch (who) {
            case 0:
                fragment = new BookFragment();
                break;
            case 1:
                fragment = new HomeWebFragment();
                break;
            case 2:
                fragment = new TalkWebFragment();
                break;
            case 3:
                fragment = new MeFragment();
                break;
            default:
                fragment = new WebFragment();
                fragment = WebFragment.newInstance(url);
                break;
        }
        return fragment;
    }

}
