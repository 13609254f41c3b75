/*
 * Drives the address-book tab end to end under Robolectric. Each test logs in through a fresh
 * AppHost, opens the contacts list with book(), then taps through to one of four places: a
 * person's details, the organisation tree, the QR scan screen or the invite-code screen. It checks
 * the texts shown, the intents started and the toasts. The host is created in setUp and stopped in
 * tearDown, so no screen state carries between tests. The scan test feeds the scanner a camera
 * frame holding a QR code of INVITE, and the invite test decodes the shown QR bitmap back, so both
 * directions must agree on that one string.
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
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.MainWebActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.book.BookAddActivity;
import com.fenrator.hhh.h5new.book.PersonInfoActivity;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.qrCode.QRWxCodeActivity;
import com.fenrator.hhh.h5new.me.BookTreeListActivity;
import com.fenrator.hhh.h5new.me.InviteCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import zbar.CaptureActivity;

/** The address book, seen by 李四 of 示例云科技 on the web main screen. */
@RunWith(RobolectricTestRunner.class)
public class BookJobsTest {
    /**
     * Expected name-cell texts as texts() reads them from R.id.tvName: the name and the phone
     * number joined by a newline. The organisation row reads as its label plus an empty part after
     * the newline.
     */
    private static final String LISI = "李四\n13800000002", WANGWU = "王五\n13800000003";
    /**
     * The invitation link that both QR tests compare against. The invite screen's encoded text and
     * the scanner's forwarded URL must match it exactly, parameter order included.
     */
    private static final String INVITE = AppHost.SERVER_URL + "h5/invitation?unitName=示例云科技有限公司&unitId=c2"
            + "&managementId=d21&inviteesId=u2&systemCode=YOUR_SYSTEM_CODE";
    /**
     * Rebuilt in setUp for each test; every helper call in the tests goes through it.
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

    /** MW/通讯录 with the contacts loaded. */
    private View book() {
        // book() waits for the navigation entry before tapping it, then waits until the list shows
        // exactly three name cells: two contacts plus the organisation row. The decor view is
        // returned so callers can search the whole screen, including buttons outside the list.
        MainWebActivity main = (MainWebActivity) host.login("lisi", "Ls@123456");
        host.runUntil(() -> find(main.findViewById(R.id.navigation), "通讯录") != null, 5000);
        tap(find(main.findViewById(R.id.navigation), "通讯录"));
        // The null check comes first because the list view only exists once the tab's content is
        // in place; reading its cells before that would fail.
        host.runUntil(() -> main.findViewById(R.id.rv) != null
                && texts(main.findViewById(R.id.rv), R.id.tvName).size() == 3, 5000);
        return main.getWindow().getDecorView();
    }

    @Test
    public void browseAndFilterContacts() {
        View page = book();
        View rv = page.findViewById(R.id.rv);
        // The organisation row comes last with empty job text, so both columns keep three entries
        // in the same order.
        assertEquals(asList(LISI, WANGWU, "组织架构\n"), texts(rv, R.id.tvName));
        assertEquals(asList("\n工程师", "\n产品经理", "\n"), texts(rv, R.id.job));
        EditText filter = page.findViewById(R.id.filter_edit);
        // "ww" leaves only 王五, so the filter matches name initials as well as the characters
        // themselves; "李" then matches by character.
        filter.setText("ww");
        // idle() lets the filter's posted work run before the list is read again.
        host.idle();
        assertEquals(asList(WANGWU), texts(rv, R.id.tvName));
        filter.setText("李");
        host.idle();
        assertEquals(asList(LISI), texts(rv, R.id.tvName));
        // An empty filter brings back all three rows, the organisation entry included.
        filter.setText("");
        host.idle();
        assertEquals(3, texts(rv, R.id.tvName).size());
    }

    @Test
    public void viewAColleagueAndCallThem() {
        // The cell is found by its full name-and-phone text, which opens that contact's person
        // screen.
        tap(find(book().findViewById(R.id.rv), WANGWU));
        PersonInfoActivity person = host.waitFor(PersonInfoActivity.class);
        // The fields fill in after the screen opens, so the test waits for a non-empty name before
        // reading any of them.
        host.runUntil(() -> ((TextView) person.findViewById(R.id.name)).getText().length() > 0, 5000);
        assertEquals("王五", ((TextView) person.findViewById(R.id.name)).getText().toString());
        assertEquals("产品经理", ((TextView) person.findViewById(R.id.part)).getText().toString());
        assertEquals("13800000003", ((TextView) person.findViewById(R.id.phoneNum)).getText().toString());
        // The person's units arrive separately from the name fields; exactly two are expected, in
        // this order.
        host.runUntil(() -> texts(person.findViewById(R.id.recyclerview), R.id.unitName).size() == 2, 5000);
        assertEquals(asList("示例建设集团有限公司", "示例云科技有限公司"), texts(person.findViewById(R.id.recyclerview), R.id.unitName));
        tap(person.findViewById(R.id.tel));
        // The phone button starts an ACTION_DIAL intent, which opens the dialer with the number
        // filled in and needs no call permission.
        Intent dial = shadowOf(person).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000003", dial.getDataString());
    }

