/*
 * Drives the work circle and 发现 screens end to end under Robolectric, logging in as zhangsan or
 * zhaoliu and checking what each screen shows: feed rows, notifications, likes, comments,
 * deletions, new posts and the app lists. Each test gets a fresh AppHost in setUp, which is
 * stopped in tearDown. The helpers build on each other. discover logs in and opens the 发现 tab,
 * circle taps into the feed and waits until the post texts match, and row climbs from a text to
 * its RecyclerView item so that later taps and assertions stay inside one post. Posting tests
 * stage photos with gallery, then reach the post screen through postFromGallery or newPost.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.AppHost.find;
import static com.fenrator.hhh.h5new.AppHost.tap;
import static com.fenrator.hhh.h5new.AppHost.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.find.AppInfo3Activity;
import com.fenrator.hhh.h5new.find.AppInfoActivity;
import com.fenrator.hhh.h5new.find.FindActivity;
import com.fenrator.hhh.h5new.find.FindFragment;
import com.fenrator.hhh.h5new.me.BookListActivity;
import com.fenrator.hhh.h5new.me.DepartListActivity;
import com.fenrator.hhh.h5new.me.FriendsActivity;
import com.fenrator.hhh.h5new.me.FriendsMsgDetialActivity;
import com.fenrator.hhh.h5new.me.FriendsMsgListActivity;
import com.fenrator.hhh.h5new.me.MyLocalActivity;
import com.fenrator.hhh.h5new.me.SentFriendsActivity;
import com.fenrator.hhh.h5new.me.SentWebFriendsActivity;
import com.fenrator.hhh.h5new.me.WhoSeeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The work circle (feed, notifications, likes, comments, posting) and 发现. */
@RunWith(RobolectricTestRunner.class)
public class CircleJobsTest {
    /**
     * Seeded post texts. Feeds list them top down as P3, P2, P1, and zhangsan's feed shows only P2
     * and P1.
     */
    private static final String P1 = "示例花园一期主体结构顺利封顶！", P2 = "本周安全检查全部通过。",
            P3 = "明天的材料进场计划已发给赵六。";
    /**
     * Built again for each test and stopped after it.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The user's native main screen, on its 发现 tab. */
    private MainActivity discover(String user, String password) {
        // The result is cast, so a login that lands on any screen other than MainActivity fails
        // here with a ClassCastException.
        MainActivity main = (MainActivity) host.login(user, password);
        tap(main.findViewById(R.id.find));
        // The 工作圈 entry is looked up only after the tab switch, and waiting for it to exist keeps
        // callers from tapping a null view.
        host.runUntil(() -> main.findViewById(R.id.quan) != null, 3000);
        return main;
    }

    /** 发现 > 工作圈, with the feed loaded. */
    private FriendsActivity circle(String user, String password, List<String> posts) {
        tap(discover(user, password).findViewById(R.id.quan));
        FriendsActivity f = host.waitFor(FriendsActivity.class);
        // The expected posts serve twice: as the wait condition inside feed and as the assertion
        // here, so every test starts from a known feed.
        assertEquals(posts, feed(f, posts));
        return f;
    }

    private List<String> feed(Activity f, List<String> posts) {
        View list = f.findViewById(R.id.recyclerView);
        // Waits, with a limit of 5000, until the content texts of the list equal posts in order.
        // The comparison covers the whole list, so an extra or missing post keeps it waiting.
        host.runUntil(() -> texts(list, R.id.content).equals(posts), 5000);
        return texts(list, R.id.content);
    }

    /** The row (list item) showing the text. */
    private static View row(View list, String text) {
        // If no view shows the text, v is null and getParent throws. Otherwise the loop climbs
        // until the parent is the RecyclerView itself, which leaves v on the list item.
        View v = find(list, text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    private View seen(View root, String text) {
        // The lookup is repeated after the wait because the lambda's result is not kept.
        host.runUntil(() -> find(root, text) != null, 5000);
        return find(root, text);
    }

    /** Types into the open comment dialog and sends. */
    private void comment(String text) {
        // Works on whatever dialog the host currently shows. The caller must have opened the
        // comment dialog first.
        View d = host.dialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.suggest)).setText(text);
        tap(d.findViewById(R.id.enter));
        // Waiting until no dialog is shown keeps the next step from reading the list before the
        // send has finished.
        host.runUntil(() -> host.dialog() == null, 5000);
    }

