/*
 * Robolectric tests for the sign-in tile (sign, my list and department tabs), the older sign-in
 * screen, the visit log and egress requests. setUp seeds the host with arrive records for users
 * u1, u4 and u3 dated today or last month, sixteen extra customers on company c1, one visit and
 * one egress. Each test logs in through a tile or starts a screen and asserts shown texts and
 * toasts. Shared helpers carry most steps: signScreen waits for the resolved address, tab switches
 * tabs and lets the lists settle, row climbs from a text to its list item, search fires the IME
 * search action, addTile finds the photo grid's add button and cameraShot plays PictureSelector's
 * camera.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.AppHost.json;
import static com.fenrator.hhh.h5new.AppHost.shown;
import static com.fenrator.hhh.h5new.AppHost.tap;
import static com.fenrator.hhh.h5new.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.NaAreaActivity;
import com.fenrator.hhh.h5new.home.OutActivity;
import com.fenrator.hhh.h5new.home.Sign2Activity;
import com.fenrator.hhh.h5new.home.SignActivity;
import com.fenrator.hhh.h5new.home.SignTimeListActivity;
import com.fenrator.hhh.h5new.home.VisitActivity;
import com.fenrator.hhh.h5new.home.VisitListActivity;
import com.fenrator.hhh.h5new.home.sign.SignMainActivity;
import com.google.gson.JsonArray;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sign-in (tile 签到: 签到 / 足迹 / 统计), the old sign-in screen, visits and egress. */
@RunWith(RobolectricTestRunner.class)
public class SignJobsTest {
    /**
     * Computed from the clock on each run, so seeded records always fall in the current day and
     * month. LAST_MONTH uses the 10th, a day every month has. For example, from the 31st after a
     * 30-day month, minusMonths clamps to the 30th and withDayOfMonth then moves it to the 10th.
     */
    private static final String TODAY = LocalDate.now().toString();
    private static final String LAST_MONTH = LocalDate.now().minusMonths(1).withDayOfMonth(10).toString();
    /**
     * The address the sign screens show for the default location; most tests wait for it before
     * going on.
     */
    private static final String HERE = "北京市东城区东长安街";
    private AppHost host;

    /**
     * Builds one arrive record as relaxed JSON with unquoted keys for AppHost.json to parse. A
     * null customer or comment becomes JSON null, and any customer name gets customerId cu1.
     * Status '1' marks a submitted record and '0' a skipped one.
     */
    private static String record(String id, String user, String time, String customer, String comment, String status) {
        return "{id:" + id + ",userId:" + user + ",unitId:c1,createTime:'" + time + "',address:'广州市海珠区示例大道8号',"
                + "gpsX:'113.32',gpsY:'23.10',customerId:" + (customer == null ? "null" : "cu1") + ",customerName:"
                + (customer == null ? "null" : "'" + customer + "'") + ",comment:" + (comment == null ? "null" : "'" + comment + "'")
                + ",status:'" + status + "',images:[]}";
    }

