/*
 * Robolectric tests that drive the real-name authentication screens against the stub server. setUp
 * builds a fresh AppHost and MeSupport for every test, and tearDown stops the host. Each test logs
 * in, either directly or through MeSupport.info, clicks through screens that host.waitFor hands
 * back, and polls asynchronous updates with host.runUntil and a timeout in milliseconds. What the
 * server recorded is read back through the app's own Retrofit API (serverCard, serverAuthStatus),
 * so tests check the stored state as well as the screen. photos writes two card images and an
 * Intent holding their paths, so a card-reading screen can start without the capture step.
 */
package com.fenrator.hhh.h5new.jobs.me;

import static com.fenrator.hhh.h5new.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.webkit.WebView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.AndroidtoJs;
import com.fenrator.hhh.h5new.home.baiduface.Face5Activity;
import com.fenrator.hhh.h5new.me.MeInfoActivity;
import com.fenrator.hhh.h5new.me.authentication.ApplyActivity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResultActivity;
import com.fenrator.hhh.h5new.me.authentication.IDCardActivity;
import com.fenrator.hhh.h5new.me.authentication.IDCardInfo2Activity;
import com.fenrator.hhh.h5new.me.authentication.IDCardInfoActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetIdCardInfoRsq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/** Real-name authentication, as far as the face check's licence lets it run. */
@RunWith(RobolectricTestRunner.class)
public class AuthJobsTest {
    /**
     * Recreated in setUp and stopped in tearDown for each test. Every screen, login and poll goes
     * through it.
     */
    private AppHost host;
    private MeSupport me;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        me = new MeSupport(host);
        // The Robolectric application. It supplies the files directory for photos and the Context
        // for the intents built here.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The card the server holds for the logged-in user (its next read). */
    private static BaseBeanRsp<GetIdCardInfoRsq> serverCard() {
        // blockingFirst turns the API's Observable into a synchronous read, so the assertion sees
        // the server's state at that moment. Tests use data.idCard when a card was stored, and
        // null data when nothing was recognised.
        return RetrofitUtils.createApi().newAuthCardInfo(new CommonsysReq()).blockingFirst();
    }

    private static int serverAuthStatus() {
        // Same blocking read through the user endpoint. Only authStatus is kept, and tests expect
        // 0 after a cancellation or a refused face check.
        return RetrofitUtils.createApi().userJwt(new UserLoginReq()).blockingFirst().data.authStatus;
    }