    @Test
    public void browseTheWorkCircleFeed() {
        // zhangsan sees P2, his own post, and P1. The assertions below check each row's likes and
        // comments separately through row.
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        View list = f.findViewById(R.id.recyclerView);
        // get(0) checks only the first liker name in P1's like list.
        assertEquals("张三", texts(row(list, P1), R.id.zanlist).get(0));
        assertEquals(asList("张三：辛苦了！"), texts(row(list, P1), R.id.text));
        assertEquals(asList("赵六：收到，下周继续保持"), texts(row(list, P2), R.id.text));
        // The header shows the logged-in user's display name.
        assertEquals("张三", ((TextView) f.findViewById(R.id.name)).getText().toString());
        // only my own post can be deleted
        assertEquals(View.VISIBLE, row(list, P2).findViewById(R.id.delet).getVisibility());
        assertEquals(View.GONE, row(list, P1).findViewById(R.id.delet).getVisibility());
    }

    @Test
    public void seeNotificationsAboutMyPosts() {
        FriendsActivity f = circle("zhaoliu", "Zl@123456", asList(P3, P2, P1));
        host.runUntil(() -> f.findViewById(R.id.layout_msg).getVisibility() == View.VISIBLE, 5000);
        // zhaoliu starts with exactly one unread notification, which the banner counts.
        assertEquals("1条新消息", ((TextView) f.findViewById(R.id.msg)).getText().toString());
        tap(f.findViewById(R.id.layout_msg));
        FriendsMsgListActivity msgs = host.waitFor(FriendsMsgListActivity.class);
        View list = msgs.findViewById(R.id.recyclerview);
        host.runUntil(() -> texts(list, R.id.name).size() == 1, 5000);
        assertEquals(asList("张三"), texts(list, R.id.name));
        // The single newest notification has an empty text field.
        assertEquals(asList(""), texts(list, R.id.text));
        tap(msgs, "查看更早的消息");
        host.runUntil(() -> texts(list, R.id.name).size() == 2, 5000);
        // After earlier messages are loaded there are two rows: the one carrying the comment 辛苦了！
        // sits above the empty one.
        assertEquals(asList("辛苦了！", ""), texts(list, R.id.text));
        // read now: back in the feed the banner is gone
        tap(msgs.findViewById(R.id.titleback));
        host.settle();
        // The banner is polled only after returning to the feed, which by then has seen the
        // messages as read.
        host.runUntil(() -> f.findViewById(R.id.layout_msg).getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, f.findViewById(R.id.layout_msg).getVisibility());
    }

    @Test
    public void clearMyNotifications() {
        FriendsActivity f = circle("zhaoliu", "Zl@123456", asList(P3, P2, P1));
        // The header opens the same message list as the banner does, here without checking the
        // count first.
        tap(f.findViewById(R.id.header));
        FriendsMsgListActivity msgs = host.waitFor(FriendsMsgListActivity.class);
        View list = msgs.findViewById(R.id.recyclerview);
        host.runUntil(() -> texts(list, R.id.name).size() == 1, 5000);
        tap(msgs, "清空");
        host.runUntil(() -> texts(list, R.id.name).isEmpty(), 5000);
        assertEquals("清空成功", host.lastToast());
        // the next read holds none, older ones included
        host.back();
        tap(f.findViewById(R.id.header));
        FriendsMsgListActivity again = host.waitFor(FriendsMsgListActivity.class);
        tap(again, "查看更早的消息");
        // The condition never holds, so this waits the full limit, giving the earlier-messages
        // request time to finish before the empty list is checked.
        host.runUntil(() -> false, 1000);
        assertEquals(asList(), texts(again.findViewById(R.id.recyclerview), R.id.name));
    }

