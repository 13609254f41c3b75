/*
 * Drives the web main screen's 应用 tab, the page container its tiles open, and that page's
 * JavaScript bridge, all through AppHost under Robolectric. The helpers build on each other:
 * openApps logs in and waits for the tab bar and tile grid, tiles maps each shown tile to its
 * view, and openPage taps one tile and returns the loaded page. Most tests then tap views or call
 * bridge methods directly, and check the intents, toasts, preferences and cached objects that
 * result. setUp gives each test a fresh host, and tearDown idles and stops it.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.AppHost.bridge;
import static com.fenrator.hhh.h5new.AppHost.installed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.MainWebActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.CenterWillDoDialog;
import com.fenrator.hhh.h5new.dialog.WebMoreDialog;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.ActivityWebView2;
import com.fenrator.hhh.h5new.home.AndroidtoJs;
import com.fenrator.hhh.h5new.home.BimActivity;
import com.fenrator.hhh.h5new.me.daySteps.StepService;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.GetRuleRsp;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The 应用 tab of the web main screen, the web container and its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class HomeWebJobsTest {
    /**
     * The address the 安全巡检 tile loads. pageMenuKeepsAndRemovesHomePage also expects it stored as
     * the saved home page's url.
     */
    private static final String PAGE = "http://app.example:8080/h5/inspect.html";
    /**
     * Used for login, waiting on the main looper, and reading the latest dialog and toast.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.idle(); // lets ButterKnife's click debounce end, or the next test's first tap is lost
        host.stop();
    }

    /** Logs lisi in (web main screen) and opens the 应用 tab; returns the main screen once its menu is shown. */
    private MainWebActivity openApps() {
        // The test casts the screen that login lands on to the web main screen. If this account
        // landed elsewhere, it would throw ClassCastException here.
        MainWebActivity main = (MainWebActivity) host.login("lisi", "Ls@123456");
        // The bottom bar is filled after login, so the test polls for the 应用 entry for up to 15 s.
        // The result of runUntil is not checked, so a timeout shows up as a NullPointerException
        // on the next line.
        host.runUntil(() -> tab(main, "应用") != null, 15000);
        tab(main, "应用").performClick();
        // More than three tiles means the grid has been filled. The full menu has five tiles over
        // two sections.
        host.runUntil(() -> tiles(main).size() > 3, 15000);
        return main;
    }

    /**
     * Returns the bottom bar child whose textname label equals name. It returns null while the bar
     * is missing or no label matches, so callers can poll it inside runUntil.
     */
    private static View tab(Activity main, String name) {
        ViewGroup nav = main.findViewById(R.id.navigation);
        for (int i = 0; nav != null && i < nav.getChildCount(); i++) {
            // Each bar child must hold a textname TextView; a child without one throws
            // NullPointerException.
            if (name.equals(((TextView) nav.getChildAt(i).findViewById(R.id.textname)).getText().toString())) {
                return nav.getChildAt(i);
            }
        }
        return null;
    }

    /** Section titles and tile names shown in the 应用 tab, each tile as "section/name", mapped to its view. */
    private static Map<String, View> tiles(Activity main) {
        // LinkedHashMap keeps on-screen order, which browseHomeAppMenu compares as a list. A
        // repeated section/name pair keeps only its last view.
        Map<String, View> out = new LinkedHashMap<>();
        RecyclerView sections = main.findViewById(R.id.recyclerview);
        // Each section row holds a nested RecyclerView that reuses the id recyclerview. Only
        // attached child views are visited, so rows or tiles scrolled off screen are left out.
        for (int i = 0; sections != null && i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            String title = ((TextView) section.findViewById(R.id.title)).getText().toString();
            RecyclerView grid = section.findViewById(R.id.recyclerview);
            for (int j = 0; j < grid.getChildCount(); j++) {
                View tile = grid.getChildAt(j);
                // For example, a tile labelled 打卡 under the title 常用应用 becomes the key 常用应用/打卡.
                out.put(title + "/" + ((TextView) tile.findViewById(R.id.textname)).getText(), tile);
            }
        }
        return out;
    }

    /** Opens the web page tile 安全巡检 from the 应用 tab. */
    private ActivityWebView openPage() {
        MainWebActivity main = openApps();
        tiles(main).get("智慧工地/安全巡检").performClick();
        // waitFor returns the ActivityWebView that the tile click starts.
        return host.waitFor(ActivityWebView.class);
    }

    /** A finger pulling the list down from its top, as for pull-to-refresh. */
    private void pullDown(View view) {
        // All events share down time t and use offsets from it as event times. The gesture
        // therefore claims to span 900 ms without any real waiting.
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        // Moves go from y 60 to 800 in 20 px steps, 38 moves in all, making a 750 px downward drag
        // from the first touch at y 50.
        for (int y = 60; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 100, 800, 0));
        // Runs pending work so that callers read a settled isRefreshing.
        host.idle();
    }

    private static ShadowWebView web(Activity page) {
        // The page's WebView has id web_base. Its shadow records the loaded URLs, the evaluated
        // JavaScript and the clients the activity installed.
        return shadowOf((WebView) page.findViewById(R.id.web_base));
    }

    @Test
    public void browseHomeAppMenu() throws Exception {
        MainWebActivity main = openApps();
        // Two sections in server order, with tiles listed section by section.
        assertEquals(List.of("常用应用/打卡", "常用应用/通知公告", "常用应用/待办事项", "智慧工地/安全巡检", "智慧工地/质量检查"),
                new ArrayList<>(tiles(main).keySet()));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_ly);
        pullDown(swipe);
        assertTrue(swipe.isRefreshing());
        // the spinner's view animation (not run here: nothing draws) ends by calling the listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The reload must end the spinner within 10 s. Afterwards, the same five tiles must be
        // shown.
        assertTrue(host.runUntil(() -> !swipe.isRefreshing(), 10000));
        assertEquals(5, tiles(main).size());
    }

    @Test
    public void openH5AppPageInWebContainer() {
        MainWebActivity main = openApps();
        tiles(main).get("智慧工地/质量检查").performClick();
        // The 质量检查 tile starts no activity here; it shows a CenterWillDoDialog, which is dismissed
        // before the next tap.
        assertTrue(host.dialog() instanceof CenterWillDoDialog);
        host.dialog().dismiss();

        tiles(main).get("智慧工地/安全巡检").performClick();
        ActivityWebView page = host.waitFor(ActivityWebView.class);
        ShadowWebView web = web(page);
        assertEquals(PAGE, web.getLastLoadedUrl());
        // While this page is open, the static API base is expected to be the page's api path. The
        // detail page below changes it again.
        assertEquals("http://app.example:8080/api/", Constants.APIURL);
        assertNotNull(bridge(page));
        // The WebView reports a title, and the activity copies it into its header TextView.
        web.getWebChromeClient().onReceivedTitle(page.findViewById(R.id.web_base), "安全巡检记录");
        assertEquals("安全巡检记录", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // a link with another scheme goes to the app that handles it
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.findViewById(R.id.web_base), "weixin://dl/scan"));
        // The other-scheme link reaches the started intent as its data, unchanged.
        assertEquals("weixin://dl/scan", shadowOf(page).getNextStartedActivity().getDataString());
        // a link on the page's own site opens in place; another site's opens in the browser, away from the bridge
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(page.findViewById(R.id.web_base), "http://app.example:8080/h5/list.html"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.findViewById(R.id.web_base), "https://news.example/a.html"));
        // The other-site link is handed out as an ACTION_VIEW intent rather than loaded in the
        // WebView.
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://news.example/a.html", outside.getDataString());

        // Arguments are the page URL, a new API base and a flag string. The page opened this way
        // shows its more button as GONE.
        bridge(page).newWebActivity("http://app.example:8080/h5/detail.html?id=7", "http://app.example:8080/v2/", "3");
        ActivityWebView detail = host.waitFor(ActivityWebView.class);
        // A second ActivityWebView instance opens on top of the first; the first page is not
        // reloaded.
        assertTrue(detail != page);
        assertEquals("http://app.example:8080/h5/detail.html?id=7", web(detail).getLastLoadedUrl());
        assertEquals("http://app.example:8080/v2/", Constants.APIURL);
        assertEquals(View.GONE, detail.findViewById(R.id.more).getVisibility());
        // back() from the bridge finishes the detail page, just as the back key finishes the first
        // page.
        bridge(detail).back();
        assertTrue(detail.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void homeHeaderDateWeatherAndDailySentence() {
        MainWebActivity main = openApps();
        TextView weather = main.findViewById(R.id.weather);
        TextView sentence = main.findViewById(R.id.runtext);
        // Weather and the daily sentence arrive from network calls, so the test waits up to 10 s
        // for both labels to be non-empty.
        assertTrue(host.runUntil(() -> weather.getText().length() > 0 && sentence.getText().length() > 0, 10000));
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. In March, for example, the label reads 3/.
        assertEquals((now.get(Calendar.MONTH) + 1) + "/", ((TextView) main.findViewById(R.id.moth)).getText().toString());
        assertEquals("" + now.get(Calendar.DAY_OF_MONTH), ((TextView) main.findViewById(R.id.time)).getText().toString());
        // The weekday is in its full Chinese form for Locale.CHINA, such as 星期一.
        assertEquals(java.time.LocalDate.now().getDayOfWeek().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.CHINA),
                ((TextView) main.findViewById(R.id.time2)).getText().toString());
        assertEquals("晴", weather.getText().toString()); // the phone is in 北京 (Tian'anmen)
        // The sentence is the fixed prefix followed by at least one more character.
        assertTrue(sentence.getText().toString().startsWith("每日一文："));
        assertTrue(sentence.getText().length() > "每日一文：".length());
    }

    @Test
    public void uploadTodaysStepCount() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // A step-counter sensor must exist before the service is created, or the service has
        // nothing to listen to.
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counter);
        // sendSensorEventToListeners reaches only listeners that are already registered, so the
        // service is created before the readings are sent.
        Robolectric.buildService(StepService.class).create();
        // Step-counter values are running totals. The expected 321 is the last reading minus the
        // first: 5321 - 5000.
        for (float total : new float[]{5000, 5120, 5321}) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{total}).build());
        }
        openApps();
        Application app = RuntimeEnvironment.getApplication();
        // The count is uploaded by a poll that runs once the tab is open; up to 25 s are allowed.
        assertTrue(host.runUntil(() -> PrefUtils.getInt(app, "stepNumber", 0) == 321, 25000));
        host.runUntil(() -> false, 11000); // the next poll has no new steps to send
        // Sending 0 adds no steps, so the reply's stepNumber is the total already stored for
        // today. That total is 321 only if those steps were counted once.
        FriendsReq read = new FriendsReq();
        read.stepNumber = "0";
        // Gson turns JSON numbers in an untyped map into Double, hence 321.0.
        assertEquals(321.0, ((Map<?, ?>) App.api.sportadd(read).blockingFirst().data).get("stepNumber"));
    }

    @Test
    public void prefetchClockInRule() {
        openApps();
        // Opening the tab fetches the clock-in rule and caches it under the key Rule. The test
        // polls until that object appears.
        assertTrue(host.runUntil(() -> CDUtil.readObject("Rule") != null, 10000));
        GetRuleRsp rule = (GetRuleRsp) CDUtil.readObject("Rule");
        assertEquals("研发中心考勤规则", rule.name);
        assertEquals("09:30", rule.workStartTime);
        // The 1e-9 delta compares the first rule address's latitude as a double.
        assertEquals(22.54, rule.ruleAddress.get(0).lat, 1e-9);
    }

    @Test
    public void downloadFileFromPage() throws Exception {
        ActivityWebView page = openPage();
        // Set before createApi so that the uploads go to the host's server rather than the page's
        // api base.
        Constants.APIURL = AppHost.SERVER_URL;
        // two files of the same server address (system/app/showImg?id=) keep two names
        String[] names = {"plan.pdf", "site.pdf"};
        List<String> saved = new ArrayList<>();
        for (String name : names) {
            // The upload reply's data is the server address of the stored file, which downFile
            // then fetches.
            String url = RetrofitApiUtils.createApi().upload(new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", name, RequestBody.create(MediaType.parse("application/pdf"), "%PDF-1.4 " + name))
                    .build()).blockingFirst().data;
            bridge(page).downFile(url);
            // The test waits for a save toast that has not been seen before. Without the contains
            // check, the second pass would match the first file's toast.
            assertTrue(host.runUntil(() -> String.valueOf(host.lastToast()).startsWith("图片已保存到")
                    && !saved.contains(host.lastToast()), 10000));
            saved.add(host.lastToast());
        }
        for (int i = 0; i < names.length; i++) {
            // The saved path is the toast text after the prefix and its space. Reading each file
            // back shows that the second download did not overwrite the first.
            File file = new File(saved.get(i).substring("图片已保存到 ".length()));
            assertEquals("%PDF-1.4 " + names[i], new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        }

        // a data: link on the page is decoded into Downloads
        web(page).getDownloadListener().onDownloadStart("data:text/plain;base64,5pa95bel5pel5b+X", "", "", "text/plain", 12);
        String toast = host.lastToast();
        // Here the path is everything after the toast's first space.
        File note = new File(toast.substring(toast.indexOf(' ') + 1));
        assertEquals("施工日志", new String(Files.readAllBytes(note.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void pageMenuKeepsAndRemovesHomePage() {
        ActivityWebView page = openPage();
        // The title given here is what the menu stores as the saved page's name.
        web(page).getWebChromeClient().onReceivedTitle(page.findViewById(R.id.web_base), "安全巡检");
        // Setting the same page as home twice must still leave a single saved entry.
        for (int i = 0; i < 2; i++) {
            page.findViewById(R.id.more).performClick();
            ((WebMoreDialog) host.dialog()).findViewById(R.id.text1).performClick();
            assertEquals("设置成功！", host.lastToast());
            // Lets the menu dialog close before the next tap on more.
            host.idle();
        }
        // Saved pages are cached as a list under the key WebDate.
        List<GetWebDate> saved = CDUtil2.readObject("WebDate");
        assertEquals(1, saved.size());
        assertEquals("安全巡检", saved.get(0).name);
        assertEquals(PAGE, saved.get(0).url);
        assertTrue(saved.get(0).ishome);

        // the page went on to its list view (as the WebView reports when it has loaded it)
        web(page).getWebViewClient().onPageFinished(page.findViewById(R.id.web_base), PAGE + "#/list?page=2");
        // The text2 entry removes the saved home page even though the WebView now reports the URL
        // with a fragment added.
        page.findViewById(R.id.more).performClick();
        ((WebMoreDialog) host.dialog()).findViewById(R.id.text2).performClick();
        assertEquals("取消成功！", host.lastToast());
        assertTrue(((List<?>) CDUtil2.readObject("WebDate")).isEmpty());
    }

    @Test
    public void pageGetsDeviceLocation() {
        // These are fake coordinates for the location lookup. They are cleared in finally so they
        // do not leak into later tests in the same JVM.
        System.setProperty("baidu.location.lat", "22.5431");
        System.setProperty("baidu.location.lon", "113.9298");
        try {
            ActivityWebView page = openPage();
            bridge(page).locate();
            host.idle();
            // locate answers later by evaluating fromAndroid with Lat= and Lgt= joined directly,
            // with no separator between them.
            assertEquals("javascript:fromAndroid('Lat=22.5431Lgt=113.9298')", web(page).getLastEvaluatedJavascript());
            // locatenew returns its answer directly and appends the resolved address after
            // Address=.
            assertEquals("Lat=22.5431Lgt=113.9298Address=广东省深圳市南山区示例路2号", bridge(page).locatenew());
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lon");
        }
    }

    @Test
    public void pageSetsLauncherBadge() {
        ActivityWebView page = openPage();
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of 5 must post a notification carrying number 5 and send a badge broadcast. The
        // check uses the last broadcast of that action.
        bridge(page).badgeNumber("5");
        assertEquals(5, shadowOf(notifications).getAllNotifications().stream().mapToInt(n -> n.number).max().getAsInt());
        Intent badge = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(5, badge.getIntExtra("badge_count", -1));
        bridge(page).badgeNumber("0");
        // A count of 0 must leave no notification with a positive number.
        assertTrue(shadowOf(notifications).getAllNotifications().stream().noneMatch(n -> n.number > 0));
    }

    @Test
    public void pageSharesTextToWeChat() {
        ActivityWebView page = openPage();
        // Before the target package is installed, the call only shows a toast and starts nothing.
        bridge(page).Sshare("今日巡检：3处隐患已整改");
        assertEquals("请您先安装微信客户端！", host.lastToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        installed("com.tencent.mm");
        bridge(page).Sshare("今日巡检：3处隐患已整改");
        // Once the package is present, the call starts a chooser that wraps a send intent
        // addressed to that package's share activity, with the text as EXTRA_TEXT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("建協云", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", send.getComponent().getClassName());
        assertEquals("今日巡检：3处隐患已整改", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pageSavesReadsAndClearsSettings() {
        ActivityWebView page = openPage();
        AndroidtoJs js = bridge(page);
        // addCache writes to the same preferences that PrefUtils reads, as the inspectDraft check
        // shows.
        js.addCache("projectId", "p-17");
        js.addCache("inspectDraft", "{\"items\":2}");
        assertEquals("p-17", js.getCache("projectId"));
        assertEquals("{\"items\":2}", PrefUtils.getString(page, "inspectDraft", ""));
        // deleteCache removes only the named key, and getCache returns "" for a missing key.
        js.deleteCache("projectId");
        assertEquals("", js.getCache("projectId"));
        assertEquals("{\"items\":2}", js.getCache("inspectDraft"));
    }

    @Test
    public void pageDialsNumber() {
        ActivityWebView page = openPage();
        bridge(page).callTel("13800000002");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        // An empty number starts no dial activity.
        bridge(page).callTel("");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void pageAddsAndEditsContact() {
        ActivityWebView page = openPage();
        // addTel opens the contacts insert screen and passes the number as secondary_phone.
        bridge(page).addTel("13800000003");
        Intent add = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("vnd.android.cursor.dir/person", add.getType());
        assertEquals("13800000003", add.getStringExtra("secondary_phone"));
        // editTel uses insert-or-edit and passes the number as phone, typed as a work number.
        bridge(page).editTel("020-88886666");
        Intent edit = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, edit.getAction());
        assertEquals("vnd.android.cursor.item/contact", edit.getType());
        assertEquals("020-88886666", edit.getStringExtra("phone"));
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_WORK, edit.getIntExtra("phone_type", -1));
    }

    /** Blocked: the first commit's drag handlers (modifySrcR/L) never change the frame or the image. */
    @Test
    public void rotateBimImageByDragging() {
        BimActivity bim = host.start(BimActivity.class, new Intent());
        assertEquals("BIM", ((TextView) bim.findViewById(R.id.title)).getText().toString());
        ImageView image = bim.findViewById(R.id.imageView);
        Drawable before = image.getDrawable();
        assertNotNull(before);
        // A horizontal drag along y 100, from x 50 to 250. Each move must be reported as handled
        // by the image view.
        long t = android.os.SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        for (int x = 70; x <= 250; x += 20) {
            assertTrue(image.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0)));
        }
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 250, 100, 0));
        assertSame(before, image.getDrawable());
    }

    @Test
    public void navigateToDestinationInMapApp() {
        ActivityWebView page = openPage();
        // All three map packages are marked installed, so each choice starts its own app. Each app
        // gets the same coordinates and name in its own URI format.
        installed("com.baidu.BaiduMap");
        installed("com.autonavi.minimap");
        installed("com.google.android.apps.maps");
        assertTrue(mapTo(page, R.id.tv_baidu).getDataString().contains("destination=latlng:22.5431,113.9298|name:示例云科技园"));
        assertTrue(mapTo(page, R.id.tv_gaode).getDataString().contains("&dlat=22.5431&dlon=113.9298&dname=示例云科技园"));
        Intent google = mapTo(page, R.id.tv_google);
        assertEquals("google.navigation:q=22.5431,113.9298", google.getDataString());
        assertEquals("com.google.android.apps.maps", google.getPackage());
    }

    /** The page asks for directions to 示例云科技园; the user picks a map app in the popup. */
    private Intent mapTo(ActivityWebView page, int mapApp) {
        // MapWakeUp shows a popup of map choices. Tapping one must dismiss the popup and start the
        // navigation intent, which this helper returns.
        bridge(page).MapWakeUp("22.5431", "113.9298", "示例云科技园");
        // getLatestPopupWindow is application-wide, so this relies on no other popup having been
        // shown after MapWakeUp.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(mapApp).performClick();
        assertFalse(pop.isShowing());
        return shadowOf(page).getNextStartedActivity();
    }

    /** Bridge calls that need a destination or the location service, in the H5 home container too. */
    @Test
    public void mapAndLocationCallsCheckDestinationAppAndLocationService() {
        host.login("lisi", "Ls@123456");
        Intent intent = new Intent().putExtra("URL", "http://app.example:8080/h5/index.html?token=t").putExtra("showTitle", "1");
        // The H5 home container is started directly here, with a URL and showTitle set to 1.
        ActivityWebView2 home = host.start(ActivityWebView2.class, intent);
        AndroidtoJs js = bridge(home);
        // An empty latitude in the three-argument form and an empty destination in the
        // one-argument form both stop at the same toast.
        js.MapWakeUp("", "113.9298", "示例云科技园");
        assertEquals("终点位置信息为空！", host.lastToast());
        js.MapWakeUp("");
        assertEquals("终点位置信息为空！", host.lastToast());

        // The name-only form still shows the popup. With no map package installed, the chosen
        // entry shows a toast and opens that package's store listing.
        js.MapWakeUp("示例云科技园");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_gaode).performClick();
        assertEquals("您尚未安装高德地图", host.lastToast());
        assertEquals("market://details?id=com.autonavi.minimap", shadowOf(home).getNextStartedActivity().getDataString());

        // With location turned off, a call that has full coordinates still stops at the GPS toast
        // and starts nothing.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        js.MapWakeUp("22.5431", "113.9298", "示例云科技园");
        assertEquals("请检查手机GPS是否打开！", host.lastToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Clears earlier toasts so the next check sees the toast that locatenew shows itself.
        ShadowToast.reset();
        assertEquals("", js.locatenew());
        assertEquals("请检查手机GPS是否打开！", host.lastToast());
    }

    @Test
    public void pageDownloadThatFailsSaysSo() {
        ActivityWebView page = openPage();
        // A file the server lacks must end with the failure toast within 10 s.
        bridge(page).downFile(AppHost.SERVER_URL + "AppServer/files/missing.pdf");
        assertTrue(host.runUntil(() -> "下载失败,请稍后重试".equals(host.lastToast()), 10000));
    }

    @Test
    public void expiredLoginOnMenuShowsServerMessageAndReturnsToLogin() {
        MainWebActivity main = (MainWebActivity) host.login("lisi", "Ls@123456");
        host.runUntil(() -> tab(main, "应用") != null, 15000);
        // The token is replaced after the bar is built, so only the 应用 tab's menu request gets the
        // expired-login reply.
        PrefUtils.putString(main, "token", "expired");
        tab(main, "应用").performClick();
        host.waitFor(LoginActivity.class);
        assertEquals("登录已过期，请重新登录", host.lastToast());
        // The default x tells the two cases apart: reading back "" means companyId was set to
        // empty, not left unset.
        assertEquals("", PrefUtils.getString(main, "companyId", "x"));
    }
}
