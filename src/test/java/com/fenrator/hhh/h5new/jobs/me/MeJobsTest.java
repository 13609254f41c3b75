/*
 * Robolectric tests for the profile tab and the screens it opens: personal info, avatar, phone
 * number, organisation code, sharing, feedback and settings. Each test gets a fresh AppHost and
 * MeSupport, and the host is stopped afterwards. Screens are reached through MeSupport.meTab or
 * MeSupport.info, which log in as the given account, or by host.start after host.login. Tests then
 * check on-screen text, toasts, dialogs, the next started Intent, shared preferences and the stub
 * server's records (avatar images, SMS codes, feedback). A QR image is checked by decoding it with
 * me.qr. The settings helper opens SettingActivity from the tab. The tests after the divider cover
 * validation and server refusals.
 */
package com.fenrator.hhh.h5new.jobs.me;

import static com.fenrator.hhh.h5new.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.CancleDialog;
import com.fenrator.hhh.h5new.dialog.CenterDialog;
import com.fenrator.hhh.h5new.dialog.QRcodeDialog;
import com.fenrator.hhh.h5new.dialog.SuggestDialog;
import com.fenrator.hhh.h5new.home.PhotoDetailActivity;
import com.fenrator.hhh.h5new.me.AboutMeActivity;
import com.fenrator.hhh.h5new.me.BindNewPhoneActivity;
import com.fenrator.hhh.h5new.me.BindPhoneActivity;
import com.fenrator.hhh.h5new.me.CompanyCodeActivity;
import com.fenrator.hhh.h5new.me.FontSizeAcivity;
import com.fenrator.hhh.h5new.me.MeFragment;
import com.fenrator.hhh.h5new.me.MeInfoActivity;
import com.fenrator.hhh.h5new.me.SettingActivity;
import com.fenrator.hhh.h5new.me.TuijianActivity;
import com.fenrator.hhh.h5new.me.XieyiMeActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.hhhapp.photochoice.BGAPhotoPickerActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The 我的 tab, profile, phone, organisation code and settings. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Recreated in setUp and stopped in tearDown, so each test starts from its own login.
     */
    private AppHost host;
    private MeSupport me;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        me = new MeSupport(host);
        // The Robolectric application. It supplies package info, cache directory, preferences,
        // permissions and the broadcasts it has seen.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void myProfileSummary() throws Exception {
        View tab = me.meTab("lisi", "Ls@123456");
        assertEquals("李四", text(tab, R.id.name));
        assertEquals("用户码： U0002", text(tab, R.id.part));
        assertEquals("示例云科技有限公司", text(tab, R.id.company));
        // The expected version is read from the package manager, so the test follows whatever
        // versionName the build declares instead of hardcoding it.
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, text(tab, R.id.versionname));
        // showedToast checks every toast shown so far, not just the last one. The tab shows this
        // toast when step counting is unavailable, which is the case under Robolectric.
        assertTrue(ShadowToast.showedToast("手机暂不支持计步功能"));
    }

    @Test
    public void recommendTheApp() throws Exception {
        me.meTab("lisi", "Ls@123456").findViewById(R.id.tui_layout).performClick();
        TuijianActivity page = host.waitFor(TuijianActivity.class);
        String url = AppHost.SERVER_URL + "h5/appDownload.html";
        // The QR image on the recommend page must decode to the download page's URL on the stub
        // server.
        assertEquals(url, me.qr(page.findViewById(R.id.QRimgae)));
        // the page names the latest version and links its APK
        String apk = AppHost.SERVER_URL + "uploadfiles/HHH.H5YUN.NEW/59.apk";
        // The page is fetched straight from the stub server to check that it links the APK the
        // test expects.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<p>最新版本：59</p><a href=\"" + apk + "\">"));
        }
        assertEquals("application/vnd.android.package-archive", new URL(apk).openConnection().getContentType());

        page.findViewById(R.id.btn).performClick();
        // Before the share target's package is installed, the button only shows this toast and
        // starts nothing.
        assertEquals("请您先安装微信客户端！", host.lastToast());
        AppHost.installed("com.tencent.mm");
        host.idle();
        page.findViewById(R.id.btn).performClick();
        // The started Intent wraps the real share Intent in EXTRA_INTENT, as a chooser does. The
        // inner Intent names the share component and carries the URL as text.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewMyPersonalInfo() {
        MeInfoActivity info = me.info("lisi", "Ls@123456");
        assertEquals("个人信息", text(info.getWindow().getDecorView(), R.id.title));
        View v = info.getWindow().getDecorView();
        assertEquals("lisi", text(v, R.id.name));
        assertEquals("李四", text(v, R.id.myname));
        assertEquals("女", text(v, R.id.sex));
        assertEquals("13800000002", text(v, R.id.tel));
        assertEquals("未认证", text(v, R.id.auth));
        // The phone-change row is visible and the bind row hidden, because this account already
        // has a number (see tel above).
        assertEquals(View.VISIBLE, v.findViewById(R.id.update).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.bind).getVisibility());
    }

    @Test
    public void showMyQrCard() {
        MeInfoActivity info = me.info("lisi", "Ls@123456");
        info.findViewById(R.id.code).performClick();
        Dialog card = host.dialog();
        assertTrue(card instanceof QRcodeDialog);
        // The personal QR card encodes the account name, not the display name.
        assertEquals("lisi", me.qr(card.findViewById(R.id.QRimgae)));
    }

    @Test
    public void changeMyAvatarFromTheAlbum() throws Exception {
        // Storage and camera permissions are granted first, so the avatar dialog can open the
        // album without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MeInfoActivity info = me.info("lisi", "Ls@123456");
        // A 404 before the upload shows that the 200 later on comes from this test and not from
        // earlier state.
        assertEquals(404, avatar("u2").getResponseCode());
        File photo = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A red PNG stands in for the album photo. Its colour is checked again after crop and
            // upload.
            AppHost.picture(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        info.findViewById(R.id.info).performClick();
        host.dialog().findViewById(R.id.xiangce).performClick();
        Activity album = host.waitFor(BGAPhotoPickerActivity.class);
        // the user picks the photo in the album
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // The extra carries the picked path list, as the picker would return it. returnResult then
        // delivers the result to the profile screen.
        album.setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", picked));
        album.finish();
        host.returnResult(info, album);

        UCropActivity crop = host.waitFor(UCropActivity.class);
        // Tapping the crop screen's finish control produces the cropped result, which returnResult
        // hands back to the profile screen for upload.
        AppHost.tap(crop, "完成");
        host.returnResult(info, crop);
        host.runUntil(() -> "头像上传成功".equals(host.lastToast()), 10000);

        assertEquals("头像上传成功", host.lastToast());
        HttpURLConnection c = avatar("u2");
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            Bitmap saved = BitmapFactory.decodeStream(in);
            int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
            // The centre pixel is tested with thresholds (red > 200, green < 60) so small colour
            // shifts from cropping and re-encoding still pass.
            assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);
        }
        // After a successful upload, MEREFRESH is broadcast so the tab can reload its avatar.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> MeFragment.MEREFRESH.equals(i.getAction())));

        // view: the avatar opens full screen from the server's address
        host.idle();
        info.findViewById(R.id.info).performClick();
        host.dialog().findViewById(R.id.see).performClick();
        PhotoDetailActivity full = host.waitFor(PhotoDetailActivity.class);
        // The full-screen viewer gets the same address that avatar() queries: SERVER_URL + IMGURL
        // + user id.
        assertEquals(AppHost.SERVER_URL + Constants.IMGURL + "u2", full.getIntent().getStringArrayListExtra("pictureList").get(0));
    }

    private static HttpURLConnection avatar(String userId) throws Exception {
        // The connection is only created here; the request is sent when the caller first asks for
        // the response code or stream.
        return (HttpURLConnection) new URL(AppHost.SERVER_URL + Constants.IMGURL + userId).openConnection();
    }

    @Test
    public void changeMyPhoneNumber() {
        MeInfoActivity info = me.info("lisi", "Ls@123456");
        info.findViewById(R.id.update).performClick();
        BindNewPhoneActivity bind = host.waitFor(BindNewPhoneActivity.class);
        // The change screen shows the current number before a new one is entered.
        assertEquals("13800000002", text(bind.getWindow().getDecorView(), R.id.text));

        ((EditText) bind.findViewById(R.id.text1)).setText("13900000009");
        View send = bind.findViewById(R.id.checktext);
        assertTrue(send.isClickable());
        send.performClick();
        // After a send, the code button turns unclickable, and that change marks the request as
        // done.
        host.runUntil(() -> !send.isClickable(), 5000);
        assertEquals("验证码已发送", host.lastToast());
        ((EditText) bind.findViewById(R.id.text2)).setText(host.server.lastSmsCode("13900000009"));
        bind.findViewById(R.id.enter).performClick();
        host.runUntil(bind::isFinishing, 5000);
        assertEquals("手机号修改成功", host.lastToast());

        // the profile reads the server again when it comes back
        me.backTo(info);
        // The profile shows the new number only after it reads the server again on return, so the
        // test polls.
        host.runUntil(() -> "13900000009".equals(text(info.getWindow().getDecorView(), R.id.tel)), 5000);
        assertEquals("13900000009", text(info.getWindow().getDecorView(), R.id.tel));
    }

    @Test
    public void readTheUserAgreement() {
        me.meTab("lisi", "Ls@123456").findViewById(R.id.xieyi).performClick();
        XieyiMeActivity page = host.waitFor(XieyiMeActivity.class);
        assertEquals("用户协议", text(page.getWindow().getDecorView(), R.id.title));
        WebView web = page.findViewById(R.id.web);
        // The agreement is loaded as data with a base URL, so the test checks the loaded HTML for
        // a phrase instead of a network request.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("账号安全"));
    }

    @Test
    public void sendFeedback() {
        me.meTab("lisi", "Ls@123456").findViewById(R.id.suggest).performClick();
        Dialog form = host.dialog();
        assertTrue(form instanceof SuggestDialog);
        form.findViewById(R.id.enter).performClick();
        // An empty form is refused locally with a toast, and the dialog stays open.
        assertEquals("请输入您的意见或建议！", host.lastToast());
        ((EditText) form.findViewById(R.id.suggest)).setText("希望增加夜间模式");
        form.findViewById(R.id.enter).performClick();
        // runUntil returns whether the condition was met in time, so assertTrue fails the test if
        // the dialog never closes.
        assertTrue(host.runUntil(() -> !form.isShowing(), 5000));
        assertEquals("感谢您的反馈！", host.lastToast());
        // The server stores feedback as JSON. The fragment pins both the sender's id (u2, as in
        // the avatar test) and the text.
        assertTrue(host.server.feedbacks().contains("\"userId\":\"u2\",\"content\":\"希望增加夜间模式\""));
    }

    @Test
    public void aboutTheApp() {
        me.meTab("lisi", "Ls@123456").findViewById(R.id.about).performClick();
        AboutMeActivity about = host.waitFor(AboutMeActivity.class);
        assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.title));
        about.findViewById(R.id.titleback).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void showAndShareMyOrganisationCode() {
        me.meTab("lisi", "Ls@123456").findViewById(R.id.company_layout).performClick();
        CompanyCodeActivity page = host.waitFor(CompanyCodeActivity.class);
        assertEquals("100002", me.qr(page.findViewById(R.id.QRimgae)));
        View v = page.getWindow().getDecorView();
        assertEquals("李四", text(v, R.id.name));
        assertEquals("示例云科技有限公司", text(v, R.id.company));
        // The code appears three times: in the QR image, in this hint and as the shared text
        // below.
        assertEquals("扫一扫或输入100002,加入组织", text(v, R.id.text));

        AppHost.installed("com.tencent.mm");
        page.findViewById(R.id.btn).performClick();
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        assertEquals("100002", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    private SettingActivity settings(String account, String password) {
        // The settings screen is opened from the tab row rather than started directly, so it runs
        // with the login that meTab performed.
        me.meTab(account, password).findViewById(R.id.setting_layout).performClick();
        return host.waitFor(SettingActivity.class);
    }

    @Test
    public void changeTheFontSize() {
        SettingActivity set = settings("lisi", "Ls@123456");
        assertEquals("标准", text(set.getWindow().getDecorView(), R.id.ziitname));
        set.findViewById(R.id.ziit).performClick();
        FontSizeAcivity font = host.waitFor(FontSizeAcivity.class);
        // Opening the font screen finishes settings; confirming later returns through MainActivity
        // instead.
        assertTrue(set.isFinishing());

        View slider = font.findViewById(R.id.set_size);
        // The touch lands at the slider's right end (x = width) and half its height. The test
        // expects this to pick the 1.45 scale checked below.
        float x = slider.getWidth(), y = slider.getHeight() / 2f;
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        font.findViewById(R.id.other).performClick();
        Dialog confirm = host.dialog();
        assertEquals("新的字体大小需要确定后生效", text(confirm.getWindow().getDecorView(), R.id.title));
        confirm.findViewById(R.id.enter).performClick();

        // Confirming restarts into MainActivity, where the new scale is applied.
        MainActivity main = host.waitFor(MainActivity.class);
        // The scale is stored as "zt" in the "h5newfund_sp" preferences. The default of 1f matches
        // the "标准" (standard) setting. A delta of 0 requires an exact match.
        assertEquals(1.45f, app.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE).getFloat("zt", 1f), 0f);
        assertEquals(1.45f, main.getResources().getConfiguration().fontScale, 0f);
    }

    @Test
    public void clearTheCache() {
        SettingActivity set = settings("lisi", "Ls@123456");
        CDUtil2.saveObject(new ArrayList<>(), "WebDate");
        CDUtil2.saveObject(new ArrayList<>(), "FriendsDate");
        // Two cached lists and a cookie are set up so that all three can be seen removed
        // afterwards.
        CookieManager.getInstance().setCookie(AppHost.SERVER_URL, "sid=1");

        set.findViewById(R.id.cache_layout).performClick();
        assertEquals("清除成功！", host.lastToast());
        assertNull(CDUtil2.readObject("WebDate"));
        assertNull(CDUtil2.readObject("FriendsDate"));
        assertNull(CookieManager.getInstance().getCookie(AppHost.SERVER_URL));
        // The login record kept by CDUtil survives clearing the cache, while CDUtil2's objects and
        // the cookies are removed.
        assertNotNull(CDUtil.readObject("LoginDate"));
    }

    @Test
    public void closeMyAccountIsRefused() {
        settings("lisi", "Ls@123456").findViewById(R.id.zhuxiao).performClick();
        Dialog dialog = host.dialog();
        assertTrue(dialog instanceof CancleDialog);
        dialog.findViewById(R.id.enter).performClick();
        // With the password field empty, the request is refused before any password check.
        assertEquals("请输入密码！", host.lastToast());
        EditText password = dialog.findViewById(R.id.text1);
        password.setText("Ls@123456");
        dialog.findViewById(R.id.enter).performClick();
        assertEquals("密码错误！", host.lastToast());
        // After the refusal the password field is emptied, so the user must type it again.
        assertEquals("", password.getText().toString());
    }

    @Test
    public void openNotificationSettings() {
        // Notifications are turned off before settings opens, so the switch starts unchecked.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        SettingActivity set = settings("lisi", "Ls@123456");
        assertFalse(((android.widget.Checkable) set.findViewById(R.id.xiaoxibtn)).isChecked());
        set.findViewById(R.id.xiaoxibtn).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(app.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The switch opens the system notification page for this package and finishes the settings
        // screen.
        assertTrue(set.isFinishing());
    }

    // ---- rules and error paths

    /** Both phone screens: the code button's 11-character rule, the format and code checks, the server's refusals. */
    @Test
    public void phoneScreensCheckNumberAndCode() {
        host.login("lisi", "Ls@123456");
        BindPhoneActivity bind = host.start(BindPhoneActivity.class, new Intent());
        assertEquals("绑定手机号", text(bind.getWindow().getDecorView(), R.id.title));
        EditText phone = bind.findViewById(R.id.text1);
        View send = bind.findViewById(R.id.checktext);
        phone.setText("1");
        // Typing and then clearing a character makes the text watcher run on an empty field. The
        // button stays disabled there, and likewise at 10 digits.
        phone.setText("");
        assertFalse(send.isClickable());
        phone.setText("1380000000");
        assertFalse(send.isClickable());
        phone.setText("12345678901");
        // Eleven characters are enough to enable the button; the format is checked only on click.
        assertTrue(send.isClickable());
        send.performClick();
        assertEquals("请输入正确手机号码！", host.lastToast());
        host.idle();
        // Enter applies the same format check as the code button, so "12345678901" is refused here
        // too.
        bind.findViewById(R.id.enter).performClick();
        assertEquals("请输入正确手机号码！", host.lastToast());
        phone.setText("13900000008");
        host.idle();
        bind.findViewById(R.id.enter).performClick();
        assertEquals("请输入验证码！", host.lastToast());
        ((EditText) bind.findViewById(R.id.text2)).setText("000000");
        host.idle();
        bind.findViewById(R.id.enter).performClick();
        // A well-formed but wrong code gets past local checks and is refused by the server.
        host.runUntil(() -> "验证码错误或已过期".equals(host.lastToast()), 5000);
        assertFalse(bind.isFinishing());

        BindNewPhoneActivity change = host.start(BindNewPhoneActivity.class, new Intent());
        ((EditText) change.findViewById(R.id.text1)).setText("13800000001");
        change.findViewById(R.id.checktext).performClick();
        // The number belongs to another account, so the server refuses to send a code.
        host.runUntil(() -> "该手机号已被绑定".equals(host.lastToast()), 5000);
        assertEquals("该手机号已被绑定", host.lastToast());
        // After a refusal the button stays clickable, since no countdown started.
        assertTrue(change.findViewById(R.id.checktext).isClickable());
    }

    @Test
    public void organisationCodeOfAnUnknownUserIsNotShared() {
        host.login("lisi", "Ls@123456");
        AppHost.installed("com.tencent.mm");
        // The "ucenterId" extra names a user the server does not know.
        CompanyCodeActivity page = host.start(CompanyCodeActivity.class, new Intent().putExtra("ucenterId", "nobody"));
        host.runUntil(() -> "用户不存在".equals(host.lastToast()), 5000);
        assertEquals("用户不存在", host.lastToast());
        page.findViewById(R.id.btn).performClick();
        // With no code loaded, sharing is refused with a toast even though the share target is
        // installed.
        assertEquals("组织码不存在！", host.lastToast());
    }

    @Test
    public void fontSizeUnchangedOrCancelledKeepsTheSetting() {
        host.login("lisi", "Ls@123456");
        FontSizeAcivity font = host.start(FontSizeAcivity.class, new Intent());
        // Confirming with no slider change is refused with a toast.
        font.findViewById(R.id.other).performClick();
        assertEquals("字体大小未更新！", host.lastToast());
        // onKeyDown returns false for back here, and the screen is still open afterwards.
        assertFalse(font.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(font.isFinishing());

        View slider = font.findViewById(R.id.set_size);
        // A touch at x = 0 moves the slider off its current setting, so the next confirm opens a
        // dialog instead of the toast.
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 10, 0));
        host.idle();
        font.findViewById(R.id.other).performClick();
        assertTrue(host.dialog() instanceof CenterDialog);
        host.dialog().findViewById(R.id.cancer).performClick();
        // 1f is also the read default, so this passes whether the cancel left "zt" unwritten or
        // wrote 1f to it.
        assertEquals(1f, app.getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE).getFloat("zt", 1f), 0f);
    }
}