    @Test
    public void browseTheOrganisationTree() {
        // The organisation row opens the tree screen, which first shows only the department node,
        // collapsed.
        tap(find(book().findViewById(R.id.rv), "组织架构"));
        BookTreeListActivity tree = host.waitFor(BookTreeListActivity.class);
        View list = tree.findViewById(R.id.recyclerView);
        host.runUntil(() -> find(list, "研发部") != null, 5000);
        assertEquals(asList("研发部"), texts(list, R.id.id_treenode_label));
        tap(find(list, "研发部"));
        host.idle();
        // Expanding the department inserts its two members directly beneath it in the same list.
        assertEquals(asList("研发部", LISI, WANGWU), texts(list, R.id.id_treenode_label));
        tap(find(list, WANGWU));
        PersonInfoActivity person = host.waitFor(PersonInfoActivity.class);
        // The member's id reaches the person screen through the ucenterId extra; u3 is the id
        // expected for the second contact.
        assertEquals("u3", person.getIntent().getStringExtra("ucenterId"));
    }

    @Test
    public void scanAnInvitationCodeToJoin() throws Exception {
        // Granting the camera permission first lets the scan screen open its camera without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(find(book(), "添加同事"));
        BookAddActivity add = host.waitFor(BookAddActivity.class);
        tap(add.findViewById(R.id.bookscan));
        QRWxCodeActivity scan = host.waitFor(QRWxCodeActivity.class);
        assertEquals("扫码添加", ((TextView) scan.findViewById(R.id.title)).getText().toString());
        // the preview surface comes up, the camera opens and hands a frame showing the code
        scan.surfaceCreated(((SurfaceView) scan.findViewById(R.id.preview_view)).getHolder());
        // The camera sits in a private field of the scanner's base class, so it is read by
        // reflection to drive its preview callback.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(scan);
        // The code is drawn half the preview height on a side; for a 480-high preview that is a
        // 240 x 240 matrix, which fits inside the frame with room to spare.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(INVITE, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        // the code sits in the middle of the frame, inside the scan box
        int x0 = (size.width - code.getWidth()) / 2, y0 = (size.height - code.getHeight()) / 2;
        // The buffer is NV21 sized: width*height luma bytes plus half as many chroma bytes. For
        // 640 x 480 that is 307200 + 153600 = 460800 bytes. Only the luma plane is written below;
        // the chroma bytes stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                boolean in = x >= x0 && x < x0 + code.getWidth() && y >= y0 && y < y0 + code.getHeight();
                // Dark modules become 0 and everything else 255, giving full contrast; pixels
                // outside the code's box are white.
                frame[y * size.width + x] = (byte) (in && code.get(x - x0, y - y0) ? 0 : 255);
            }
        }
        // Delivering the frame starts decoding; reading the invitation should open the web screen
        // with the decoded link as its URL extra.
        shadowOf(camera).invokePreviewCallback(frame);
        ActivityWebView web = host.waitFor(ActivityWebView.class);
        assertEquals(INVITE, web.getIntent().getStringExtra("URL"));
    }

    @Test
    public void inviteToMyOrganisationByCodeAndWeChat() throws Exception {
        tap(find(book(), "添加同事"));
        // The yao_code entry opens the invite-code screen for the logged-in user's unit.
        tap(host.waitFor(BookAddActivity.class).findViewById(R.id.yao_code));
        InviteCodeActivity invite = host.waitFor(InviteCodeActivity.class);
        TextView company = invite.findViewById(R.id.company);
        host.runUntil(() -> company.getText().length() > 0, 5000);
        assertEquals("示例云科技有限公司", company.getText().toString());
        assertEquals("扫一扫或分享好友邀请加入组织", ((TextView) invite.findViewById(R.id.text)).getText().toString());
        ImageView qr = invite.findViewById(R.id.QRimgae);
        // The QR image is set only after the unit data arrives, so the test waits until a bitmap
        // drawable is in place before reading pixels.
        host.runUntil(() -> qr.getDrawable() instanceof BitmapDrawable, 5000);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // The bitmap's ARGB pixels are decoded with ZXing. The result must equal INVITE exactly,
        // which also checks that the Chinese unit name survived encoding.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals(INVITE, read);
        // the page names the company with its code; an unknown name says so
        String page = new String(Phone.fetch(new URI(read).toASCIIString()), StandardCharsets.UTF_8);
        // The page itself is passed as the assertion message, so a failure shows what was actually
        // served.
        assertTrue(page, page.contains("<p>邀请您加入示例云科技有限公司</p><p>企业码：100002</p>"));
        assertTrue(new String(Phone.fetch(AppHost.SERVER_URL + "h5/invitation?unitName=x"), StandardCharsets.UTF_8)
                .contains("未找到该企业：x"));
        // With no package of that name installed, the share button only shows a toast asking to
        // install the client.
        tap(invite.findViewById(R.id.btn));
        assertEquals("请您先安装微信客户端！", host.lastToast());
        // with WeChat installed the link goes to its share screen
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package with that name makes the next tap take the share path instead of
        // the toast.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        host.idle();
        tap(invite.findViewById(R.id.btn));
        // The share goes out wrapped in a chooser. The real intent is its EXTRA_INTENT, aimed at a
        // specific image-share component and carrying the link as EXTRA_TEXT.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals(INVITE, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
