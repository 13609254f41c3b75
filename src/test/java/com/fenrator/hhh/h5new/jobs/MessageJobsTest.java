/*
 * Drives the to-do, notice and message screens against the test server, logged in as one of two
 * accounts. tile taps a home tile of the first account, webTab picks a bottom tab on the second
 * account's web main screen, and shMatter on the page bridge opens the to-do tabs. tabPage takes a
 * fragment's view from the ViewPager adapter, and rows and firstRows poll the text2 views of such
 * a page until they match. Every wait is bounded by runUntil, so a list that never matches fails
 * in the following assert instead of hanging. Changes such as marking done or deleting are checked
 * by pulling to refresh or by returning to a list, which reads the server again.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.AppHost.find;
import static com.fenrator.hhh.h5new.AppHost.tap;
import static com.fenrator.hhh.h5new.AppHost.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.MainWebActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.MessageActivity;
import com.fenrator.hhh.h5new.home.ShenpiActivity;
import com.fenrator.hhh.h5new.home.tbs.BrowserActivity;
import com.fenrator.hhh.h5new.home.todo.NoticeActivity;
import com.fenrator.hhh.h5new.home.todo.TodoActivity;
import com.fenrator.hhh.h5new.home.todo.TodoBrowserActivity;
import com.fenrator.hhh.h5new.home.todo.TodoNewActivity;
import com.fenrator.hhh.h5new.me.FriendsActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.talk.MessageNoticeActivity;
import com.fenrator.hhh.h5new.talk.TalkWebFragment;
import com.fenrator.hhh.h5new.tools.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** To-dos, notices and app messages, with push. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    /**
     * Pending items T1 and T2 and the handled item T3, in the server's order. Several tests reuse
     * them.
     */
    private static final String T1 = "示例花园一期分包合同审批", T2 = "赵六的请假申请", T3 = "11月差旅报销单";
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The page of a tab screen (ViewPager with its fragments) at the given index. */
    private static View tabPage(FragmentActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Relies on the adapter's getItem returning the fragment already shown, since a newly
        // built fragment would have no view yet.
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        return f.getView();
    }

    /** The view showing the text, once it shows (up to 5 s). */
    private View seen(View root, String text) {
        // Returns null if the text has not appeared within 5 s.
        host.runUntil(() -> find(root, text) != null, 5000);
        return find(root, text);
    }

    private List<String> rows(View page, List<String> expected) {
        // Polls the text2 views until they equal expected, for up to 5 s. It returns what is
        // actually shown, so a timeout surfaces as a readable assert mismatch.
        host.runUntil(() -> texts(page, R.id.text2).equals(expected), 5000);
        return texts(page, R.id.text2);
    }

    /**
     * As rows, on a list page that has just opened: it reads its first page twice (created, then
     * resumed), and both answers come in before the test taps on.
     */
    private List<String> firstRows(View page, List<String> expected) {
        List<String> shown = rows(page, expected);
        // A condition that is never true makes runUntil wait its full 1000 ms.
        host.runUntil(() -> false, 1000);
        return shown;
    }

    /** zhangsan's home tile. */
    private Activity tile(String name) {
        // Logs in, waits for the tile's label and taps it. It returns whichever activity replaces
        // the main one on top.
        Activity main = host.login("zhangsan", "Zs@123456");
        host.runUntil(() -> find(main, name) != null, 5000);
        tap(main, name);
        host.runUntil(() -> host.top() != main, 5000);
        return host.top();
    }

    /** lisi's web main screen, on its bottom tab of the given name. */
    private MainWebActivity webTab(String name) {
        // The cast holds only because this account's login lands on the web main screen.
        MainWebActivity main = (MainWebActivity) host.login("lisi", "Ls@123456");
        host.runUntil(() -> find(main.findViewById(R.id.navigation), name) != null, 5000);
        tap(find(main.findViewById(R.id.navigation), name));
        host.idle();
        return main;
    }

    private View talkList(MainWebActivity main, List<String> apps) {
        View list = main.findViewById(R.id.xrecyclerview);
        // Polls the text1 app names until they match expected in order, for up to 5 s, then
        // asserts them.
        host.runUntil(() -> texts(list, R.id.text1).equals(apps), 5000);
        assertEquals(apps, texts(list, R.id.text1));
        return list;
    }

    @Test
    public void browseMyTodosPendingAndHandled() {
        AppHost.bridge(AppHost.openPage(host)).shMatter();
        TodoActivity todo = host.waitFor(TodoActivity.class);
        assertEquals(asList(T1, T2), rows(tabPage(todo, 0), asList(T1, T2)));
        tap(todo, "已处理");
        assertEquals(asList(T3), rows(tabPage(todo, 1), asList(T3)));
    }

    @Test
    public void browseItemsCopiedToMe() {
        AppHost.bridge(AppHost.openPage(host)).shMatter();
        TodoActivity todo = host.waitFor(TodoActivity.class);
        host.runUntil(() -> todo.findViewById(R.id.msg2).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, todo.findViewById(R.id.msg2).getVisibility());
        tap(todo, "抄送我");
        host.idle();
        View page = tabPage(todo, 2);
        // firstRows is used because this tab has just opened and reads its first page twice.
        assertEquals(asList("采购申请（抄送）", "周例会纪要（抄送）"), firstRows(page, asList("采购申请（抄送）", "周例会纪要（抄送）")));
        assertEquals(1, texts(page, R.id.red).size());
        tap(page.findViewById(R.id.agree));
        assertEquals(asList("采购申请（抄送）"), rows(page, asList("采购申请（抄送）")));
    }

    @Test
    public void searchSortAndFilterTodos() {
        TodoNewActivity todo = (TodoNewActivity) tile("待办事项");
        View page = tabPage(todo, 0);
        assertEquals(asList(T1, T2), firstRows(page, asList(T1, T2)));
        tap(page.findViewById(R.id.type));
        View types = page.findViewById(R.id.layou_type);
        View leave = seen(types, "请假");
        assertEquals(asList("全部", "审批", "请假"), texts(types, R.id.name));
        assertEquals(asList("2", "1", "1"), texts(types, R.id.text));
        tap(leave);
        assertEquals(asList(T2), rows(page, asList(T2)));
        tap(page.findViewById(R.id.type));
        tap(seen(types, "全部"));
        // The result is not asserted here. This only waits for the full list to come back before
        // sorting.
        rows(page, asList(T1, T2));
        tap(page.findViewById(R.id.paixu));
        tap(seen(page.findViewById(R.id.layou_paixu), "按最早截止时间"));
        assertEquals(asList(T2, T1), rows(page, asList(T2, T1)));
        ((EditText) page.findViewById(R.id.ed_search)).setText("合同");
        assertEquals(asList(T1), rows(page, asList(T1)));
    }

    @Test
    public void todoCentreFromItsTile() {
        TodoNewActivity todo = (TodoNewActivity) tile("待办事项");
        assertEquals("待办事项", ((TextView) todo.findViewById(R.id.title)).getText().toString());
        View pending = tabPage(todo, 0);
        rows(pending, asList(T1, T2));
        assertEquals(asList("紧急"), texts(pending, R.id.text4));
        tap(todo, "已处理");
        View handled = tabPage(todo, 1);
        assertEquals(asList(T3), rows(handled, asList(T3)));
        assertEquals(asList("已办结"), texts(handled, R.id.text4));
    }

    @Test
    public void approvalsListTheirAppsAndOpenOne() {
        ShenpiActivity shenpi = (ShenpiActivity) tile("审批");
        // Waiting for an app's label ensures the groups have loaded before their titles are read.
        host.runUntil(() -> find(shenpi, "费用报销") != null, 5000);
        assertEquals(asList("人事审批", "财务审批"), texts(shenpi.findViewById(R.id.recyclerview), R.id.title));
        tap(shenpi, "请假申请");
        ActivityWebView web = host.waitFor(ActivityWebView.class);
        assertEquals("http://app.example:8080/h5/leave.html", web.getIntent().getStringExtra("URL"));
    }

    @Test
    public void openATodoItsPageWithTheToken() {
        AppHost.bridge(AppHost.openPage(host)).shMatter();
        TodoActivity todo = host.waitFor(TodoActivity.class);
        View page = tabPage(todo, 0);
        rows(page, asList(T1, T2));
        tap(find(page, T1));
        TodoBrowserActivity browser = host.waitFor(TodoBrowserActivity.class);
        // The expected URL is built from the token saved at login, read through the same
        // preferences the app uses.
        String url = "http://app.example:8080/h5/todo.html?token=" + PrefUtils.getString(todo, "token", "") + "&id=t1";
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.web_base)).getLastLoadedUrl());
        assertEquals("t1", browser.getIntent().getStringExtra("ID"));
        // Also checks the base URL constant the app's requests use.
        assertEquals("http://app.example:8080/", Constants.APIURL);
    }

    @Test
    public void markATodoDoneAndDeleteAnother() {
        AppHost.bridge(AppHost.openPage(host)).shMatter();
        TodoActivity todo = host.waitFor(TodoActivity.class);
        View pending = tabPage(todo, 0);
        firstRows(pending, asList(T1, T2));
        // find takes the first "更多" view, which the rows left afterwards show belongs to T1.
        tap(find(pending, "更多"));
        tap(find(host.dialog().getWindow().getDecorView(), "标为已处理"));
        assertEquals(asList(T2), rows(pending, asList(T2)));
        assertEquals("办理成功", host.lastToast());
        tap(find(pending, "更多"));
        tap(find(host.dialog().getWindow().getDecorView(), "删除"));
        assertEquals(asList(), rows(pending, asList()));
        assertEquals("删除成功", host.lastToast());
        // the next read: handled now holds the done one; the deleted one is nowhere
        tap(todo, "已处理");
        View handled = tabPage(todo, 1);
        AppHost.pull(handled.findViewById(R.id.recyclerview));
        assertEquals(asList(T1, T3), rows(handled, asList(T1, T3)));
        tap(todo, "待处理");
        AppHost.pull(pending.findViewById(R.id.recyclerview));
        // rows cannot wait for an empty list here, because the list is already empty before the
        // refresh answers. So the test waits the full second and then asserts.
        host.runUntil(() -> false, 1000);
        assertEquals(asList(), texts(pending, R.id.text2));
    }

    @Test
    public void browseNoticesAllUnreadAndByTitle() {
        NoticeActivity notice = (NoticeActivity) tile("通知公告");
        View all = tabPage(notice, 0);
        String n1 = "关于2027年元旦放假安排的通知", n2 = "安全生产月活动通知";
        assertEquals(asList(n1, n2), rows(all, asList(n1, n2)));
        tap(notice, "未读");
        assertEquals(asList(n1), rows(tabPage(notice, 1), asList(n1)));
        tap(notice, "全部");
        ((EditText) all.findViewById(R.id.ed_search)).setText("安全");
        assertEquals(asList(n2), rows(all, asList(n2)));
    }

    @Test
    public void markANoticeRead() {
        NoticeActivity notice = (NoticeActivity) tile("通知公告");
        View all = tabPage(notice, 0);
        rows(all, asList("关于2027年元旦放假安排的通知", "安全生产月活动通知"));
        assertEquals(1, texts(all, R.id.red).size());
        tap(find(all, "关于2027年元旦放假安排的通知"));
        // A full second lets the read call finish before the refresh asks for the list again.
        host.runUntil(() -> false, 1000);
        AppHost.pull(all.findViewById(R.id.recyclerview));
        host.runUntil(() -> texts(all, R.id.red).isEmpty(), 5000);
        assertEquals(0, texts(all, R.id.red).size());
    }

    @Test
    public void todoAndNoticeCountsShowAsRedDots() {
        MainWebActivity main = webTab("应用");
        host.runUntil(() -> find(main, "待办事项") != null, 5000);
        host.runUntil(() -> PrefUtils.getInt(main, "noticesize", 0) == 2, 12000);
        // Each badge sits under the same parent as its label, so the label's parent is searched
        // for imagebg.
        View todoTile = (View) find(main, "待办事项").getParent();
        View noticeTile = (View) find(main, "通知公告").getParent();
        host.runUntil(() -> ((TextView) noticeTile.findViewById(R.id.imagebg)).getText().toString().equals("2"), 2000);
        assertEquals("2", ((TextView) todoTile.findViewById(R.id.imagebg)).getText().toString());
        assertEquals("2", ((TextView) noticeTile.findViewById(R.id.imagebg)).getText().toString());
        tap(find(main.findViewById(R.id.navigation), "消息"));
        host.idle();
        TextView todoDot = AppHost.fragment(main, TalkWebFragment.class, 0).getView().findViewById(R.id.imagebg);
        assertEquals("2", todoDot.getText().toString());
        // the bottom bar's 消息 tab shows the unread count (2 + 1)
        TextView count = ((View) find(main.findViewById(R.id.navigation), "消息").getParent()).findViewById(R.id.msg2);
        host.runUntil(() -> count.getText().toString().equals("3"), 5000);
        assertEquals("3", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
    }

    @Test
    public void aPushedNoticeReloadsTheMessageList() {
        MainWebActivity main = webTab("消息");
        View list = talkList(main, asList("OA办公", "工作圈"));
        // The server side goes first, so the reload triggered by delivery finds the message.
        host.server.push("lisi", "app-notice", "公告通知", "全员大会", "明天上午10点全员大会");
        Context app = RuntimeEnvironment.getApplication();
        // The JSON extras carry the same app id that the server message was stored under.
        JPushInterface.deliver(app, "公告通知", "明天上午10点全员大会", "{\"appRid\":\"app-notice\"}");
        host.runUntil(() -> texts(list, R.id.text1).size() == 3, 5000);
        assertEquals(asList("公告通知", "OA办公", "工作圈"), texts(list, R.id.text1));
        assertEquals("明天上午10点全员大会", texts(list, R.id.text2).get(0));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void messageSummariesPerAppWithUnreadCounts() {
        View list = talkList(webTab("消息"), asList("OA办公", "工作圈"));
        assertEquals(asList("您有一条版本发布审批待处理", "王五发布了新动态"), texts(list, R.id.text2));
        // Unread counts per app in list order: 2 for the first app and 1 for the second.
        assertEquals(asList("2", "1"), texts(list, R.id.imagebg));
    }

    /**
     * Opens an app's history from the message list and waits until at least one message is shown.
     */
    private MessageNoticeActivity openApp(MainWebActivity main, String app) {
        tap(find(main.findViewById(R.id.xrecyclerview), app));
        MessageNoticeActivity history = host.waitFor(MessageNoticeActivity.class);
        host.runUntil(() -> !texts(history.findViewById(R.id.rvMsg), R.id.tvText).isEmpty(), 5000);
        return history;
    }

    @Test
    public void readOneAppsMessageHistory() {
        MainWebActivity main = webTab("消息");
        talkList(main, asList("OA办公", "工作圈"));
        MessageNoticeActivity history = openApp(main, "OA办公");
        assertEquals("OA办公", ((TextView) history.findViewById(R.id.title)).getText().toString());
        List<String> msgs = texts(history.findViewById(R.id.rvMsg), R.id.tvText);
        assertEquals(2, msgs.size());
        assertTrue(msgs.containsAll(asList("您有一条版本发布审批待处理", "2.2版本评审会纪要已发布")));
        AppHost.pull(history.findViewById(R.id.swipe_ly));
        host.runUntil(() -> "暂无更多历史数据！".equals(host.lastToast()), 5000);
        assertEquals("暂无更多历史数据！", host.lastToast());
        // read now: back on the list the app's unread count is gone
        host.back();
        View list = main.findViewById(R.id.xrecyclerview);
        // Only the second app's badge remains, so a single imagebg text is left.
        host.runUntil(() -> texts(list, R.id.imagebg).size() == 1, 5000);
        assertEquals(asList("1"), texts(list, R.id.imagebg));
    }

    @Test
    public void openAMessagesDetailPage() {
        MainWebActivity main = webTab("消息");
        talkList(main, asList("OA办公", "工作圈"));
        MessageNoticeActivity history = openApp(main, "OA办公");
        tap(find(history, "查看详情"));
        BrowserActivity browser = host.waitFor(BrowserActivity.class);
        String url = "http://app.example:8080/h5/minutes.html?token=" + PrefUtils.getString(main, "token", "") + "&id=mt1";
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.web_base)).getLastLoadedUrl());
        host.back();
        host.back();
        MessageNoticeActivity circle = openApp(main, "工作圈");
        tap(find(circle, "王五发布了新动态"));
        host.waitFor(FriendsActivity.class);
    }

    @Test
    public void deleteOneMessageAndAllOfOneApp() {
        MainWebActivity main = webTab("消息");
        View list = talkList(main, asList("OA办公", "工作圈"));
        MessageNoticeActivity history = openApp(main, "OA办公");
        View msg = find(history, "2.2版本评审会纪要已发布");
        // The long press shows the delete control in an ancestor of the text view, so the loop
        // climbs parents until one holds del_layout.
        msg.performLongClick();
        View row = (View) msg.getParent();
        while (row.findViewById(R.id.del_layout) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.del_layout));
        host.runUntil(() -> texts(history.findViewById(R.id.rvMsg), R.id.tvText).size() == 1, 5000);
        assertEquals("删除成功", host.lastToast());
        host.back();
        // the list read again on return shows OA办公 read; a row is deleted from that list
        assertTrue(host.runUntil(() -> texts(list, R.id.imagebg).size() == 1, 5000));
        // The same climb finds the list row's delete button for the second app.
        View moments = (View) find(list, "工作圈").getParent();
        while (moments.findViewById(R.id.btnDelete) == null) {
            moments = (View) moments.getParent();
        }
        tap(moments.findViewById(R.id.btnDelete));
        talkList(main, asList("OA办公"));
        assertEquals("删除成功", host.lastToast());
        // the next read holds one OA message only
        MessageNoticeActivity again = openApp(main, "OA办公");
        assertEquals(asList("您有一条版本发布审批待处理"), texts(again.findViewById(R.id.rvMsg), R.id.tvText));
    }

    @Test
    public void bookAMeetingRoomPage() throws Exception {
        MainWebActivity main = webTab("消息");
        talkList(main, asList("OA办公", "工作圈"));
        tap(main, "会议");
        BrowserActivity browser = host.waitFor(BrowserActivity.class);
        String token = PrefUtils.getString(main, "token", "");
        String url = shadowOf((WebView) browser.findViewById(R.id.web_base)).getLastLoadedUrl();
        assertEquals(AppHost.SERVER_URL + "h5/meetingReserve?token=" + token, url);
        String page = new String(Phone.fetch(url), StandardCharsets.UTF_8);
        assertTrue(page, page.contains("<p>李四</p>") && page.contains("<td>2.3版本需求评审</td><td>研发会议室</td>"));
        // the page's form books a room for 李四's company; the booking is listed after
        assertTrue(page.contains("<form method=\"post\" action=\"meetingBook\">"));
        // resolve replaces the last path segment and drops the query, so meetingReserve becomes
        // meetingBook on the same host and path.
        HttpURLConnection form = (HttpURLConnection) URI.create(url).resolve("meetingBook").toURL().openConnection();
        form.setDoOutput(true);
        form.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // A URL-encoded form body, with the token tying the booking to the logged-in account.
        form.getOutputStream().write(("token=" + token + "&subject=" + URLEncoder.encode("周会", StandardCharsets.UTF_8)
                + "&room=" + URLEncoder.encode("二号会议室", StandardCharsets.UTF_8) + "&date=2026-12-24&startTime=10:00&endTime=11:00")
                .getBytes(StandardCharsets.UTF_8));
        // Reading the response sends the request, and its body must contain the success text.
        assertTrue(new String(form.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("预定成功"));
        // A fresh fetch of the same page lists the new booking as a table row.
        assertTrue(new String(Phone.fetch(url), StandardCharsets.UTF_8)
                .contains("<tr><td>周会</td><td>二号会议室</td><td>2026-12-24</td><td>10:00-11:00</td><td>李四</td></tr>"));
    }

    @Test
    public void localDemoChatSendsOnlyWithText() {
        MessageActivity chat = host.start(MessageActivity.class, new Intent().putExtra("name", "王五"));
        host.idle();
        assertEquals("王五", ((TextView) chat.findViewById(R.id.title)).getText().toString());
        View send = chat.findViewById(R.id.btnSend);
        assertEquals(View.GONE, send.getVisibility());
        ((EditText) chat.findViewById(R.id.etContent)).setText("收到，马上处理");
        assertEquals(View.VISIBLE, send.getVisibility());
        tap(send);
        host.idle();
        assertEquals(asList("你好！", "你好！", "收到，马上处理"), texts(chat.findViewById(R.id.rvMsg), R.id.tvText));
        assertEquals(View.GONE, send.getVisibility());
    }

    @Test
    public void anExpiredSessionShowsTheServersMessageAndGoesToLogin() {
        Activity main = host.login("zhangsan", "Zs@123456");
        PrefUtils.putString(main, "token", "expired");
        host.start(NoticeActivity.class, new Intent());
        host.waitFor(LoginActivity.class);
        assertEquals("登录已过期，请重新登录", host.lastToast());
        assertEquals("", PrefUtils.getString(main, "companyId", "x"));
    }
}
