/*
 * Robolectric tests that drive the punch screen, its calendar, the records web page and the punch
 * log against a seeded server run by AppHost. Each test builds its own host from an edited seed
 * and places the phone with Phone.at. It then opens a tile as a seeded user and asserts on view
 * text, dialog titles and toasts. The host field is the state the tests share: every test assigns
 * it first and tearDown stops it, then clears the faked location. The private helpers read dialog
 * titles, dig into the calendar's private marks by reflection and synthesise touches on the
 * calendar.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.AppHost.json;
import static com.fenrator.hhh.h5new.AppHost.tap;
import static com.fenrator.hhh.h5new.AppHost.text;
import static com.fenrator.hhh.h5new.jobs.Phone.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.content.Context.LOCATION_SERVICE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.AttendanceDialog;
import com.fenrator.hhh.h5new.dialog.Center3Dialog;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.AttendanceNewActivity;
import com.fenrator.hhh.h5new.home.MyTimeListActivity;
import com.fenrator.hhh.h5new.home.StaffAttendanceRecordActivity;
import com.fenrator.hhh.h5new.home.baiduface.FaceAttendanceActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Consumer;

/** The punch screen (tile 打卡), the punch calendar and the punch lists. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {
    /** Punch points of company c1: ra1 (300 m) and ra2 at 广州塔 (200 m). */
    private static final String POINTS = "[{id:ra1,ruleId:r1,lat:23.15199,lng:113.353816,addressRange:300},"
            + "{id:ra2,ruleId:r1,lat:23.1128,lng:113.3312,addressRange:200}]";
    /**
     * An ISO date (yyyy-MM-dd) taken once when the class loads, in the same form as the seeded
     * record dates and the calendar marks.
     */
    private static final String TODAY = LocalDate.now().toString();
    /**
     * Keeps only "yyyy-MM-" of a date one month back, so appending "10" or "11" names that day of
     * the previous month. For example, 2025-03-31 becomes 2025-02-28 and yields "2025-02-".
     */
    private static final String LAST_MONTH = LocalDate.now().minusMonths(1).toString().substring(0, 8);
    /**
     * Assigned at the start of every test, through punchScreen or directly, because tearDown stops
     * it without checking.
     */
    private AppHost host;

    @After
    public void tearDown() {
        host.stop();
        // Drops the location set by at() so the next test does not start with it.
        Phone.clearLocation();
    }

    /**
     * The server with c1's rule set to the given times and punch points, plus edit; the phone 60 m
     * from ra1, then zhangsan on the punch screen.
     */
    private AttendanceNewActivity punchScreen(String start, String end, String distinguish, Consumer<JsonObject> edit)
            throws Exception {
        // The rule fields are written first and the test's edit runs last, so an edit can override
        // them, as an empty ruleAddress does in ruleWithoutPunchPointsIsReported.
        host = AppHost.withSeed(seed -> {
            JsonObject rule = AppHost.company(seed, "c1").getAsJsonObject("rule");
            rule.addProperty("workStartTime", start);
            rule.addProperty("workEndTime", end);
            rule.addProperty("distinguishTime", distinguish);
            // json parses an object, so the points array is wrapped under key a and read back out
            // as a JsonArray.
            rule.add("ruleAddress", json("{a:" + POINTS + "}").get("a"));
            edit.accept(seed);
        });
        // Must come before opening the tile: punchTileAndScreenGuards shows that without it the
        // tile is refused with the virtual-location toast.
        Phone.phone();
        at(23.1525, 113.3540);
        AppHost.openTile(host, "zhangsan", "Zs@123456", "打卡");
        AttendanceNewActivity a = host.waitFor(AttendanceNewActivity.class);
        // Waits up to 20000 ms until the punch area is visible and the address has resolved, so
        // each test starts with the rule and location loaded.
        host.runUntil(() -> a.findViewById(R.id.scroll_layout).getVisibility() == View.VISIBLE
                && !text(a, R.id.address).isEmpty(), 20000);
        return a;
    }

    /**
     * Appends one parsed record to the seed's clockRecords array, which must already exist unless
     * the caller replaced it.
     */
    private static void addClock(JsonObject seed, String json) {
        seed.getAsJsonArray("clockRecords").add(json(json));
    }

    /**
     * Blocks up to 15000 ms for any dialog, then reads its title. After a button tap it returns
     * the dialog now on top, whether that is a confirmation or a result.
     */
    private String dialogTitle() {
        host.runUntil(() -> host.dialog() != null, 15000);
        return ((android.widget.TextView) host.dialog().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void showTodaysPunchStatus() throws Exception {
        // Start 09:00 and a clock-in at 08:55 give 正常; with no clock-out yet the second row reads
        // 未打卡 and the button offers 下班打卡.
        AttendanceNewActivity a = punchScreen("09:00", "23:59", "00:00", seed -> addClock(seed,
                "{id:ck9,userId:u1,unitId:c1,date:'" + TODAY + "',startTime:'08:55',startAddress:'示例路1号',ruleId:r1}"));
        assertEquals("08:55 已打卡", text(a, R.id.uptitle));
        assertEquals("正常", text(a, R.id.style1));
        assertEquals("未打卡", text(a, R.id.downtitle));
        assertEquals("未打", text(a, R.id.style2));
        assertEquals("上班\t09:00", text(a, R.id.uptime));
        assertEquals("下班打卡", text(a, R.id.textsb));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.exit).getVisibility());
        assertEquals("广东省广州市天河区示例路1号", text(a, R.id.address));
        // lisi, 40 m from the second company's punch point, gets that office's address
        at(22.5403, 113.9301);
        host.login("lisi", "Ls@123456");
        tap(host, "应用");
        tap(host, "打卡");
        AttendanceNewActivity b = host.waitFor(AttendanceNewActivity.class);
        host.runUntil(() -> !text(b, R.id.address).isEmpty(), 20000);
        assertEquals("广东省深圳市南山区示例路2号", text(b, R.id.address));
    }

    @Test
    public void locateAndPickTheNearestPunchPoint() throws Exception {
        AttendanceNewActivity a = punchScreen("09:00", "18:00", "00:00", seed -> { });
        // 60 m from ra1
        assertEquals("当前距离打卡点60米", text(a, R.id.juli));
        // next to 广州塔: ra2 is the nearest point, its 200 m range applies
        at(23.1135, 113.3315);
        // Refresh re-locates, and the wait keys on the new distance. 84 m lies inside ra2's 200 m
        // range, so ra2 is chosen over ra1.
        a.findViewById(R.id.refresh).performClick();
        host.runUntil(() -> text(a, R.id.juli).equals("当前距离打卡点84米"), 15000);
        assertEquals("当前距离打卡点84米", text(a, R.id.juli));
        assertEquals("广东省广州市海珠区阅江西路222号", text(a, R.id.address));
        // 355 m away: out of range
        at(23.1160, 113.3312);
        a.findViewById(R.id.refresh).performClick();
        // Once out of range the wait keys on the button text, and the distance line changes to the
        // out-of-range wording.
        host.runUntil(() -> text(a, R.id.textsb).equals("无法打卡"), 15000);
        assertEquals("不在考勤范围内：距离打卡点356米", text(a, R.id.juli));
        // A tap on the punch button out of range gives only a toast naming the nearest point's
        // range, here ra2's 200 m.
        a.findViewById(R.id.face).performClick();
        assertEquals("当前位置超过打卡点200米", host.lastToast());
    }

    @Test
    public void makeUpClockInThenLeaveEarly() throws Exception {
        // Start, end and distinguishing times set to 23:59 and 00:00 put the screen past the
        // clock-in window with no punch recorded.
        AttendanceNewActivity a = punchScreen("23:59", "23:59", "00:00", seed -> { });
        // after the distinguishing time with no punch: the clock-in title offers a make-up punch
        host.runUntil(() -> text(a, R.id.uptitle).equals("打卡"), 15000);
        a.findViewById(R.id.uptitle).performClick();
        assertEquals("是否补打上班卡？", dialogTitle());
        tap(host, "确定");
        assertEquals("上班打卡成功！", dialogTitle());
        // Closes the success dialog before the screen's clock-in row is checked.
        host.dialog().findViewById(R.id.enter).performClick();
        assertTrue(text(a, R.id.uptitle).endsWith(" 已打卡"));
        assertEquals("正常", text(a, R.id.style1));
        // clock-out before the rule's end time asks first
        host.idle();
        a.findViewById(R.id.face).performClick();
        // The clock-out comes before the 23:59 end time, so a confirmation appears first;
        // confirming records it as 早退.
        assertEquals("未到下班时间，是否提前下班？", dialogTitle());
        tap(host, "确定");
        assertEquals("下班打卡成功！", dialogTitle());
        assertTrue(text(a, R.id.downtitle).endsWith(" 已打卡"));
        assertEquals("早退", text(a, R.id.style2));
    }

    @Test
    public void faceCheckOnAnUnfamiliarDeviceStopsAtTheFaceLicence() throws Exception {
        // A deviceId that differs from this phone's makes the punch button ask for a face check
        // first.
        AttendanceNewActivity a = punchScreen("09:00", "00:00", "00:00",
                seed -> AppHost.byId(seed, "users", "u1").addProperty("deviceId", "OTHER-PHONE"));
        a.findViewById(R.id.face).performClick();
        host.runUntil(() -> host.dialog() != null, 15000);
        assertEquals("您在非常用设备考勤\n请进行人脸识别确认，以确保考勤可以被正确记录。", dialogTitle());
        tap(host, "确定");
        FaceAttendanceActivity face = host.waitFor(FaceAttendanceActivity.class);
        // the face SDK has no verified licence: no face is taken, nothing is compared or punched
        host.faceTimedOut(face);
        tap(host, "返回");
        host.runUntil(face::isFinishing, 5000);
        // Leaving the face check records nothing, so the clock-out row is still unpunched.
        assertEquals("未打卡", text(a, R.id.downtitle));
    }

    @Test
    public void punchRecordsPage() throws Exception {
        String yesterday = LocalDate.now().minusDays(1).toString();
        // The u4 record from the same day is the control: the page must not show its 07:45.
        AttendanceNewActivity a = punchScreen("09:00", "18:00", "00:00", seed -> {
            addClock(seed, "{id:ck8,userId:u1,unitId:c1,date:'" + yesterday + "',startTime:'09:20',endTime:'18:05',ruleId:r1}");
            addClock(seed, "{id:ck9,userId:u4,unitId:c1,date:'" + yesterday + "',startTime:'07:45',ruleId:r1}");
        });
        tap(host, "记录");
        ActivityWebView web = host.waitFor(ActivityWebView.class);
        // The loaded URL is read from the first WebView found under the activity's decor view.
        String url = shadowOf(webView(web.getWindow().getDecorView())).getLastLoadedUrl();
        // The URL is the server root plus h5/clockInRecord, with the token the app stored at
        // login.
        assertEquals(AppHost.SERVER_URL + "h5/clockInRecord?token=" + PrefUtils.getString(a, "token", ""), url);
        assertEquals(AppHost.SERVER_URL, Constants.APIURL);
        // the page lists 张三's punches only; an unknown token gets the login-expired answer
        String page = new String(Phone.fetch(url), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<p>张三</p>")
                && page.contains("<tr><td>" + yesterday + "</td><td>09:20</td><td>18:05</td><td>异常</td></tr>"));
        assertFalse(page.contains("07:45"));
        // Appending a digit alters the token, and the server answers with its login-expired text.
        assertTrue(new String(Phone.fetch(url + "0"), StandardCharsets.UTF_8).contains("登录已过期，请重新登录"));
    }

    /**
     * Depth-first search in child order that returns the first WebView met, or null when none
     * exists. The loop condition re-checks instanceof, so leaf views skip the loop.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void punchCalendarMonthMarksAndDayDetail() throws Exception {
        AttendanceNewActivity a = punchScreen("09:00", "00:00", "00:00", seed -> {
            // Replaces the seeded clock records so the month view holds only the two records
            // below.
            seed.add("clockRecords", new JsonArray());
            // The 10th has both punches and the 11th only a clock-in, so only the 11th should be
            // marked.
            addClock(seed, "{id:ck7,userId:u1,unitId:c1,date:'" + LAST_MONTH + "10',startTime:'08:50',endTime:'18:05',"
                    + "startAddress:'示例路1号',endAddress:'示例路2号',ruleId:r1}");
            addClock(seed, "{id:ck8,userId:u1,unitId:c1,date:'" + LAST_MONTH + "11',startTime:'09:20',"
                    + "startAddress:'示例路1号',ruleId:r1}");
        });
        // a clock-out without clock-in: today is marked 缺卡
        a.findViewById(R.id.face).performClick();
        assertEquals("下班打卡成功！", dialogTitle());
        tap(host, "查看打卡记录");
        StaffAttendanceRecordActivity r = host.waitFor(StaffAttendanceRecordActivity.class);
        host.runUntil(() -> !text(r, R.id.status1).isEmpty(), 15000);
        assertEquals(View.VISIBLE, r.findViewById(R.id.layou_data).getVisibility());
        assertEquals("缺卡", text(r, R.id.status1));
        assertEquals("正常", text(r, R.id.status2));
        assertEquals("广东省广州市天河区示例路1号", text(r, R.id.address2));
        host.runUntil(() -> !marks(r).isEmpty(), 15000);
        // Today is the only marked day of the current month.
        assertEquals("[" + TODAY + "]", marks(r).toString());
        // the month before: only the day with a missing clock-out is marked
        CalendarView calendar = r.findViewById(R.id.calendarView);
        // A left-to-right drag from x=50 to x=400 moves the calendar back one month, and the marks
        // then reload.
        swipe(calendar, 50, 400);
        host.runUntil(() -> !marks(r).isEmpty(), 15000);
        assertEquals("[" + LAST_MONTH + "11]", marks(r).toString());
        // Selecting the 10th fills the detail rows with that record's times and end address.
        tapDay(calendar, LocalDate.parse(LAST_MONTH + "10"));
        host.runUntil(() -> text(r, R.id.time1).equals("上班 08:50"), 15000);
        assertEquals("下班 18:05", text(r, R.id.time2));
        assertEquals("示例路2号", text(r, R.id.address2));
        assertEquals("正常", text(r, R.id.status1));
    }

    @Test
    public void punchCalendarShowsTodaysClockInBeforeTheClockOut() throws Exception {
        // With start 23:58 and distinguishing time 23:59, the single punch is taken as the
        // clock-in.
        AttendanceNewActivity a = punchScreen("23:58", "23:59", "23:59", seed -> { });
        a.findViewById(R.id.face).performClick();
        assertEquals("上班打卡成功！", dialogTitle());
        tap(host, "查看打卡记录");
        StaffAttendanceRecordActivity r = host.waitFor(StaffAttendanceRecordActivity.class);
        host.runUntil(() -> !text(r, R.id.status1).isEmpty(), 15000);
        assertEquals(View.VISIBLE, r.findViewById(R.id.layou_data).getVisibility());
        assertEquals("正常", text(r, R.id.status1));
        // The clock-out status stays empty, not 缺卡, because no clock-out has been made yet.
        assertEquals("", text(r, R.id.status2));
    }

    @SuppressWarnings("unchecked")
    private static TreeSet<String> marks(StaffAttendanceRecordActivity r) {
        try {
            // Reads the activity's private calendarMap directly, because the marks are only drawn
            // and have no text to check.
            Field f = StaffAttendanceRecordActivity.class.getDeclaredField("calendarMap");
            f.setAccessible(true);
            TreeSet<String> out = new TreeSet<>();
            for (com.haibin.calendarview.Calendar c : ((Map<String, com.haibin.calendarview.Calendar>) f.get(r)).values()) {
                // LocalDate.of needs a 1-based month, which getMonth supplies here. The TreeSet
                // sorts and merges the dates so toString gives a stable "[yyyy-MM-dd, ...]".
                out.add(LocalDate.of(c.getYear(), c.getMonth(), c.getDay()).toString());
            }
            return out;
        } catch (ReflectiveOperationException e) {
            // Reflection failures become an AssertionError, so the test fails instead of erroring.
            throw new AssertionError(e);
        }
    }

    private static void swipe(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // Drags along the view's vertical middle.
        float y = v.getHeight() / 2f;
        // Sends DOWN, MOVE at the midpoint and UP at toX, 20 ms apart, all based on the current
        // uptime.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Taps a day of the month the calendar shows (a 7-column grid under a 32 dp header). */
    private static void tapDay(View v, LocalDate day) {
        // Converts the 32 dp header to pixels using the display density.
        float header = 32 * v.getResources().getDisplayMetrics().density;
        // Sunday maps to 0 through % 7, so the grid starts on Sunday. The cell is the first day's
        // column plus day-1: a month starting Wednesday (3) puts the 10th at cell 3+9=12.
        int cell = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7 + day.getDayOfMonth() - 1;
        // Taps the cell centre. Cell 12 lies in column 12%7=5, so x is width/7*5.5.
        float x = v.getWidth() / 7f * (cell % 7 + 0.5f);
        // Six rows share the height below the header. Cell 12 lies in row 12/7=1, so y is
        // header+(height-header)/6*1.5.
        float y = header + (v.getHeight() - header) / 6f * (cell / 7 + 0.5f);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void myPunchRecordList() throws Exception {
        // An empty edit keeps the default seed, whose records supply the 2026-12 days listed
        // below.
        host = AppHost.withSeed(seed -> { });
        AppHost.openTile(host, "zhangsan", "Zs@123456", "打卡日志");
        MyTimeListActivity list = host.waitFor(MyTimeListActivity.class);
        View rows = list.findViewById(R.id.recyclerview);
        // Waits for the oldest expected row to show, so the whole list has loaded before it is
        // checked.
        host.runUntil(() -> AppHost.shown(rows).contains("2026-12-14"), 15000);
        // the seeded days, newest first: 12-16 without clock-out, 12-15 late, 12-14 on time
        java.util.List<String> shown = AppHost.shown(rows);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("2026-12-16", "上班：08:55", "下班：",
                "2026-12-15", "上班：09:10", "2026-12-14", "上班：08:50", "下班：18:05")));
        assertEquals(1, java.util.Collections.frequency(shown, "正常"));
        // Only the on-time day shows 正常; both the late day and the day without a clock-out show
        // 缺勤.
        assertEquals(2, java.util.Collections.frequency(shown, "缺勤"));
    }

    @Test
    public void punchTileAndScreenGuards() throws Exception {
        // Phone.phone() is not called here, so opening the tile hits the virtual-location guard.
        // The screen stays closed, and the toast text includes its trailing spaces.
        host = AppHost.withSeed(seed -> { });
        AppHost.openTile(host, "zhangsan", "Zs@123456", "打卡");
        assertEquals("存在虚拟定位风险，禁止使用此功能！  ", host.lastToast());
        assertFalse(host.top() instanceof AttendanceNewActivity);
        Phone.phone();
        android.location.LocationManager lm = (android.location.LocationManager) host.top().getSystemService(LOCATION_SERVICE);
        // With both GPS and network providers off, the screen now opens but warns that location
        // services are off.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        tap(host, "打卡");
        AttendanceNewActivity a = host.waitFor(AttendanceNewActivity.class);
        assertEquals("请检查手机位置服务是否开启！", host.lastToast());
        // the phone-state and storage permissions it asks for are refused
        Phone.deny(a);
        assertEquals("您拒绝了所需要的相关权限!", host.lastToast());
    }

    @Test
    public void ruleWithoutPunchPointsIsReported() throws Exception {
        // Replacing ruleAddress with an empty array leaves the rule without punch points.
        punchScreen("09:00", "18:00", "00:00", seed -> AppHost.company(seed, "c1").getAsJsonObject("rule")
                .add("ruleAddress", new JsonArray()));
        assertEquals("打卡规则异常", host.lastToast());
    }

    @Test
    public void unfamiliarDeviceWithoutRealNameGoesNoFurther() throws Exception {
        host = AppHost.withSeed(seed -> AppHost.byId(seed, "users", "u4").addProperty("deviceId", "OTHER-PHONE"));
        Phone.phone();
        at(23.1525, 113.3540);
        AppHost.openTile(host, "zhaoliu", "Zl@123456", "打卡");
        AttendanceNewActivity a = host.waitFor(AttendanceNewActivity.class);
        // Waits only for the punch area, not the address.
        host.runUntil(() -> a.findViewById(R.id.scroll_layout).getVisibility() == View.VISIBLE, 20000);
        host.idle();
        // The exit button offers a 提前下班 choice, which leads into the same unfamiliar-device
        // prompt.
        a.findViewById(R.id.exit).performClick();
        tap(host, "提前下班");
        assertEquals("您在非常用设备考勤\n请进行人脸识别确认，以确保考勤可以被正确记录。", dialogTitle());
        tap(host, "确定");
        // Without real-name verification the flow ends in a dialog, and the face screen never
        // opens.
        assertEquals("您未进行实名认证，请先进行实名认证!", dialogTitle());
        assertFalse(host.top() instanceof FaceAttendanceActivity);
    }

    @Test
    public void earlyLeaveConfirmClosesAndPunchesOnce() throws Exception {
        AttendanceNewActivity a = punchScreen("09:00", "23:59", "23:59", seed -> { });
        a.findViewById(R.id.exit).performClick();
        Dialog confirm = host.dialog();
        assertTrue(confirm instanceof Center3Dialog);
        // The confirmation must be closed before dialogTitle runs, because dialogTitle reads
        // whichever dialog the host reports, which must now be the success one.
        confirm.findViewById(R.id.enter).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("下班打卡成功！", dialogTitle());
        assertTrue(text(a, R.id.downtitle).endsWith(" 已打卡"));
    }
}
