/*
 * Tests three UI pieces in isolation under Robolectric, each mounted in a bare AppCompatActivity
 * started in setUp: the share dialog, the home-app list that sets a saved page as the home page,
 * and the timeline order rows. list puts an adapter into a RecyclerView, makes it the screen's
 * content and lays it out at a fixed 480 by 800, so its rows exist as children for the assertions.
 */
package com.fenrator.hhh.h5new.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.timeline.Order;
import com.fenrator.hhh.h5new.UiView.timeline.OrderAdapter;
import com.fenrator.hhh.h5new.adapter.HomeappListAdapter;
import com.fenrator.hhh.h5new.dialog.ShareDialog;
import com.fenrator.hhh.h5new.home.ActivityWebView2;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.tools.CDUtil2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The share dialog, setting a saved page as home page, timeline rows. */
@RunWith(RobolectricTestRunner.class)
public class DialogJobsTest {
    private AppHost host;
    /**
     * The bare activity hosts every list and dialog in these tests.
     */
    private AppCompatActivity screen;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        screen = host.start(AppCompatActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private RecyclerView list(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(screen);
        rv.setLayoutManager(new LinearLayoutManager(screen));
        rv.setAdapter(adapter);
        screen.setContentView(rv);
        host.idle();
        // The explicit measure and layout make the RecyclerView create its rows right away.
        // getChildAt below relies on that.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv;
    }

    @Test
    public void shareDialogButtonsCloseIt() {
        // A new dialog is made for each button, since every click must close the dialog it belongs
        // to.
        for (int id : new int[]{R.id.friend, R.id.wecat, R.id.cancer}) {
            ShareDialog dialog = new ShareDialog(screen);
            dialog.show();
            assertTrue(dialog.isShowing());
            dialog.findViewById(id).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    private static GetMenuListRsp.ChildrenBean app(String name, String url, String server) {
        GetMenuListRsp.ChildrenBean b = new GetMenuListRsp.ChildrenBean();
        b.appname = name;
        b.appaddress = url;
        b.serverurl = server;
        return b;
    }

    @Test
    public void savedPageBecomesTheHomePage() {
        GetWebDate saved = new GetWebDate();
        saved.name = "考勤";
        saved.url = "http://app.example:8080/h5/kq.html";
        saved.ishome = true;
        // One stored page, 考勤, marked as home, is saved under WebDate before the adapter reads it.
        CDUtil2.saveObject(new ArrayList<>(Arrays.asList(saved)), "WebDate");
        HomeappListAdapter adapter = new HomeappListAdapter(screen);
        // Only the second app has a server URL, and it is the one that must become
        // Constants.APIURL.
        adapter.adddate(Arrays.asList(app("考勤", saved.url, ""), app("项目管理", "http://app.example:8080/h5/project.html", "http://app.example:8080/")));
        RecyclerView rv = list(adapter);
        assertEquals("项目管理", ((TextView) rv.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Clicking row 1, 项目管理, asks for confirmation, and enter accepts.
        rv.getChildAt(1).performClick();
        TextView title = host.dialog().findViewById(R.id.title);
        assertEquals("是否确认设为主页？", title.getText().toString());
        host.dialog().findViewById(R.id.enter).performClick();

        ActivityWebView2 home = host.waitFor(ActivityWebView2.class);
        assertEquals("http://app.example:8080/h5/project.html", home.getIntent().getStringExtra("URL"));
        // Choosing a home page also switches the static API base to the app's server URL.
        assertEquals("http://app.example:8080/", Constants.APIURL);
        List<GetWebDate> pages = CDUtil2.readObject("WebDate");
        // The stored list grows to two: 考勤 with its home flag cleared, and 项目管理 appended as the
        // home.
        assertEquals(2, pages.size());
        assertFalse(pages.get(0).ishome);
        assertTrue(pages.get(1).ishome);
        assertEquals("项目管理", pages.get(1).name);
    }

    private static Order order(String time, String title, String sub, boolean head) {
        Order o = new Order();
        o.time = time;
        o.title = title;
        o.subTitle = sub;
        o.isHead = head;
        return o;
    }

    @Test
    public void timelineRowsShowTheirOrders() {
        RecyclerView rv = list(new OrderAdapter(Arrays.asList(
                order("12-15 10:00", "已签收", "快递员：王五", true),
                order("12-14 18:30", "运输中", "", false))));
        assertEquals(2, rv.getChildCount());
        TextView title = rv.getChildAt(0).findViewById(R.id.title);
        assertEquals("已签收", title.getText().toString());
        // A head row's title uses the theme color and shows its subtitle.
        assertEquals(ContextCompat.getColor(screen, R.color.theme), title.getCurrentTextColor());
        assertEquals("快递员：王五", ((TextView) rv.getChildAt(0).findViewById(R.id.subtitle)).getText().toString());
        assertEquals("12-14 18:30", ((TextView) rv.getChildAt(1).findViewById(R.id.time)).getText().toString());
        assertEquals(ContextCompat.getColor(screen, R.color.gary), ((TextView) rv.getChildAt(1).findViewById(R.id.title)).getCurrentTextColor());
        // A non-head row's title uses gary, and its empty subtitle is hidden.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.subtitle).getVisibility());
    }
}