    /** Two photos placed where IDCardActivity keeps them, as it hands them on. */
    private Intent photos(Class<?> next) throws Exception {
        // The files are always named front.jpg and back.jpg in the files directory. A second call
        // overwrites the first call's images, which unrecognisedOrUnreadCardCannotBeConfirmed
        // relies on when it starts a second screen.
        Intent intent = new Intent(app, next);
        for (String side : new String[]{"front", "back"}) {
            File f = new File(app.getFilesDir(), side + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A plain grey picture at JPEG quality 90 carries no printed fields, so
                // recognition finds nothing on it unless a test draws over the file afterwards.
                AppHost.picture(Color.GRAY).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // The extra key is the side's name, so photos(X) yields "front" → …/files/front.jpg
            // and "back" → …/files/back.jpg, the keys the card screens read.
            intent.putExtra(side, f.getPath());
        }
        return intent;
    }

    @Test
    public void openRealNameAuthenticationByStatus() {
        // lisi is not yet verified, so the auth row leads to the capture screen. Compare zhangsan
        // in viewMyRealNameResultAndRedoIt, who lands on the result screen.
        MeInfoActivity info = me.info("lisi", "Ls@123456");
        assertEquals("未认证", text(info.getWindow().getDecorView(), R.id.auth));
        info.findViewById(R.id.ll_auth).performClick();
        host.waitFor(IDCardActivity.class);

        // a page asks for a verified person's result through the bridge
        ActivityWebView page = host.start(ActivityWebView.class, new Intent().putExtra("URL", AppHost.SERVER_URL + "h5/auth.html"));
        // The shadow returns the object the page registered under the JavaScript name "android",
        // so the test can call it exactly as the page's script would.
        AndroidtoJs bridge = (AndroidtoJs) shadowOf((WebView) page.findViewById(R.id.web_base)).getJavascriptInterface("android");
        // The second argument reaches the result screen as its "personId" extra, which the next
        // assertion checks.
        bridge.personAuth("1", "u1");
        AuthenticationResultActivity result = host.waitFor(AuthenticationResultActivity.class);
        assertEquals("u1", result.getIntent().getStringExtra("personId"));
        // The result fields fill in only after a server reply, so the test polls for the name for
        // up to 5 seconds before checking the ID number.
        host.runUntil(() -> "张三".equals(text(result.getWindow().getDecorView(), R.id.name)), 5000);
        assertEquals("440106199001010011", text(result.getWindow().getDecorView(), R.id.idCard));
    }

    @Test
    public void photographBothSidesOfMyIdCard() {
        MeInfoActivity info = me.info("lisi", "Ls@123456");
        info.findViewById(R.id.ll_auth).performClick();
        IDCardActivity capture = host.waitFor(IDCardActivity.class);
        // Each side gets a different colour so the check after next can tell whether front and
        // back were swapped on the way.
        me.photograph(capture, R.id.iv_front, Color.BLUE);
        me.photograph(capture, R.id.iv_back, Color.GREEN);
        capture.findViewById(R.id.next).performClick();

        IDCardInfo2Activity next = host.waitFor(IDCardInfo2Activity.class);
        Bitmap front = BitmapFactory.decodeFile(next.getIntent().getStringExtra("front"));
        Bitmap back = BitmapFactory.decodeFile(next.getIntent().getStringExtra("back"));
        // A channel threshold is used rather than exact equality, so small shifts in colour from
        // re-encoding still pass. Pixel (5,5) is read from each decoded file.
        assertTrue(Color.blue(front.getPixel(5, 5)) > 200 && Color.green(back.getPixel(5, 5)) > 200);
        assertTrue(capture.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recogniseMyIdCardAndConfirmMyName() throws Exception {
        host.login("lisi", "Ls@123456");
        // both sides of a card, printed with its fields
        Intent photos = photos(IDCardInfo2Activity.class);
        // One row per side: three text lines for the front and two for the back.
        String[][] sides = {{"姓名 李四", "性别 女  民族 汉", "公民身份号码 440305199205060022"},
                {"签发机关 深圳市公安局南山分局", "有效期限 2021.05.06-2041.05.06"}};
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        for (int i = 0; i < 2; i++) {
            // Each side is a 900×560 white bitmap. Text is 48 px, starting 40 px from the left,
            // with baselines at 120, 240 and 360 (120 + line × 120).
            Bitmap b = Bitmap.createBitmap(900, 560, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(b);
            canvas.drawColor(Color.WHITE);
            for (int line = 0; line < sides[i].length; line++) {
                canvas.drawText(sides[i][line], 40, 120 + line * 120, paint);
            }
            // i == 0 writes the front file and i == 1 the back one, at the paths photos put in the
            // Intent.
            try (FileOutputStream out = new FileOutputStream(photos.getStringExtra(i == 0 ? "front" : "back"))) {
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        IDCardInfo2Activity card = host.start(IDCardInfo2Activity.class, photos);
        View v = card.getWindow().getDecorView();
        // Recognition runs on these rendered bitmaps, so the wait here is longer (15 seconds) than
        // the 5 seconds used for plain server replies.
        host.runUntil(() -> "李四".equals(text(v, R.id.name)), 15000);
        assertEquals("女", text(v, R.id.gender));
        assertEquals("440305199205060022", text(v, R.id.idCard));
        assertEquals("2021.05.06-2041.05.06", text(v, R.id.expiryDate));
        // The recognised number is also stored on the server, not only shown.
        assertEquals("440305199205060022", serverCard().data.idCard);

        card.findViewById(R.id.confirm).performClick();
        // Confirming passes the recognised name on, and the apply screen displays it.
        ApplyActivity apply = host.waitFor(ApplyActivity.class);
        assertEquals("李四", text(apply.getWindow().getDecorView(), R.id.name));
    }

    @Test
    public void viewMyRealNameResultAndRedoIt() {
        // zhangsan is already verified, so the same row opens the result screen instead of
        // capture.
        MeInfoActivity info = me.info("zhangsan", "Zs@123456");
        assertEquals("已认证", text(info.getWindow().getDecorView(), R.id.auth));
        info.findViewById(R.id.ll_auth).performClick();
        AuthenticationResultActivity result = host.waitFor(AuthenticationResultActivity.class);
        View v = result.getWindow().getDecorView();
        host.runUntil(() -> "张三".equals(text(v, R.id.name)), 5000);
        assertEquals("已认证", text(v, R.id.tv_status));
        assertEquals("男", text(v, R.id.sex));
        assertEquals("居民身份证", text(v, R.id.card_type));
        assertEquals("440106199001010011", text(v, R.id.idCard));
        assertEquals("2026-11-20 09:00:00", text(v, R.id.time));

        result.findViewById(R.id.confirm).performClick();
        IDCardActivity capture = host.waitFor(IDCardActivity.class);
        // The result screen's confirm restarts capture with "reAuth" true. With that flag, next
        // leads to IDCardInfoActivity rather than the IDCardInfo2Activity seen in the first-time
        // path.
        assertTrue(capture.getIntent().getBooleanExtra("reAuth", false));
        me.photograph(capture, R.id.iv_front, Color.BLUE);
        me.photograph(capture, R.id.iv_back, Color.GREEN);
        capture.findViewById(R.id.next).performClick();
        host.waitFor(IDCardInfoActivity.class);
        // plain coloured photos: nothing is read on them
        host.runUntil(() -> "未识别到身份证信息，请重新拍摄".equals(host.lastToast()), 15000);
        // runUntil only waits; it does not fail on timeout. This assertion is what turns a timeout
        // into a failing test.
        assertEquals("未识别到身份证信息，请重新拍摄", host.lastToast());
    }

    @Test
    public void cancelMyRealNameVerification() {
        MeInfoActivity info = me.info("zhangsan", "Zs@123456");
        info.findViewById(R.id.ll_auth).performClick();
        AuthenticationResultActivity result = host.waitFor(AuthenticationResultActivity.class);
        result.findViewById(R.id.other).performClick();
        // The cancel button first asks for confirmation in a dialog, and nothing changes until
        // enter is pressed.
        assertEquals("确定要取消实名认证？", text(host.dialog().getWindow().getDecorView(), R.id.title));
        host.dialog().findViewById(R.id.enter).performClick();
        host.runUntil(result::isFinishing, 5000);
        assertEquals("操作成功", host.lastToast());
        // Status 0 on the server matches the "未认证" label that the profile shows after returning
        // below.
        assertEquals(0, serverAuthStatus());

        me.backTo(info);
        // The label refreshes only after returning to the profile, so it is polled rather than
        // read once.
        host.runUntil(() -> "未认证".equals(text(info.getWindow().getDecorView(), R.id.auth)), 5000);
        assertEquals("未认证", text(info.getWindow().getDecorView(), R.id.auth));
    }

    /** The face check runs up to the vendor SDK, which has no licence here and refuses the face. */
    @Test
    public void faceCheckStopsAtTheMissingFaceLicence() {
        host.login("lisi", "Ls@123456");
        ApplyActivity apply = host.start(ApplyActivity.class, new Intent().putExtra("name", "李四"));
        apply.findViewById(R.id.confirm).performClick();
        Face5Activity face = host.waitFor(Face5Activity.class);
        // The face step ends without a match, and the server status stays 0.
        host.faceTimedOut(face);
        assertEquals(0, serverAuthStatus());
    }

    // ---- rules and error paths

    @Test
    public void idCardCaptureNeedsBothSidesAndShowsARetake() {
        host.login("lisi", "Ls@123456");
        IDCardActivity capture = host.start(IDCardActivity.class, new Intent());
        capture.findViewById(R.id.next).performClick();
        // With neither photo taken, the front side is asked for first. Its toast comes before the
        // back side's.
        assertEquals("请上传人像面", host.lastToast());
        // host.idle runs pending main-looper work before the next photo, so the earlier toast and
        // click are settled.
        host.idle();
        me.photograph(capture, R.id.iv_front, Color.BLUE);
        capture.findViewById(R.id.next).performClick();
        assertEquals("请上传国徽面", host.lastToast());
        // A missing side keeps the capture screen open, unlike the successful next in
        // photographBothSidesOfMyIdCard.
        assertFalse(capture.isFinishing());

        // a retake is written to the same file, and the preview loads it again
        ImageView front = capture.findViewById(R.id.iv_front);
        Drawable first = front.getDrawable();
        host.idle();
        me.photograph(capture, R.id.iv_front, Color.RED);
        // Only the instance is compared: a new Drawable shows the preview was reloaded from the
        // rewritten file.
        assertNotSame(first, front.getDrawable());
    }

    @Test
    public void unrecognisedOrUnreadCardCannotBeConfirmed() throws Exception {
        host.login("wangwu", "Ww@123456");
        IDCardInfo2Activity card = host.start(IDCardInfo2Activity.class, photos(IDCardInfo2Activity.class));
        // When recognition fails, the confirm button is hidden (INVISIBLE, not GONE). That is the
        // signal polled for, with a 20-second limit.
        host.runUntil(() -> card.findViewById(R.id.confirm).getVisibility() == View.INVISIBLE, 20000);
        assertEquals("未识别到身份证信息，请重新拍摄", host.lastToast());
        assertNull(serverCard().data);

        // the server cannot be reached: no name comes back, and confirm refuses to go on
        Constants.URL = "http://" + StubServer.host() + ":9/";
        // The API object is rebuilt after Constants.URL changes, because calls made through
        // App.api use the base address it was created with.
        App.api = RetrofitUtils.createApi();
        IDCardInfo2Activity unread = host.start(IDCardInfo2Activity.class, photos(IDCardInfo2Activity.class));
        host.runUntil(() -> "服务连接失败！".equals(host.lastToast()), 5000);
        unread.findViewById(R.id.confirm).performClick();
        // No name came back from the server, so confirm refuses with a toast and the screen stays
        // open.
        assertEquals("请确认您的真实姓名！", host.lastToast());
        assertFalse(unread.isFinishing());
    }
}