    @Test
    public void openAPostFromANotification() {
        FriendsActivity f = circle("zhaoliu", "Zl@123456", asList(P3, P2, P1));
        tap(f.findViewById(R.id.header));
        FriendsMsgListActivity msgs = host.waitFor(FriendsMsgListActivity.class);
        // Tapping 张三 in a notification row opens the post it refers to, which is P1 by 赵六 with its
        // address and comment.
        tap(seen(msgs.findViewById(R.id.recyclerview), "张三"));
        FriendsMsgDetialActivity post = host.waitFor(FriendsMsgDetialActivity.class);
        host.runUntil(() -> ((TextView) post.findViewById(R.id.content)).getText().length() > 0, 5000);
        assertEquals(P1, ((TextView) post.findViewById(R.id.content)).getText().toString());
        assertEquals("赵六", ((TextView) post.findViewById(R.id.name)).getText().toString());
        assertEquals("广州市海珠区示例大道8号", ((TextView) post.findViewById(R.id.address)).getText().toString());
        assertEquals(asList("辛苦了！"), texts(post.findViewById(R.id.layout_pinglun), R.id.text));
        assertEquals(asList("张三"), texts(post.findViewById(R.id.layout_pinglun), R.id.name));
    }

    @Test
    public void likeAPostAndTakeALikeBack() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        View list = f.findViewById(R.id.recyclerView);
        // more opens the row's actions, and zan likes P2, which had no likes yet.
        tap(row(list, P2).findViewById(R.id.more));
        tap(row(list, P2).findViewById(R.id.zan));
        host.runUntil(() -> !texts(row(list, P2), R.id.zanlist).isEmpty(), 5000);
        assertEquals(asList("张三"), texts(row(list, P2), R.id.zanlist));
        // P1 already carries 张三's like (see browseTheWorkCircleFeed), so this tap takes it back
        // and empties the like list.
        tap(row(list, P1).findViewById(R.id.zan));
        host.runUntil(() -> texts(row(list, P1), R.id.zanlist).isEmpty(), 5000);
        // the next read
        AppHost.pull(f.findViewById(R.id.swipe_ly));
        // Waits out the full limit, as the condition never holds, so the refreshed rows are in
        // place.
        host.runUntil(() -> false, 1000);
        assertEquals(asList("张三"), texts(row(list, P2), R.id.zanlist));
        assertEquals(asList(), texts(row(list, P1), R.id.zanlist));
    }

    @Test
    public void commentOnAPostAndReplyToAComment() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        View list = f.findViewById(R.id.recyclerView);
        tap(row(list, P2).findViewById(R.id.pinglun));
        // Sending an empty field is refused with a toast and the dialog stays open, which lets
        // comment below reuse it.
        tap(host.dialog().findViewById(R.id.enter));
        assertEquals("请输入评论内容！", host.lastToast());
        comment("明天复查消防通道");
        assertEquals(asList("赵六：收到，下周继续保持", "张三：明天复查消防通道"), texts(row(list, P2), R.id.text));
        // Tapping an existing comment opens the dialog in reply mode, shown by a hint that names
        // the comment's author.
        tap(find(row(list, P2), "赵六：收到，下周继续保持"));
        assertEquals("回复赵六:", ((EditText) host.dialog().findViewById(R.id.suggest)).getHint().toString());
        comment("好的");
        AppHost.pull(f.findViewById(R.id.swipe_ly));
        host.runUntil(() -> texts(row(list, P2), R.id.text).size() == 3, 5000);
        // After the reload, the reply is shown as 张三回复赵六：好的, the reply form of a comment line.
        assertEquals(asList("赵六：收到，下周继续保持", "张三：明天复查消防通道", "张三回复赵六：好的"), texts(row(list, P2), R.id.text));
    }

    @Test
    public void deleteMyCommentsOneAfterAnother() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        View list = f.findViewById(R.id.recyclerView);
        tap(row(list, P1).findViewById(R.id.pinglun));
        comment("继续加油");
        // comments is kept as one view across the following steps, so the assertions see that same
        // layout being updated.
        View comments = row(list, P1).findViewById(R.id.layout_pinglun);
        assertEquals(asList("张三：辛苦了！", "张三：继续加油"), texts(comments, R.id.text));
        // Child 0 is the older comment 辛苦了！, and its delete control removes it.
        tap(((ViewGroup) comments).getChildAt(0).findViewById(R.id.delet));
        host.runUntil(() -> texts(comments, R.id.text).size() == 1, 5000);
        assertEquals(asList("张三：继续加油"), texts(comments, R.id.text));
        // the row bound again, as on scrolling back to it, keeps the deleted comment gone
        ((RecyclerView) list).getAdapter().notifyDataSetChanged();
        host.runUntil(() -> false, 500);
        assertEquals(asList("张三：继续加油"), texts(row(list, P1), R.id.text));
        tap(((ViewGroup) comments).getChildAt(0).findViewById(R.id.delet));
        // Once the last comment is deleted, the whole comment area is hidden rather than left
        // empty.
        host.runUntil(() -> comments.getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, comments.getVisibility());
        AppHost.pull(f.findViewById(R.id.swipe_ly));
        host.runUntil(() -> false, 1000);
        assertEquals(asList(), texts(row(list, P1), R.id.text));
    }

    @Test
    public void deleteMyPost() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        tap(row(f.findViewById(R.id.recyclerView), P2).findViewById(R.id.delet));
        // The list shrinks to P1 alone. The refresh below checks that the deletion also holds on
        // the next read.
        assertEquals(asList(P1), feed(f, asList(P1)));
        AppHost.pull(f.findViewById(R.id.swipe_ly));
        host.runUntil(() -> false, 1000);
        assertEquals(asList(P1), feed(f, asList(P1)));
    }

    /** Two photos in the phone's gallery (the media provider answers the picker's query). */
    private void gallery(String... raw) throws Exception {
        // Writes two real 40×30 PNGs into the app's external files directory, and for each raw
        // name a 200000-byte file. The cursor's single DATA column lists their paths in that
        // order, so the picker shows 2 plus raw.length photos.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        MatrixCursor photos = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        for (String name : new String[]{"site1.png", "site2.png"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.addRow(new Object[]{file.getAbsolutePath()});
        }
        // camera raw files: over 100 KB, and Bitmap decodes none
        for (String name : raw) {
            File file = new File(dir, name);
            // 200000 zero bytes: larger than the 100 KB the comment above names, and not an image
            // any decoder reads.
            java.nio.file.Files.write(file.toPath(), new byte[200000]);
            photos.addRow(new Object[]{file.getAbsolutePath()});
        }
        // Registered under the media authority, every query returns the same cursor whatever its
        // uri, projection or selection. Inserts, deletes and updates do nothing.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                return photos;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues v) {
                return null;
            }

            public int delete(Uri uri, String s, String[] a) {
                return 0;
            }

            public int update(Uri uri, ContentValues v, String s, String[] a) {
                return 0;
            }
        });
        // Granting these up front lets the picker open without the permission prompt, which
        // photosNeedThePermissionAndStopAtNine tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** 工作圈 > camera > 从相册选择, among the gallery's shown photos ticks those at picks; the post screen. */
    private SentFriendsActivity postFromGallery(FriendsActivity f, int shown, int... picks) {
        tap(f.findViewById(R.id.add_scan));
        // The camera control opens a dialog of choices, and the album entry is found by its label
        // in the dialog's window.
        tap(find(host.dialog().getWindow().getDecorView(), "从相册选择"));
        Activity picker = host.waitFor(com.hhhapp.photochoice.BGAPhotoPickerActivity.class);
        GridView grid = picker.findViewById(R.id.photochoice_grid);
        // Waits until the grid has exactly shown cells: the two PNGs plus any raw files.
        host.runUntil(() -> grid.getChildCount() == shown, 5000);
        for (int i : picks) {
            // Each pick is a grid position, and i is passed as both the position and the id.
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        // The confirm label counts ticked photos out of 9. For example, picks 0 and 1 give
        // 确定(2/9), and a single pick gives 确定(1/9).
        tap(picker, "确定(" + picks.length + "/9)");
        host.settle();
        return host.waitFor(SentFriendsActivity.class);
    }

    @Test
    public void publishAPostWithTwoPhotos() throws Exception {
        gallery();
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        SentFriendsActivity sent = postFromGallery(f, 2, 0, 1);
        // Two photos give three adapter items, so the grid holds one entry beyond the picks.
        // photosNeedThePermissionAndStopAtNine likewise taps position 9 after nine photos.
        assertEquals(3, ((RecyclerView) sent.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        tap(sent.findViewById(R.id.send));
        // A post with photos but no text is refused with this toast.
        assertEquals("请输入您的想法！", host.lastToast());
        host.idle();
        ((EditText) sent.findViewById(R.id.mark)).setText("今日浇筑完成");
        tap(sent.findViewById(R.id.send));
        // The post screen finishing is the sign that sending succeeded.
        host.runUntil(sent::isFinishing, 10000);
        host.settle();
        assertEquals(asList("今日浇筑完成", P2, P1), feed(f, asList("今日浇筑完成", P2, P1)));
        View mine = row(f.findViewById(R.id.recyclerView), "今日浇筑完成");
        int shown = 0;
        // Counts the visible image slots in the new row. Two photos must show exactly two of the
        // four.
        for (int id : new int[]{R.id.image, R.id.image1, R.id.image2, R.id.image3}) {
            shown += mine.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, shown);
    }

    /** A raw camera file can't be shrunk like a picture, so the post sends it as it is. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishAPostWithAPhotoThatCannotBeShrunk() throws Exception {
        gallery("raw.dng");
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        // Three cells: the two PNGs and raw.dng at position 2, which is the only one ticked.
        SentFriendsActivity sent = postFromGallery(f, 3, 2);
        ((EditText) sent.findViewById(R.id.mark)).setText("现场原片");
        tap(sent.findViewById(R.id.send));
        host.runUntil(sent::isFinishing, 10000);
        host.settle();
        // The post still reaches the top of the feed even though its photo is the undecodable raw
        // file.
        assertEquals(asList("现场原片", P2, P1), feed(f, asList("现场原片", P2, P1)));
    }

    /** 发现 > 工作圈 > long press on the camera: the text-only post screen. */
    private SentFriendsActivity newPost(FriendsActivity f) {
        // A long press on the camera skips the photo dialog and opens the post screen with no
        // images.
        f.findViewById(R.id.add_scan).performLongClick();
        return host.waitFor(SentFriendsActivity.class);
    }

    @Test
    public void addMyLocationToAPost() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        SentFriendsActivity sent = newPost(f);
        tap(sent.findViewById(R.id.weizhi));
        MyLocalActivity local = host.waitFor(MyLocalActivity.class);
        View places = local.findViewById(R.id.recyclerView);
        // Waits for more than one place, then takes the first name whatever it is. The test
        // compares against that name, not a fixed place.
        host.runUntil(() -> texts(places, R.id.name).size() > 1, 5000);
        String place = texts(places, R.id.name).get(0);
        tap(find(places, place));
        host.settle();
        assertEquals(place, ((TextView) sent.findViewById(R.id.weizhi)).getText().toString());
        ((EditText) sent.findViewById(R.id.mark)).setText("现场勘察");
        tap(sent.findViewById(R.id.send));
        host.runUntil(sent::isFinishing, 10000);
        host.settle();
        feed(f, asList("现场勘察", P2, P1));
        // The chosen place is shown as the new post's address in the feed.
        assertEquals(asList(place), texts(row(f.findViewById(R.id.recyclerView), "现场勘察"), R.id.address));
    }

    /** In a person picker (organisation tree), opens 工程部 and ticks the given person. */
    private void pick(Activity picker, String person) {
        View tree = picker.findViewById(R.id.recyclerView);
        // The department has to be opened before its people appear in the tree.
        tap(seen(tree, "工程部"));
        seen(tree, person);
        ((CheckBox) row(tree, person).findViewById(R.id.cb_select_tree)).performClick();
        tap(picker.findViewById(R.id.other));
        host.settle();
    }

    @Test
    public void mentionAColleagueInAPost() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        SentFriendsActivity sent = newPost(f);
        tap(sent.findViewById(R.id.tixing));
        pick(host.waitFor(DepartListActivity.class), "赵六");
        // Picked names come back with a trailing comma, so 赵六 shows as 赵六,.
        assertEquals("赵六,", ((TextView) sent.findViewById(R.id.tixing)).getText().toString());
        ((EditText) sent.findViewById(R.id.mark)).setText("赵六请看新的材料计划");
        tap(sent.findViewById(R.id.send));
        host.runUntil(sent::isFinishing, 10000);
        // 赵六 is told
        FriendsActivity his = circle("zhaoliu", "Zl@123456", asList("赵六请看新的材料计划", P3, P2, P1));
        // 2条新消息: the mention adds to the one unread notification seen in
        // seeNotificationsAboutMyPosts.
        host.runUntil(() -> "2条新消息".equals(((TextView) his.findViewById(R.id.msg)).getText().toString()), 5000);
        tap(his.findViewById(R.id.layout_msg));
        FriendsMsgListActivity msgs = host.waitFor(FriendsMsgListActivity.class);
        View list = msgs.findViewById(R.id.recyclerview);
        host.runUntil(() -> texts(list, R.id.text).size() == 2, 5000);
        // The mention is listed first, with the post's text.
        assertEquals("赵六请看新的材料计划", texts(list, R.id.text).get(0));
    }

    @Test
    public void chooseWhoCannotSeeAPost() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        SentFriendsActivity sent = newPost(f);
        tap(sent.findViewById(R.id.layout_sheikan));
        WhoSeeActivity who = host.waitFor(WhoSeeActivity.class);
        // layout4 selects the option that the post screen later labels 谁不可以看, and textx4 then
        // opens its person list.
        tap(who.findViewById(R.id.layout4));
        host.idle();
        tap(who.findViewById(R.id.textx4));
        pick(host.waitFor(BookListActivity.class), "赵六");
        // The picked person appears on the visibility screen in the same comma form as mentions.
        assertEquals("赵六,", ((TextView) who.findViewById(R.id.reslut4)).getText().toString());
        host.idle();
        tap(who.findViewById(R.id.send));
        host.settle();
        // Confirming carries both the option label and the chosen names back to the post screen.
        assertEquals("谁不可以看", ((TextView) sent.findViewById(R.id.sheikan)).getText().toString());
        assertEquals("赵六,", ((TextView) sent.findViewById(R.id.sheikanResult)).getText().toString());
        ((EditText) sent.findViewById(R.id.mark)).setText("周五聚餐");
        tap(sent.findViewById(R.id.send));
        host.runUntil(sent::isFinishing, 10000);
        host.settle();
        feed(f, asList("周五聚餐", P2, P1));
        // 赵六 does not see it
        circle("zhaoliu", "Zl@123456", asList(P3, P2, P1));
    }

    @Test
    public void shareALinkToTheWorkCircle() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        tap(f.findViewById(R.id.add_scan));
        tap(find(host.dialog().getWindow().getDecorView(), "分享链接"));
        SentWebFriendsActivity web = host.waitFor(SentWebFriendsActivity.class);
        // Opened without shared content, the screen toasts that the type is unsupported but stays
        // open.
        assertEquals("暂不支持此类型！", host.lastToast());
        tap(web.findViewById(R.id.send));
        assertEquals("请输入您的想法！", host.lastToast());
        // shared from another app: the link is taken into the text
        String link = AppHost.SERVER_URL + "h5/news.html";
        // Starts the screen as an ACTION_SEND target. Of the text 工地新闻 followed by the link, only
        // the link is kept in mark.
        SentWebFriendsActivity shared = host.start(SentWebFriendsActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_TEXT, "工地新闻 " + link));
        assertEquals(link, ((EditText) shared.findViewById(R.id.mark)).getText().toString());
        tap(shared.findViewById(R.id.send));
        host.runUntil(shared::isFinishing, 10000);
        // The shared link becomes the text of the newest post in zhangsan's feed.
        circle("zhangsan", "Zs@123456", asList(link, P2, P1));
    }

    @Test
    public void newPostsRedDotOnDiscover() {
        MainActivity main = discover("zhangsan", "Zs@123456");
        // Both redmsg and msg3 flag unseen posts on the main screen, and visiting the feed clears
        // both.
        host.runUntil(() -> main.findViewById(R.id.redmsg).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.msg3).getVisibility());
        tap(main.findViewById(R.id.quan));
        feed(host.waitFor(FriendsActivity.class), asList(P2, P1));
        host.back();
        host.runUntil(() -> main.findViewById(R.id.redmsg).getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, main.findViewById(R.id.redmsg).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.msg3).getVisibility());
    }

    @Test
    public void recommendedAndPlatformApps() {
        MainActivity main = discover("zhangsan", "Zs@123456");
        tap(main.findViewById(R.id.yingyong));
        // The apps control opens a dialog whose two entries, 推荐应用 and 平台应用, lead to separate
        // lists.
        tap(find(host.dialog().getWindow().getDecorView(), "推荐应用"));
        FindActivity apps = host.waitFor(FindActivity.class);
        View list = apps.findViewById(R.id.xrecyclerview);
        host.runUntil(() -> texts(list, R.id.text1).size() == 2, 5000);
        assertEquals(asList("智慧工地", "施工资料"), texts(list, R.id.text1));
        tap(find(list, "智慧工地"));
        assertEquals("智慧工地", ((TextView) host.waitFor(AppInfoActivity.class).findViewById(R.id.appinfo_name)).getText().toString());
        // Two backs: one leaves the app info screen, the other the recommended list.
        host.back();
        host.back();
        tap(main.findViewById(R.id.yingyong));
        tap(find(host.dialog().getWindow().getDecorView(), "平台应用"));
        FindActivity platform = host.waitFor(FindActivity.class);
        host.runUntil(() -> !texts(platform.findViewById(R.id.xrecyclerview), R.id.text1).isEmpty(), 5000);
        assertEquals(asList("培训考试"), texts(platform.findViewById(R.id.xrecyclerview), R.id.text1));
    }

    @Test
    public void browseAndSearchPartnerPlatforms() {
        host.login("zhangsan", "Zs@123456");
        // A bare AppCompatActivity hosts FindFragment. commitNow attaches it synchronously, so its
        // views can be found right after.
        AppCompatActivity page = host.start(AppCompatActivity.class, new Intent());
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment()).commitNow();
        View list = page.findViewById(R.id.xrecyclerview);
        host.runUntil(() -> texts(list, R.id.text1).size() == 3, 5000);
        // Unfiltered, the list shows all three apps; the search below narrows it to one.
        assertEquals(asList("智慧工地", "施工资料", "培训考试"), texts(list, R.id.text1));
        EditText search = page.findViewById(R.id.filter_edit);
        search.setText("培训");
        // The query is submitted through the search editor action.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        host.runUntil(() -> texts(list, R.id.text1).size() == 1, 5000);
        assertEquals(asList("培训考试"), texts(list, R.id.text1));
        tap(find(list, "培训考试"));
        // Tapping a partner app from this list opens AppInfo3Activity.
        host.waitFor(AppInfo3Activity.class);
    }

    @Test
    public void photosNeedThePermissionAndStopAtNine() {
        FriendsActivity f = circle("zhangsan", "Zs@123456", asList(P2, P1));
        tap(f.findViewById(R.id.add_scan));
        tap(find(host.dialog().getWindow().getDecorView(), "从相册选择"));
        // Answers the feed's last permission request with two denials, which triggers the refusal
        // toast.
        ShadowActivity.PermissionsRequest asked = shadowOf(f).getLastRequestedPermission();
        f.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了「图片选择和拍照」所需要的相关权限!", host.lastToast());
        ArrayList<String> nine = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Nine paths that need not exist, passed under the extra key DATE.
            nine.add("/sdcard/DCIM/p" + i + ".jpg");
        }
        SentFriendsActivity sent = host.start(SentFriendsActivity.class, new Intent().putStringArrayListExtra("DATE", nine));
        RecyclerView grid = sent.findViewById(R.id.recyclerview);
        // Position 9 is the tenth item, the one after the nine photos. Tapping its img is refused
        // at the limit of nine.
        host.runUntil(() -> grid.findViewHolderForAdapterPosition(9) != null, 3000);
        tap(grid.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.img));
        assertEquals("最多添加9张图片！", host.lastToast());
    }

    @Test
    public void ownPostDeletesFromItsDetailPageAndItsNotificationsLeadNowhere() {
        FriendsActivity f = circle("zhaoliu", "Zl@123456", asList(P3, P2, P1));
        tap(f.findViewById(R.id.header));
        FriendsMsgListActivity msgs = host.waitFor(FriendsMsgListActivity.class);
        tap(seen(msgs.findViewById(R.id.recyclerview), "张三"));
        FriendsMsgDetialActivity post = host.waitFor(FriendsMsgDetialActivity.class);
        // zhaoliu owns P1, so its detail page offers delete once it has loaded.
        host.runUntil(() -> post.findViewById(R.id.delet).getVisibility() == View.VISIBLE, 5000);
        tap(post.findViewById(R.id.delet));
        host.runUntil(post::isFinishing, 5000);
        assertTrue(post.isFinishing());
        host.settle();
        // the list on screen still shows the notification; the post behind it is gone
        tap(find(msgs.findViewById(R.id.recyclerview), "张三"));
        host.waitFor(FriendsMsgDetialActivity.class);
        host.runUntil(() -> "此数据已被删除！".equals(host.lastToast()), 5000);
        assertEquals("此数据已被删除！", host.lastToast());
        host.back();
        host.back();
        AppHost.pull(f.findViewById(R.id.swipe_ly));
        // After the refresh, zhaoliu's feed lacks P1.
        assertEquals(asList(P3, P2), feed(f, asList(P3, P2)));
    }
}
