/*
 * Covers the native and web main screens and the company H5 home under Robolectric through
 * AppHost. It checks which fragment fills the content area for each tab, badges filled by server
 * polls, the server-built bottom menu with and without its cache, the exit prompt, choosing a home
 * app, and the app centre. One account lands on the native screen and another on the web screen.
 * h5Home replaces the host with one seeded with an H5 home config, so that login lands in
 * ActivityWebView2.
 */
package com.fenrator.hhh.h5new.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.MainWebActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.book.BookFragment;
import com.fenrator.hhh.h5new.dialog.CenterDialog;
import com.fenrator.hhh.h5new.find.FindFragmentNew;
import com.fenrator.hhh.h5new.home.ActivityWebView2;
import com.fenrator.hhh.h5new.home.AndroidtoJs;
import com.fenrator.hhh.h5new.home.HomeFragment;
import com.fenrator.hhh.h5new.home.HomeWebFragment;
import com.fenrator.hhh.h5new.home.WebFragment;
import com.fenrator.hhh.h5new.me.MeFragment;
import com.fenrator.hhh.h5new.modeltwo.HomeAppActivity;
import com.fenrator.hhh.h5new.modeltwo.setapp.SetHomeAppActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.talk.TalkFragment;
import com.fenrator.hhh.h5new.talk.TalkWebFragment;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The native and web main screens, the H5 home, choosing the home app, the app centre. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Not final: h5Home swaps in a new host, and tearDown stops whichever host is current.
     */
    private AppHost host;
    /**
     * Application context used to read preferences.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The fragment shown in the screen's content area. */
    private static Fragment shown(FragmentActivity a) {
        // Several fragments can be attached to the content container at once. The shown one is the
        // first in that container whose isHidden is false, and null means none is shown.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void nativeMainScreenTabsAndBadges() {
        MainActivity main = (MainActivity) host.login("zhangsan", "Zs@123456");
        host.idle();
        assertTrue(shown(main) instanceof HomeFragment);
        // Tabs and expected fragment classes are parallel arrays. Home comes last, so the test
        // also checks going back to the first fragment.
        int[] tabs = {R.id.talk, R.id.find, R.id.book, R.id.me, R.id.home};
        Class<?>[] fragments = {TalkFragment.class, FindFragmentNew.class, BookFragment.class, MeFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            host.idle();
            // The class name is the failure message, so a mismatch names the tab that failed.
            assertTrue(fragments[i].getSimpleName(), fragments[i].isInstance(shown(main)));
        }
        assertEquals("张三", ((TextView) main.findViewById(R.id.name)).getText().toString());
        // the talk tab counts the unread app messages the server holds (2); home shows its dot
        // once the to-do / notice poll has run
        TextView talkBadge = main.findViewById(R.id.msg2);
        // The unread count arrives within 5 s. The home dot needs the slower poll, so it gets up
        // to 25 s.
        assertTrue(host.runUntil(() -> talkBadge.getVisibility() == View.VISIBLE, 5000));
        assertEquals("2", talkBadge.getText().toString());
        assertTrue(host.runUntil(() -> main.findViewById(R.id.msg1).getVisibility() == View.VISIBLE, 25000));
    }

    @Test
    public void webMainScreenBuildsTheServersTabs() {
        MainWebActivity main = (MainWebActivity) host.login("lisi", "Ls@123456");
        host.idle();
        ViewGroup nav = main.findViewById(R.id.navigation);
        // The bar has five entries, and the first one shows a WebFragment before any tap.
        assertEquals(5, nav.getChildCount());
        assertTrue(shown(main) instanceof WebFragment);
        String[] names = {"通讯录", "应用", "消息", "我的"};
        Class<?>[] fragments = {BookFragment.class, HomeWebFragment.class, TalkWebFragment.class, MeFragment.class};
        for (int i = 0; i < names.length; i++) {
            // Taps by label text, so the loop relies on the server's tab names rather than view
            // ids.
            AppHost.tap(host, names[i]);
            host.idle();
            assertTrue(names[i], fragments[i].isInstance(shown(main)));
        }
        // no cached menu: the screen asks the server for it
        CDUtil2.deleteDataCache("BottomMenu");
        MainWebActivity again = host.start(MainWebActivity.class, new Intent());
        // The second screen fills its bar from the server; up to 5 s are allowed.
        assertTrue(host.runUntil(() -> ((ViewGroup) again.findViewById(R.id.navigation)).getChildCount() == 5, 5000));
    }

    @Test
    public void webMainScreenWithoutAMenuShowsTheServersMessage() {
        host.login("lisi", "Ls@123456");
        // With no cached menu and an expired token, the menu request must toast the server's
        // message and leave the bar with no entries.
        CDUtil2.deleteDataCache("BottomMenu");
        PrefUtils.putString(app, "token", "expired");
        MainWebActivity main = host.start(MainWebActivity.class, new Intent());
        assertTrue(host.runUntil(() -> "登录已过期，请重新登录".equals(host.lastToast()), 5000));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.navigation)).getChildCount());
    }

    @Test
    public void backAsksBeforeLeavingTheApp() {
        MainWebActivity main = (MainWebActivity) host.login("lisi", "Ls@123456");
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) host.dialog();
        assertEquals("您确定退出?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button keeps the screen open.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.idle();
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask2 = (AlertDialog) host.dialog();
        // exitStatus reports the status the app exits with; confirming must exit with 0.
        Integer status = AppHost.exitStatus(() -> {
            ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.idle();
        });
        assertEquals(Integer.valueOf(0), status);
    }

    /** Company c1 configured with an H5 home page and no bottom menu. */
    private ActivityWebView2 h5Home() throws Exception {
        // The current host is stopped first so that only the reseeded one runs. The first company
        // gets a home URL, extra params, a server URL and an empty bottom menu.
        host.stop();
        host = AppHost.withSeed(seed -> {
            JsonObject config = seed.getAsJsonArray("companies").get(0).getAsJsonObject().getAsJsonObject("config");
            config.addProperty("homeUrl", "http://app.example:8080/h5/index.html");
            config.addProperty("homeParams", "from=app");
            config.addProperty("serverUrl", "http://app.example:8080/");
            config.add("menuBottom", new JsonArray());
        });
        return (ActivityWebView2) host.login("zhangsan", "Zs@123456");
    }

    @Test
    public void companyH5HomePage() throws Exception {
        ActivityWebView2 home = h5Home();
        String token = PrefUtils.getString(app, "token", "");
        // Expected URL: the home URL, the token as its first query parameter, then homeParams
        // appended with &.
        String url = "http://app.example:8080/h5/index.html?token=" + token + "&from=app";
        assertEquals(url, home.getIntent().getStringExtra("URL"));
        WebView web = home.findViewById(R.id.web_base);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The company's serverUrl becomes the API base.
        assertEquals("http://app.example:8080/", Constants.APIURL);
        // The home page is also cached as the first entry of homeWebDate, flagged ishome.
        List<GetWebDate> pages = CDUtil2.readObject("homeWebDate");
        assertTrue(pages.get(0).ishome);
        assertEquals(url, pages.get(0).url);
        // the bell counts the unread messages of the company
        TextView bell = home.findViewById(R.id.msg);
        assertTrue(host.runUntil(() -> bell.getVisibility() == View.VISIBLE, 5000));
        assertEquals("2", bell.getText().toString());
    }

    @Test
    public void chooseTheMainWebApp() throws Exception {
        ActivityWebView2 home = h5Home();
        home.findViewById(R.id.more_right).performClick();
        SetHomeAppActivity set = host.waitFor(SetHomeAppActivity.class);
        // An app that cannot be a home app is refused with a toast. trim drops any surrounding
        // whitespace in the toast.
        AppHost.tap(host, "打卡");
        assertEquals("此功能不支持设置为主应用！", host.lastToast().trim());
        AppHost.tap(host, "项目管理");
        CenterDialog confirm = (CenterDialog) host.dialog();
        assertEquals("是否确认设为主应用？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        // Confirming opens a new ActivityWebView2 on the chosen app's URL with the token. It
        // stores the app id m9 under mainapp and puts that URL first in homeWebDate.
        confirm.findViewById(R.id.enter).performClick();
        ActivityWebView2 newHome = host.waitFor(ActivityWebView2.class);
        String url = "http://app.example:8080/h5/project.html?token=" + PrefUtils.getString(app, "token", "");
        assertEquals(url, newHome.getIntent().getStringExtra("URL"));
        assertEquals("m9", PrefUtils.getString(app, "mainapp", ""));
        List<GetWebDate> pages = CDUtil2.readObject("homeWebDate");
        assertEquals(url, pages.get(0).url);
        assertTrue(newHome != home);
    }

    @Test
    public void appCentreFromThePage() throws Exception {
        ActivityWebView2 home = h5Home();
        WebView web = home.findViewById(R.id.web_base);
        // The bridge is read back under its registered name android.
        AndroidtoJs bridge = (AndroidtoJs) shadowOf(web).getJavascriptInterface("android");
        bridge.shHome();
        HomeAppActivity centre = host.waitFor(HomeAppActivity.class);
        View root = centre.getWindow().getDecorView();
        // The app list loads after the screen opens, so the test waits for one known entry before
        // checking the title and the rest.
        assertTrue(host.runUntil(() -> AppHost.find(root, "项目管理") != null, 5000));
        assertEquals("应用中心", ((TextView) centre.findViewById(R.id.title)).getText().toString());
        for (String app : new String[]{"打卡", "签到", "通知公告", "审批"}) {
            assertNotNull(app, AppHost.find(root, app));
        }
        // The empty-list placeholder must not appear once apps are shown.
        assertNull(AppHost.find(root, "暂无数据"));
    }
}