    @Before
    public void setUp() throws Exception {
        // the phone stands at 天安门, where the location stand-in puts it by default
        Phone.clearLocation();
        // The lambda edits the seed before the host serves it, so every test sees these records.
        host = AppHost.withSeed(seed -> {
            JsonArray a = new JsonArray();
            for (String r : new String[]{
                    record("a1", "u1", TODAY + " 09:10:00", "示例置业有限公司", "沟通二期施工计划", "1"),
                    record("a2", "u1", TODAY + " 08:30:00", null, null, "0"),
                    record("a6", "u1", LAST_MONTH + " 09:00:00", "示例置业有限公司", "上月回访", "1"),
                    record("a3", "u4", TODAY + " 10:00:00", "示例置业有限公司", "现场安全巡查", "1"),
                    record("a7", "u4", TODAY + " 15:00:00", "示例置业有限公司", "复查整改", "1"),
                    record("a5", "u4", TODAY + " 11:00:00", null, null, "0"),
                    record("a8", "u3", TODAY + " 11:30:00", "示例置业有限公司", "项目一部巡查", "1")}) {
                a.add(json(r));
            }
            seed.add("arriveRecords", a);
            // 18 customers: two pages of the company picker
            for (int i = 1; i <= 16; i++) {
                // Sixteen customers are added here. With 15 on a page, 18 in all leaves 3 for the
                // second page, which pickACustomerCompanyBySearch expects as firstPage + 3.
                AppHost.company(seed, "c1").getAsJsonArray("customers").add(json("{id:cx" + i + ",name:'示例客户" + (100 + i) + "'}"));
            }
            // This visit shows up in listMyVisits.
            seed.getAsJsonArray("visits").add(json("{id:v2,userId:u1,projectId:pj2,projectName:'示例大厦改造',"
                    + "projectname:'示例大厦改造',companyId:cu2,companyName:'示例物业服务有限公司',visitDate:'2026-12-10',"
                    + "visitDateStart:'14:00',visitDateEnd:'15:00',visitWay:'电话拜访',visitReason:'确认改造范围',"
                    + "createtime:'2026-12-10 16:00:00'}"));
            // The egress is written inside a wrapper object and taken out with get("a"), giving a
            // JSON array. logAnEgress expects it as the second list item.
            seed.add("egresses", json("{a:[{id:e1,userId:u1,egressDate:'2026-12-01',egressDateStart:'09:00',"
                    + "egressDateEnd:'11:00',egressReason:'银行办理业务'}]}").get("a"));
        });
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private SignMainActivity signScreen() {
        AppHost.openTile(host, "zhangsan", "Zs@123456", "签到");
        SignMainActivity main = host.waitFor(SignMainActivity.class);
        // The address shows HERE only after the location lookup has answered, so callers start
        // from a resolved position.
        host.runUntil(() -> text(main, R.id.address).equals(HERE), 15000);
        return main;
    }

    private Sign2Activity signIn(SignMainActivity main) {
        // Clicking face creates a sign-in record and opens its detail screen.
        main.findViewById(R.id.face).performClick();
        return host.waitFor(Sign2Activity.class);
    }

    private void tab(SignMainActivity main, int id, String shows) {
        main.findViewById(id).performClick();
        // Waits until the tab shows the expected text, then asserts it.
        host.runUntil(() -> shown(main.getWindow().getDecorView()).contains(shows), 15000);
        assertTrue(shown(main.getWindow().getDecorView()).contains(shows));
        // the 我的 tab reads its list twice as it first shows (created, then resumed): both answers
        // come in before the test goes on
        host.runUntil(() -> false, 1000);
    }

    /** The list row (item view) that shows text. */
    private static View row(Activity a, String text) {
        View v = AppHost.find(a, text);
        // Climbs parents until the parent is the RecyclerView, so the result is the row's item
        // view. If the text is not shown, the null from find makes getParent throw; if the text is
        // not inside a RecyclerView, the climb reaches a non-View parent and the cast throws.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private void search(EditText box, String word) {
        box.setText(word);
        // Firing IME_ACTION_SEARCH triggers the search, and the following second lets its results
        // arrive.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.runUntil(() -> false, 1000);
    }

    @Test
    public void signInAtMyPosition() {
        SignMainActivity main = signScreen();
        Sign2Activity record = signIn(main);
        assertEquals("签到成功", host.lastToast());
        assertEquals(HERE, text(record, R.id.address));
        assertTrue(record.getIntent().getStringExtra("ID").length() > 0);
        record.finish();
        tab(main, R.id.sign2, "签到地点：" + HERE);
        // u1 had two records this month (a1 and a2), so the new sign-in brings the count to three.
        assertEquals("张三 本月签到3次", text(main, R.id.name));
    }

    @Test
    public void pickAnotherPlaceNearby() {
        SignMainActivity main = signScreen();
        main.findViewById(R.id.refresh).performClick();
        NaAreaActivity area = host.waitFor(NaAreaActivity.class);
        host.runUntil(() -> shown(area.getWindow().getDecorView()).contains("劳动人民文化宫"), 15000);
        assertTrue(shown(area.getWindow().getDecorView()).contains("天安门"));
        ((RecyclerView) area.findViewById(R.id.recyclerView)).scrollToPosition(2);
        tap(host, "中国国家博物馆");
        tap(host, "确定");
        // Hands the chosen place back to the sign screen, whose address then changes to it.
        host.returnResult(main, area);
        host.runUntil(() -> text(main, R.id.address).equals(HERE + "16号"), 15000);
        assertEquals(HERE + "16号", text(signIn(main), R.id.address));
    }

    @Test
    public void completeASignInRecordWithCustomerCommentAndPhotos() throws Exception {
        SignMainActivity main = signScreen();
        Sign2Activity record = signIn(main);
        record.findViewById(R.id.more).performClick();
        tap(host, "示例物业服务有限公司");
        assertEquals("示例物业服务有限公司", text(record, R.id.name));
        ((EditText) record.findViewById(R.id.mark)).setText("巡查二期现场");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int i = 0; i < 2; i++) {
            addTile(record).performClick();
            Phone.takeWatermarkPhoto(host);
        }
        // Two photos plus the add tile make three grid items.
        host.runUntil(() -> grid(record).getAdapter().getItemCount() == 3, 15000);
        record.findViewById(R.id.tijiao).performClick();
        host.runUntil(record::isFinishing, 20000);
        tab(main, R.id.sign2, "签到备注：巡查二期现场");
        View row = row(main, "签到备注：巡查二期现场");
        assertTrue(shown(row).contains("拜访对象：示例物业服务有限公司"));
        // The submitted row carries the chosen customer and both photos.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.pics_all)).getChildCount());
    }

    private static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    /** The photo grid's last tile: the add button. */
    private View addTile(Activity a) {
        RecyclerView grid = grid(a);
        // The add tile is always the last adapter item. Each added photo pushes it one place
        // later, so its position is recomputed on every call.
        int last = grid.getAdapter().getItemCount() - 1;
        // The view holder exists only once that position is bound, so the lookup waits for it.
        host.runUntil(() -> grid.findViewHolderForAdapterPosition(last) != null, 1000);
        return grid.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.img);
    }

    @Test
    public void pickACustomerCompanyBySearch() {
        Sign2Activity record = signIn(signScreen());
        record.findViewById(R.id.more).performClick();
        host.runUntil(() -> host.dialog() != null && AppHost.find(host.dialog().getWindow().getDecorView(), "示例置业有限公司") != null, 15000);
        // the end of the first page of 15 brings the next
        RecyclerView list = host.dialog().findViewById(R.id.recyclerView);
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling to the first page's last item loads the next page. With 18 customers that adds
        // 3.
        list.smoothScrollToPosition(firstPage - 1);
        host.runUntil(() -> list.getAdapter().getItemCount() == firstPage + 3, 15000);
        assertEquals(firstPage + 3, list.getAdapter().getItemCount());
        search(host.dialog().findViewById(R.id.search_edit), "物业");
        List<String> rows = shown(host.dialog().findViewById(R.id.recyclerView));
        // After the search only matching companies remain listed.
        assertFalse(rows.contains("示例置业有限公司"));
        tap(host, "示例物业服务有限公司");
        assertEquals("示例物业服务有限公司", text(record, R.id.name));
    }

    @Test
    public void pickAProject() {
        AppHost.openTile(host, "zhangsan", "Zs@123456", "拜访日志");
        VisitActivity visit = host.waitFor(VisitActivity.class);
        visit.findViewById(R.id.more1).performClick();
        host.runUntil(() -> host.dialog() != null && AppHost.find(host.dialog().getWindow().getDecorView(), "示例花园一期") != null, 15000);
        tap(host, "示例大厦改造");
        assertEquals("示例大厦改造", text(visit, R.id.text1));
    }

    @Test
    public void myMonthlySignIns() {
        SignMainActivity main = signScreen();
        tab(main, R.id.sign2, "签到备注：沟通二期施工计划");
        // The current month holds a1 and a2 for u1.
        assertEquals("张三 本月签到2次", text(main, R.id.name));
        List<String> rows = shown(main.findViewById(R.id.recyclerview));
        // The list's first shown text is today's date heading.
        assertEquals(TODAY, rows.get(0));
        assertTrue(rows.contains("拜访对象：示例置业有限公司"));
        MaterialSpinner month = main.findViewById(R.id.time1);
        month.expand();
        ListView months = month.getListView();
        // The first month in the spinner is last month. There u1 has only a6, so the count drops
        // to 1 and the spinner text becomes the yyyy-MM part of LAST_MONTH.
        months.performItemClick(null, 0, 0);
        host.runUntil(() -> text(main, R.id.name).equals("张三 本月签到1次"), 15000);
        assertEquals("张三 本月签到1次", text(main, R.id.name));
        assertEquals(LAST_MONTH.substring(0, 7), month.getText().toString());
        assertTrue(shown(main.findViewById(R.id.recyclerview)).contains("签到备注：上月回访"));
    }

    @Test
    public void departmentSignInsOfADaySearchByName() {
        SignMainActivity main = signScreen();
        tab(main, R.id.sign3, "今日签到 2 人");
        List<String> rows = shown(main.getWindow().getDecorView());
        // Today u1 has two records (a1, a2) and u4 three (a3, a7, a5), statuses included.
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("签到2次", "签到3次")));
        assertTrue(AppHost.find(main, "张三 …") != null && AppHost.find(main, "赵六 …") != null);
        assertTrue(AppHost.find(main, "王五 …") == null);
        // Searching a name narrows the day's list to one person.
        search(main.findViewById(R.id.search_edit), "赵");
        rows = shown(main.getWindow().getDecorView());
        assertTrue(rows.contains("今日签到 1 人"));
        assertTrue(AppHost.find(main, "张三 …") == null);
        // another day, picked on the date dialog
        ((EditText) main.findViewById(R.id.search_edit)).setText("");
        main.findViewById(R.id.biao).performClick();
        LocalDate day = LocalDate.parse(LAST_MONTH);
        ((DatePicker) host.dialog().findViewById(R.id.datePicker)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        host.dialog().findViewById(R.id.enter).performClick();
        // On LAST_MONTH the seed holds only a6, so only its user's row is listed.
        host.runUntil(() -> AppHost.find(main, "签到备注：上月回访") != null, 15000);
        assertEquals(LAST_MONTH, text(main, R.id.time1));
        assertTrue(AppHost.find(main, "张三 …") != null && AppHost.find(main, "赵六 …") == null);
    }

    @Test
    public void aColleaguesMonthlySignIns() {
        SignMainActivity main = signScreen();
        tab(main, R.id.sign3, "今日签到 2 人");
        row(main, "赵六 …").performClick();
        SignTimeListActivity list = host.waitFor(SignTimeListActivity.class);
        host.runUntil(() -> text(list, R.id.name).startsWith("赵六"), 15000);
        // only submitted records count
        assertEquals("赵六 本月签到2次", text(list, R.id.name));
        assertTrue(shown(list.findViewById(R.id.recyclerview)).containsAll(Arrays.asList("签到备注：复查整改", "签到备注：现场安全巡查")));
    }

    @Test
    public void createACustomerAndLinkItToASignInRecord() {
        SignMainActivity main = signScreen();
        tab(main, R.id.sign2, "签到备注：沟通二期施工计划");
        row(main, "签到备注：沟通二期施工计划").findViewById(R.id.more).performClick();
        tap(host, "新增客户");
        ((EditText) host.dialog().findViewById(R.id.text1)).setText("示例新材料有限公司");
        ((EditText) host.dialog().findViewById(R.id.text2)).setText("13900000009");
        host.dialog().findViewById(R.id.submit).performClick();
        // Saving the new customer links it to the record, confirmed by the success toast.
        host.runUntil(() -> "关联成功".equals(host.lastToast()), 15000);
        assertEquals("关联成功", host.lastToast());
        // the record now names the new customer
        row(main, "签到备注：沟通二期施工计划").findViewById(R.id.more).performClick();
        tap(host, "查看");
        Sign2Activity record = host.waitFor(Sign2Activity.class);
        host.runUntil(() -> text(record, R.id.name).equals("示例新材料有限公司"), 15000);
        assertEquals("示例新材料有限公司", text(record, R.id.name));
    }

    @Test
    public void signInOnTheOldScreenWithCustomerAndPhotos() throws Exception {
        host.login("zhangsan", "Zs@123456");
        SignActivity sign = host.start(SignActivity.class, new Intent());
        // The old screen shows the address with a label prefix.
        host.runUntil(() -> text(sign, R.id.address).equals("当前地址：" + HERE), 15000);
        sign.findViewById(R.id.more).performClick();
        tap(host, "示例物业服务有限公司");
        for (int i = 0; i < 2; i++) {
            addTile(sign).performClick();
            cameraShot(sign, "old" + i);
            // Lets each photo settle before the next add-tile click.
            host.runUntil(() -> false, 1000);
        }
        // On this screen face submits the record and opens the monthly list.
        sign.findViewById(R.id.face).performClick();
        SignTimeListActivity list = host.waitFor(SignTimeListActivity.class);
        host.runUntil(() -> text(list, R.id.name).equals("张三 本月签到2次"), 15000);
        assertEquals("张三 本月签到2次", text(list, R.id.name));
        View row = row(list, "签到地点：" + HERE);
        assertTrue(shown(row).contains("拜访对象：示例物业服务有限公司"));
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.pics_all)).getChildCount());
    }

    /** Plays the camera of PictureSelector: a picture file comes back as the selection. */
    private void cameraShot(Activity caller, String name) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(caller).getNextStartedActivityForResult();
        // The picker must have been started for a result with request code 188.
        assertEquals(188, shot.requestCode);
        // the picker's camera screen is played here, not started
        shadowOf(caller).getNextStartedActivity();
        File file = new File(caller.getCacheDir(), name + ".jpg");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a small 64 by 48 JPEG at quality 90 into the cache directory.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        // The file is wrapped as a LocalMedia with both paths set and returned as the picker's
        // result for the captured intent.
        shadowOf(caller).receiveResult(shot.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
    }

    @Test
    public void logACustomerVisit() {
        AppHost.openTile(host, "zhangsan", "Zs@123456", "拜访日志");
        VisitActivity visit = host.waitFor(VisitActivity.class);
        visit.findViewById(R.id.more1).performClick();
        tap(host, "示例花园一期");
        visit.findViewById(R.id.more2).performClick();
        tap(host, "示例物业服务有限公司");
        ((EditText) visit.findViewById(R.id.mark)).setText("沟通交付节点");
        visit.findViewById(R.id.submit).performClick();
        VisitListActivity list = host.waitFor(VisitListActivity.class);
        assertEquals("提交成功", host.lastToast());
        host.runUntil(() -> shown(list.getWindow().getDecorView()).contains("拜访事宜：沟通交付节点"), 15000);
        List<String> rows = shown(list.getWindow().getDecorView());
        // The time line is the third shown text above the reason line. With no time chosen, the
        // record gets 08:00 to 18:00 on today's date.
        assertEquals("拜访时间：" + TODAY + "  08:00 -- 18:00", rows.get(rows.indexOf("拜访事宜：沟通交付节点") - 3));
        assertTrue(rows.containsAll(Arrays.asList("项目名称：示例花园一期", "拜访对象：示例物业服务有限公司", "拜访方式：当面拜访")));
    }

    @Test
    public void listMyVisits() {
        AppHost.openTile(host, "zhangsan", "Zs@123456", "拜访日志");
        host.waitFor(VisitActivity.class).findViewById(R.id.other).performClick();
        VisitListActivity list = host.waitFor(VisitListActivity.class);
        host.runUntil(() -> shown(list.getWindow().getDecorView()).contains("拜访事宜：确认改造范围"), 15000);
        List<String> rows = shown(list.getWindow().getDecorView());
        assertTrue(rows.containsAll(Arrays.asList("拜访时间：2026-12-15  10:00 -- 11:30", "项目名称：示例花园一期",
                "拜访时间：2026-12-10  14:00 -- 15:00", "项目名称：示例大厦改造", "拜访方式：电话拜访")));
    }

    @Test
    public void logAnEgress() {
        AppHost.openTile(host, "zhangsan", "Zs@123456", "外出申请");
        OutActivity out = host.waitFor(OutActivity.class);
        ((EditText) out.findViewById(R.id.mark)).setText("外出送资料");
        out.findViewById(R.id.submit).performClick();
        host.runUntil(out::isFinishing, 15000);
        assertEquals("提交成功", host.lastToast());
        tap(host, "外出申请");
        OutActivity again = host.waitFor(OutActivity.class);
        again.findViewById(R.id.other).performClick();
        // The history list appears in an AlertDialog once the egress records have loaded.
        host.runUntil(() -> host.dialog() instanceof AlertDialog && ((AlertDialog) host.dialog()).getListView() != null, 15000);
        ListView items = ((AlertDialog) host.dialog()).getListView();
        assertEquals(2, items.getAdapter().getCount());
        // The new egress is listed first and the seeded one second. Each item reads date, two
        // spaces, start -- end, a newline, then the reason.
        assertEquals(TODAY + "  08:00 -- 18:00\n外出送资料", items.getAdapter().getItem(0));
        assertEquals("2026-12-01  09:00 -- 11:00\n银行办理业务", items.getAdapter().getItem(1));
    }

    @Test
    public void recordActionsFollowItsStatus() {
        SignMainActivity main = signScreen();
        tab(main, R.id.sign2, "签到备注：沟通二期施工计划");
        // a skipped record can be continued, but gets no customer before it is submitted
        RecyclerView list = main.findViewById(R.id.recyclerview);
        View skipped = null;
        // Keeps the last row that lacks a1's comment, which is the skipped record.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (!shown(list.getChildAt(i)).contains("签到备注：沟通二期施工计划")) {
                skipped = list.getChildAt(i);
            }
        }
        skipped.findViewById(R.id.more).performClick();
        assertEquals("继续填写", label(host.dialog().findViewById(R.id.text1)));
        tap(host, "新增客户");
        // Adding a customer is refused until the record is submitted.
        assertEquals("请先提交此拜访记录！", host.lastToast());
        // a submitted one opens read-only
        row(main, "签到备注：沟通二期施工计划").findViewById(R.id.more).performClick();
        tap(host, "查看");
        Sign2Activity record = host.waitFor(Sign2Activity.class);
        // A submitted record opens without the bottom buttons, with its read-only section visible.
        assertEquals(View.GONE, record.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, record.findViewById(R.id.all).getVisibility());
    }

    private static String label(View v) {
        return ((android.widget.TextView) v).getText().toString();
    }

    @Test
    public void visitAndOldSignInNeedTheirFields() {
        host.login("zhangsan", "Zs@123456");
        VisitActivity visit = host.start(VisitActivity.class, new Intent());
        visit.findViewById(R.id.submit).performClick();
        // Checks run in order: first the project, and after a typed project, the visit target.
        assertEquals("请选择项目名称", host.lastToast());
        ((EditText) visit.findViewById(R.id.text1)).setText("自填项目");
        // Lets the typed project settle before the second submit.
        host.idle();
        visit.findViewById(R.id.submit).performClick();
        assertEquals("请选择拜访对象", host.lastToast());
        SignActivity sign = host.start(SignActivity.class, new Intent());
        sign.findViewById(R.id.face).performClick();
        assertEquals("请输入拜访对象！", host.lastToast());
    }

    @Test
    public void photoGridTakesThreeAndASkippedRecordsUploadedPhotoCanBeDeleted() throws Exception {
        SignMainActivity main = signScreen();
        Sign2Activity record = signIn(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int i = 0; i < 3; i++) {
            addTile(record).performClick();
            Phone.takeWatermarkPhoto(host);
        }
        addTile(record).performClick();
        // With three photos the grid is full, and one more add is refused with a toast.
        assertEquals("最多添加3张图片！", host.lastToast());
        // a local photo goes at once; skipping still uploads the other two
        grid(record).getChildAt(0).findViewById(R.id.deletimg).performClick();
        host.idle();
        // Deleting a local photo removes it at once: two photos plus the add tile leave three
        // items.
        assertEquals(3, grid(record).getAdapter().getItemCount());
        // Skipping still uploads the two remaining photos and closes the screen.
        record.findViewById(R.id.tiaoguo).performClick();
        host.runUntil(record::isFinishing, 20000);
        // continued later: the uploaded photos come from the server, and a delete reaches it
        tab(main, R.id.sign2, "签到地点：" + HERE);
        row(main, "签到地点：" + HERE).findViewById(R.id.more).performClick();
        tap(host, "继续填写");
        Sign2Activity again = host.waitFor(Sign2Activity.class);
        // Continuing the record loads its two uploaded photos from the server, giving three items
        // with the add tile.
        host.runUntil(() -> grid(again).getAdapter().getItemCount() == 3, 15000);
        host.idle();
        grid(again).getChildAt(0).findViewById(R.id.deletimg).performClick();
        // A server delete leaves two items: one photo and the add tile.
        host.runUntil(() -> grid(again).getAdapter().getItemCount() == 2, 15000);
        assertEquals("删除成功", host.lastToast());
        again.finish();
        // Reopening with the same intent shows two items, so the delete persisted on the server.
        Sign2Activity third = host.start(Sign2Activity.class, again.getIntent());
        host.runUntil(() -> grid(third).getAdapter().getItemCount() == 2, 15000);
        assertEquals(2, grid(third).getAdapter().getItemCount());
    }

    @Test
    public void aPlaceOffTheMapIsNotFound() {
        // Puts the phone at a position for which no address is found.
        Phone.at(30.5, 124.0);
        try {
            AppHost.openTile(host, "zhangsan", "Zs@123456", "签到");
            SignMainActivity main = host.waitFor(SignMainActivity.class);
            host.runUntil(() -> text(main, R.id.address).equals("抱歉，未能找到结果"), 15000);
            assertEquals("抱歉，未能找到结果", text(main, R.id.address));
            main.findViewById(R.id.refresh).performClick();
            host.waitFor(NaAreaActivity.class);
            host.runUntil(() -> "抱歉，未能找到结".equals(host.lastToast()), 15000);
            assertEquals("抱歉，未能找到结", host.lastToast());
        } finally {
            // Restores the default location even when an assert fails, so later tests find HERE.
            Phone.clearLocation();
        }
    }
}
