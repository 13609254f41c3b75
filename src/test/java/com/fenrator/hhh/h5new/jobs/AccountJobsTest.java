/*
 * Drives the app's user jobs end to end under Robolectric against the host's server: start-up,
 * consent and permissions, the update download, the splash, step counting, every login route,
 * registration, password reset and change, choosing and joining a company, the server address, an
 * expired token, a stopped server and logging out. Each test gets a new AppHost before it runs and
 * stops it after. Tests that need other server data stop that host and build one with
 * AppHost.withSeed, whose lambda changes the seed JSON. Most steps tap real views and wait on the
 * host until a toast, dialog or activity appears, then check prefs, App state or the server.
 */
package com.fenrator.hhh.h5new.jobs;

import static com.fenrator.hhh.h5new.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.ChangePwActivity;
import com.fenrator.hhh.h5new.ChangeUnitActivity;
import com.fenrator.hhh.h5new.FaceLoginActivity;
import com.fenrator.hhh.h5new.ForgetPwActivity;
import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.MainWebActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.RegistActivity;
import com.fenrator.hhh.h5new.WXRegistActivity;
import com.fenrator.hhh.h5new.WelcomeActivity;
import com.fenrator.hhh.h5new.addunit.NoUnitActivity;
import com.fenrator.hhh.h5new.dialog.IpDialog;
import com.fenrator.hhh.h5new.dialog.UpdateDialog;
import com.fenrator.hhh.h5new.dialog.WxPhoneDialog;
import com.fenrator.hhh.h5new.dialog.XieyiDialog;
import com.fenrator.hhh.h5new.home.baiduface.Face3Activity;
import com.fenrator.hhh.h5new.me.SettingActivity;
import com.fenrator.hhh.h5new.me.daySteps.StepService;
import com.fenrator.hhh.h5new.me.daySteps.StepUtil;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.wxapi.WXEntryActivity;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Start-up, consent, update, splash, step service and the account jobs. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Some tests replace this with a seeded host; tearDown stops whichever host is current.
     */
    private AppHost host;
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

    /**
     * Sets up the state a first start leaves once the user agrees and grants storage, which
     * firstStartAgreesAndGrantsStorage checks: the xieyigree flag true and both storage
     * permissions granted.
     */
    private void consented() {
        PrefUtils.putBoolean(app, "xieyigree", true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Throws ClassCastException if the view is not an EditText, and NullPointerException if no
     * view on the screen has that id.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void appStartUpTakesFirstLocationFix() {
        // Nothing is launched; idling only lets work queued while the Application was created run,
        // so the values checked come from start-up alone.
        host.idle();
        // the Application of the manifest started the location client: the fix is kept for the screens
        assertEquals("北京市", PrefUtils.getString(app, "CITY", ""));
        // Latitude and longitude are compared within 0.1 degrees.
        assertEquals(39.9, App.Latitude, 0.1);
        assertEquals(116.4, App.Longitude, 0.1);
        assertNotNull(App.api);
    }

    @Test
    public void firstStartAgreesAndGrantsStorage() {
        WelcomeActivity welcome = (WelcomeActivity) host.launch();
        host.runUntil(() -> host.dialog() instanceof XieyiDialog, 2000);
        host.dialog().findViewById(R.id.enter).performClick();
        assertTrue(PrefUtils.getBoolean(app, "xieyigree", false));
        // the storage permission is asked for; the user grants it
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only the first name of the last permission request is checked: write storage.
        assertEquals(perms[0], shadowOf(welcome).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(perms);
        // The result is passed straight to the screen with request code 102 and both permissions
        // granted, because Robolectric does not answer permission requests itself.
        welcome.onRequestPermissionsResult(102, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // version check, countdown, then the login screen
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void consentRefusedEndsTheAppAndDeniedPermissionIsToldOnly() {
        WelcomeActivity welcome = (WelcomeActivity) host.launch();
        host.runUntil(() -> host.dialog() instanceof XieyiDialog, 2000);
        XieyiDialog dialog = (XieyiDialog) host.dialog();
        // exitStatus runs the tap and returns the exit status it saw, here 0; the agreement flag
        // must then still be false.
        assertEquals(Integer.valueOf(0), AppHost.exitStatus(() -> dialog.findViewById(R.id.cancer).performClick()));
        assertFalse(PrefUtils.getBoolean(app, "xieyigree", false));

        // Consent was never saved, so a second launch shows the privacy dialog again.
        welcome = (WelcomeActivity) host.launch();
        host.runUntil(() -> host.dialog() instanceof XieyiDialog, 2000);
        host.dialog().findViewById(R.id.enter).performClick();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Both permissions denied this time.
        welcome.onRequestPermissionsResult(102, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了所需要的相关权限!", host.lastToast());
        // After 5000 ms the welcome screen must still be on top: a denial only shows the toast and
        // does not move on.
        host.runUntil(() -> false, 5000);
        assertTrue(host.top() instanceof WelcomeActivity);
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        host.stop();
        // The seed's app version becomes 60 with release notes, so the version check on launch
        // finds a newer version and the notes should appear in the dialog.
        host = AppHost.withSeed(seed -> {
            seed.getAsJsonObject("app").addProperty("version", "60");
            seed.getAsJsonObject("app").addProperty("notes", "1. 新增人脸打卡");
        });
        consented();
        host.launch();
        host.runUntil(() -> host.dialog() instanceof UpdateDialog, 10000);
        UpdateDialog dialog = (UpdateDialog) host.dialog();
        assertEquals("1. 新增人脸打卡", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.enter).performClick();
        // runUntil returns whether the condition came true in time; host.outside collects intents
        // aimed outside the app, here the installer's.
        assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 10000));
        Intent install = host.outside.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI's authority is the app package, so the installer gets a content URI from
        // the app and not a file path.
        assertEquals("com.fenrator.hhh.h5new", install.getData().getAuthority());
        // The download is stored in the cache directory as apk/<version>.apk, here apk/60.apk.
        File apk = new File(app.getCacheDir(), "apk/60.apk");
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            ZipEntry e = zip.getNextEntry();
            assertEquals("assets/update.txt", e.getName());
            // Only the first zip entry is read, and its text must start with the marker for
            // version 60.
            assertTrue(new String(zip.readAllBytes(), "UTF-8").startsWith("stand-in update 60"));
        }
    }

    @Test
    public void updateCancelledMarksNewVersionAndGoesOnToLogin() throws Exception {
        host.stop();
        host = AppHost.withSeed(seed -> seed.getAsJsonObject("app").addProperty("version", "60"));
        consented();
        host.launch();
        host.runUntil(() -> host.dialog() instanceof UpdateDialog, 10000);
        host.dialog().findViewById(R.id.cancer).performClick();
        // Cancelling the update stores true under the key newVerson, exactly as spelled here,
        // before the chain goes on to login.
        assertTrue(PrefUtils.getBoolean(app, "newVerson", false));
        host.waitFor(LoginActivity.class);
    }

    @Test
    public void splashTapGoesToMainWhenLoggedIn() {
        // Logging in first stores a token, so the splash has a logged-in user when it is tapped.
        host.login("zhangsan", "Zs@123456");
        consented();
        WelcomeActivity welcome = (WelcomeActivity) host.launch();
        host.idle();
        // Tapping the splash skips the countdown: the welcome screen finishes and MainActivity is
        // on top straight away.
        welcome.findViewById(R.id.welcome).performClick();
        assertTrue(welcome.isFinishing());
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void stepServiceCountsTodaysSteps() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        // Robolectric's sensor manager has no step counter until one is added; without it the
        // service would have no sensor to listen to.
        Sensor counterSensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowSensors.addSensor(counterSensor);
        consented();
        host.launch();
        // Launching starts StepService, but Robolectric only records the start, so the recorded
        // intent is taken and the service is created and run by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StepService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<StepService> service = Robolectric.buildService(StepService.class, started).create().startCommand(0, 1);
        assertEquals("正在记录今日步数", shadowOf(shadowOf(service.get()).getLastForegroundNotification())
                .getContentText().toString());
        // The step counter reports running totals since boot; three readings of 5000, 5120 and
        // 5250 give today's steps as the last minus the first, 5250 - 5000 = 250.
        for (int counter : new int[]{5000, 5120, 5250}) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counterSensor, new float[]{counter})
                    .setTimestamp(1).build());
        }
        assertEquals(250, StepUtil.getTodayStep(app));
    }

    @Test
    public void loginWithAccountGoesToTheWebMainScreen() {
        // host.login returns the activity the login ends on; this account lands on the web main
        // screen.
        Activity next = host.login("lisi", "Ls@123456");
        assertTrue(next instanceof MainWebActivity);
        assertEquals("c2", PrefUtils.getString(app, "companyId", ""));
        assertEquals("李四", App.getInstance().getuserLogin().name);
    }

    /** A login screen of its own: its 6 s tap guard starts afresh. */
    private LoginActivity loginScreen() {
        host.useServer();
        return host.start(LoginActivity.class, new Intent());
    }

    @Test
    public void loginChecksFieldsAndShowsTheServersRefusal() {
        // A fresh screen for each check because a screen ignores a second tap within 6 s of its
        // last one.
        LoginActivity login = loginScreen();
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入登录账号", host.lastToast());
        login = loginScreen();
        type(login, R.id.phoneNum, "zhangsan");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入密码", host.lastToast());
        login = loginScreen();
        type(login, R.id.phoneNum, "zhangsan");
        type(login, R.id.password, "Wrong@1234");
        login.findViewById(R.id.login).performClick();
        host.runUntil(() -> "账号或密码错误".equals(host.lastToast()), 5000);
        assertEquals("账号或密码错误", host.lastToast());
        // The default "x" makes an absent key fail; the empty string shows the token was cleared
        // by the refused login.
        assertEquals("", PrefUtils.getString(app, "token", "x"));
        // The very same screen instance is still on top: a refused login opens nothing.
        assertTrue(host.top() == login);
    }

    /**
     * Taps v again (as a user does when nothing happens) until done holds: the screens ignore taps
     * within 6 s of their last one, by the wall clock.
     */
    private void tapUntil(View v, BooleanSupplier done) {
        // 9000 ms of wall clock leaves room for a second tap after the 6 s guard; each round also
        // waits up to 1000 ms for done.
        long end = System.currentTimeMillis() + 9000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            v.performClick();
            host.runUntil(done, 1000);
        }
        // Asserted again after the loop, so running out of time fails here instead of passing
        // silently.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Taps the screen's code button and returns the code sent to the phone, once the answer is on
     * the screen (the button takes no more taps): the screen sends the taskId of that answer.
     */
    private String askForCode(Activity screen, String phone) {
        View send = screen.findViewById(R.id.checktext);
        send.performClick();
        // The button turning unclickable is the sign that the server's answer reached the screen;
        // askForCode waits up to 5000 ms for it.
        assertTrue(host.runUntil(() -> !send.isClickable(), 5000));
        // lastSmsCode reads the code the server issued for that phone; it is null if none was
        // sent.
        assertNotNull(host.server.lastSmsCode(phone));
        return host.server.lastSmsCode(phone);
    }

    @Test
    public void loginWithSmsCode() {
        LoginActivity login = loginScreen();
        // tab_sj switches the form to SMS login, with edit_01 for the phone and edit_02 for the
        // code.
        login.findViewById(R.id.tab_sj).performClick();
        type(login, R.id.edit_01, "13800000001");
        // An 11-digit phone number enables the code button before it is tapped.
        assertTrue(login.findViewById(R.id.checktext).isEnabled());
        login.findViewById(R.id.checktext).performClick();
        // the code is typed once the answer has reached the screen
        assertTrue(host.runUntil(() -> "验证码已发送".equals(host.lastToast()), 5000));
        type(login, R.id.edit_02, host.server.lastSmsCode("13800000001"));
        // The code button was tapped moments ago, so the first login taps can fall inside the 6 s
        // guard; tapUntil repeats them until MainActivity is on top.
        tapUntil(login.findViewById(R.id.login), () -> host.top() instanceof MainActivity);
        assertEquals("张三", App.getInstance().getuserLogin().name);
    }

    @Test
    public void smsLoginChecksPhoneAndCodeAndItsCountdownStopsWithTheScreen() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tab_sj).performClick();
        login.findViewById(R.id.checktext).performClick();
        assertEquals("请输入手机号！", host.lastToast());
        login = loginScreen();
        login.findViewById(R.id.tab_sj).performClick();
        // Eleven digits but not a valid mobile number, so the format check rejects it rather than
        // the empty check.
        type(login, R.id.edit_01, "12345678901");
        login.findViewById(R.id.checktext).performClick();
        assertEquals("请输入正确手机号码！", host.lastToast());
        login = loginScreen();
        login.findViewById(R.id.tab_sj).performClick();
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入手机号码", host.lastToast());
        login = loginScreen();
        login.findViewById(R.id.tab_sj).performClick();
        type(login, R.id.edit_01, "13800000001");
        login.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", host.lastToast());
        // a code is sent, then the screen closes before the 60 s run out
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        screen.get().findViewById(R.id.tab_sj).performClick();
        type(screen.get(), R.id.edit_01, "13800000002");
        screen.get().findViewById(R.id.checktext).performClick();
        assertTrue(host.runUntil(() -> host.server.lastSmsCode("13800000002") != null, 5000));
        // The screen is destroyed while its 60 s code countdown is still running.
        screen.pause().stop().destroy();
        // Running 61000 ms lets the countdown run out after the screen is gone; the test passes
        // only if nothing throws while it does.
        host.runUntil(() -> false, 61000);
    }

    /**
     * Hex-encoded certificate given to Signature's hex-string constructor for the WeChat package
     * installed in wechatLogin.
     */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /**
     * The phone has WeChat (package and certificate as the SDK checks them); the user taps the
     * WeChat button and WeChat, having asked the user, answers the app's auth request with code
     * through the SDK's channel to the app's wxapi.WXEntryActivity.
     */
    private LoginActivity wechatLogin(String code) {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        // Registering the package with the package manager makes WeChat appear installed;
        // wechatButtonWithoutWechatAsksToInstallIt leaves it out.
        shadowOf(app.getPackageManager()).installPackage(wx);
        LoginActivity login = loginScreen();
        // Cleared so the intent checked next can only come from this tap.
        host.outside.clear();
        login.findViewById(R.id.wecat).performClick();
        assertTrue(host.runUntil(() -> !host.outside.isEmpty(), 5000));
        Intent req = host.outside.get(0);
        assertEquals("com.tencent.mm", req.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", req.getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        // The answer must carry the state the request sent, so it is copied from the request
        // intent.
        resp.state = req.getStringExtra("_wxapi_sendauth_req_state");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The wrapped context reports WeChat's package name, so the SDK message appears to come
        // from WeChat; send returns true once it has started the activity.
        assertTrue(MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        // Robolectric records the activity start instead of running it, so the recorded intent is
        // taken and started as WXEntryActivity through the host.
        Intent answer = shadowOf(app).getNextStartedActivity();
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        host.start(WXEntryActivity.class, answer);
        return login;
    }

    @Test
    public void loginWithWechat() {
        wechatLogin("lisi");
        host.waitFor(MainWebActivity.class);
        assertEquals("c2", PrefUtils.getString(app, "companyId", ""));
        // the closed login screen no longer listens for WeChat's answer
        host.settle();
        for (ShadowApplication.Wrapper r : shadowOf(app).getRegisteredReceivers()) {
            // No receiver left registered may still listen for LoginActivity.WECATREFRESHFINISH.
            assertFalse(r.getIntentFilter().hasAction(LoginActivity.WECATREFRESHFINISH));
        }
    }

    @Test
    public void wechatButtonWithoutWechatAsksToInstallIt() {
        loginScreen().findViewById(R.id.wecat).performClick();
        assertEquals("请您先安装微信客户端！", host.lastToast());
    }

    @Test
    public void firstWechatLoginIsLinkedToThePhoneAccount() {
        wechatLogin("zs_wx");
        // A WeChat code the server has not linked to an account leads to the phone-link dialog.
        assertTrue(host.runUntil(() -> host.dialog() instanceof WxPhoneDialog, 5000));
        Dialog link = host.dialog();
        ((EditText) link.findViewById(R.id.text1)).setText("13800000001");
        // The code button can be inside the 6 s guard right after the WeChat tap, so it is tapped
        // until the server has issued a code for this phone.
        tapUntil(link.findViewById(R.id.checktext), () -> host.server.lastSmsCode("13800000001") != null);
        ((EditText) link.findViewById(R.id.text2)).setText(host.server.lastSmsCode("13800000001"));
        link.findViewById(R.id.enter).performClick();
        host.waitFor(MainActivity.class);
        assertFalse(link.isShowing());
        // the link is kept: the next WeChat login goes straight in
        wechatLogin("zs_wx");
        // The same WeChat code is now linked, so the second login reaches MainActivity with no
        // link dialog, within 15000 ms.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && !(host.dialog() instanceof WxPhoneDialog), 15000));
        assertEquals("张三", App.getInstance().getuserLogin().name);
    }

    @Test
    public void firstWechatLoginWithANewPhoneRegisters() {
        wechatLogin("new_wx");
        assertTrue(host.runUntil(() -> host.dialog() instanceof WxPhoneDialog, 5000));
        Dialog link = host.dialog();
        ((EditText) link.findViewById(R.id.text1)).setText("13900000010");
        tapUntil(link.findViewById(R.id.checktext), () -> host.server.lastSmsCode("13900000010") != null);
        ((EditText) link.findViewById(R.id.text2)).setText(host.server.lastSmsCode("13900000010"));
        link.findViewById(R.id.enter).performClick();
        WXRegistActivity regist = host.waitFor(WXRegistActivity.class);
        type(regist, R.id.name, "周八");
        type(regist, R.id.text, "zhouba01");
        type(regist, R.id.text1, "13900000010");
        type(regist, R.id.text3, "Zb@135790");
        type(regist, R.id.text4, "Zb@135790");
        // The link dialog already had a code sent to this phone; the register screen's own request
        // must issue a different one, which the next two lines check.
        String first = host.server.lastSmsCode("13900000010");
        String code = askForCode(regist, "13900000010");
        assertNotEquals(first, code);
        type(regist, R.id.text2, code);
        // Idling before submitting lets work queued by the typing run first.
        host.idle();
        regist.findViewById(R.id.enter).performClick();
        host.waitFor(NoUnitActivity.class);
        assertEquals("注册成功", host.lastToast());
        // the account is on the server, linked to WeChat
        wechatLogin("new_wx");
        // A new account has no company, so the second login settles on NoUnitActivity with the
        // user loaded and no link dialog showing.
        assertTrue(host.runUntil(() -> host.top() instanceof NoUnitActivity && !(host.dialog() instanceof WxPhoneDialog)
                && App.getInstance().getuserLogin() != null, 15000));
        assertEquals("周八", App.getInstance().getuserLogin().name);
    }

    /**
     * The fingerprint feature is always declared; only whether hardware is detected and how many
     * fingerprints are enrolled change.
     */
    private void fingerprints(boolean hardware, int enrolled) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        FingerprintManager fm = app.getSystemService(FingerprintManager.class);
        ShadowFingerprintManager shadow = Shadow.extract(fm);
        shadow.setIsHardwareDetected(hardware);
        shadow.setDefaultFingerprints(enrolled);
    }

    @Test
    public void loginWithFingerprint() {
        Activity first = host.login("zhangsan", "Zs@123456");
        fingerprints(true, 1);
        loginScreen().findViewById(R.id.qq).performClick();
        // Completes the biometric prompt the tap opened, as if the finger matched.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // top() != first demands a new MainActivity, not the one left on the stack by the earlier
        // login.
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity && host.top() != first, 5000));
    }

    @Test
    public void fingerprintNeedsAnEarlierLoginAndAnEnrolledSensor() {
        loginScreen().findViewById(R.id.qq).performClick();
        assertEquals("请先用账号密码登录认证！", host.lastToast());
        // Any non-empty token passes the earlier-login check, so the next taps reach the hardware
        // check and then the enrolment check, in that order.
        PrefUtils.putString(app, "token", "t");
        fingerprints(false, 0);
        loginScreen().findViewById(R.id.qq).performClick();
        assertEquals("设备不支持指纹识别", host.lastToast());
        fingerprints(true, 0);
        loginScreen().findViewById(R.id.qq).performClick();
        assertEquals("设备未录入指纹", host.lastToast());
        fingerprints(true, 1);
        LoginActivity login = loginScreen();
        login.findViewById(R.id.qq).performClick();
        // Cancelling the prompt shows the toast and leaves the same login screen on top.
        ShadowBiometricPrompt.cancelCurrentSession();
        host.idle();
        assertEquals("取消", host.lastToast());
        assertTrue(host.top() == login);
    }

    @Test
    public void faceLoginStopsAtTheUnlicensedFaceSdk() {
        host.useServer();
        // An ID number is stored under LoginActivity.PHONENUM and is then shown in the face
        // screen's edit2 field.
        PrefUtils.putString(app, LoginActivity.PHONENUM, "440106199001010011");
        loginScreen().findViewById(R.id.face).performClick();
        assertEquals("您的账号暂不支持人脸登录，请联系管理员录入近照信息！", host.lastToast());
        // the face login screen (not reached from the app) takes the liveness picture first
        FaceLoginActivity face = host.start(FaceLoginActivity.class, new Intent());
        assertEquals("440106199001010011", text(face, R.id.edit2));
        face.findViewById(R.id.face_login).performClick();
        Face3Activity camera = host.waitFor(Face3Activity.class);
        // without a verified licence the SDK takes no face: no picture, no login request
        host.faceTimedOut(camera);
        // An empty token afterwards shows that no login request succeeded.
        assertEquals("", PrefUtils.getString(app, "token", ""));
    }

    @Test
    public void registerAnAccount() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.regist).performClick();
        RegistActivity regist = host.waitFor(RegistActivity.class);
        type(regist, R.id.name, "王小明");
        type(regist, R.id.text, "wangxm01");
        type(regist, R.id.text1, "13900000001");
        type(regist, R.id.text3, "Wx@135790");
        type(regist, R.id.text4, "Wx@135790");
        type(regist, R.id.text2, askForCode(regist, "13900000001"));
        host.idle();
        regist.findViewById(R.id.enter).performClick();
        // The register screen finishes once the server accepts the account; up to 5000 ms.
        assertTrue(host.runUntil(regist::isFinishing, 5000));
        assertEquals("注册成功", host.lastToast());
        // the new account logs in; it has no company yet
        host.login("wangxm01", "Wx@135790");
        host.waitFor(NoUnitActivity.class);
    }

    @Test
    public void registerChecksEachFieldInTurnThenTheServerChecksTheCode() {
        host.useServer();
        RegistActivity r = host.start(RegistActivity.class, new Intent());
        // Each row gives a field id name (null for none), the value typed into it, and the toast
        // expected after submitting. Values stay in their fields, so each row fixes or changes one
        // field and trips the next check: the row for text with wxm (3 characters) gives the 6-18
        // message, then wang-xm replaces it and fails the account rule. Only the last row's wrong
        // code reaches the server.
        String[][] steps = {
                {null, null, "请输入姓名！"}, {"name", "王小明", "请输入账号！"}, {"text", "wxm", "账号6-18位！"},
                {"text", "wang-xm", "账号不符合规则！"}, {"text", "wangxm02", "请输入正确手机号码！"},
                {"text1", "13900000002", "请设置8位及以上字母数字密码！"}, {"text3", "Wx@135", "密码8-25位！"},
                {"text3", "Wx@12345", "密码不能包含4个连续数字或相同数字"},
                {"text3", "wx135790", "密码必须8-25位且包含数字、字母大写、小写、特殊字符中的三种或以上"},
                {"text3", "Wx@135790", "密码不一致！"}, {"text4", "Wx@135790", "请输入验证码！"},
                {"text2", "000000", "验证码错误或已过期"}};
        for (String[] step : steps) {
            if (step[0] != null) {
                // getIdentifier turns the id name into its numeric id at run time.
                type(r, r.getResources().getIdentifier(step[0], "id", r.getPackageName()), step[1]);
            }
            host.idle();
            r.findViewById(R.id.enter).performClick();
            // Local checks show their toast at once; the wait only matters for the last row, whose
            // answer comes from the server.
            host.runUntil(() -> step[2].equals(host.lastToast()), 3000);
            assertEquals(step[2], host.lastToast());
        }
        // the code request has its own checks
        RegistActivity r2 = host.start(RegistActivity.class, new Intent());
        type(r2, R.id.text1, "13800000001");
        type(r2, R.id.text3, "Wx@135790");
        type(r2, R.id.text4, "Wx@135790");
        r2.findViewById(R.id.checktext).performClick();
        // This phone already belongs to a seeded account, the one the SMS login test uses, so the
        // server refuses to send a code.
        host.runUntil(() -> "该手机号已注册".equals(host.lastToast()), 3000);
        assertEquals("该手机号已注册", host.lastToast());
    }

    @Test
    public void resetAForgottenPassword() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.forget).performClick();
        ForgetPwActivity forget = host.waitFor(ForgetPwActivity.class);
        assertEquals("忘记密码", text(forget, R.id.title));
        type(forget, R.id.text1, "13800000004");
        type(forget, R.id.text3, "Zl@246801");
        type(forget, R.id.text4, "Zl@246801");
        type(forget, R.id.text2, askForCode(forget, "13800000004"));
        host.idle();
        forget.findViewById(R.id.enter).performClick();
        assertTrue(host.runUntil(forget::isFinishing, 5000));
        assertEquals("密码重置成功", host.lastToast());
        // The reset account logs in with the new password and reaches MainActivity.
        assertTrue(host.login("zhaoliu", "Zl@246801") instanceof MainActivity);
        // a code is asked for, then the screen is left before the answer comes: the app goes on
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        // Any exception left uncaught on the test thread is kept in crash[0] instead of failing
        // the test, and is checked only after the old handler is restored.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        ActivityController<ForgetPwActivity> screen = Robolectric.buildActivity(ForgetPwActivity.class).setup();
        type(screen.get(), R.id.text1, "13800000004");
        type(screen.get(), R.id.text3, "Zl@246802");
        type(screen.get(), R.id.text4, "Zl@246802");
        screen.get().findViewById(R.id.checktext).performClick();
        // The screen is destroyed before the server's answer to the code request arrives.
        screen.pause().stop().destroy();
        // The answer still arrives and shows its toast after the screen is gone.
        assertTrue(host.runUntil(() -> "验证码已发送".equals(host.lastToast()), 5000));
        Thread.currentThread().setUncaughtExceptionHandler(before);
        // No exception escaped while the answer was handled for the destroyed screen.
        assertEquals(null, crash[0]);
    }

    @Test
    public void changeMyPassword() {
        MainActivity main = (MainActivity) host.login("zhangsan", "Zs@123456");
        main.findViewById(R.id.me).performClick();
        // The me tab loads its page, so the test waits up to 3000 ms for the settings row to
        // exist.
        host.runUntil(() -> main.findViewById(R.id.setting_layout) != null, 3000);
        main.findViewById(R.id.setting_layout).performClick();
        SettingActivity settings = host.waitFor(SettingActivity.class);
        settings.findViewById(R.id.psw).performClick();
        ChangePwActivity change = host.waitFor(ChangePwActivity.class);
        type(change, R.id.text1, "Zs@123456");
        type(change, R.id.text3, "Zs@975310");
        // The confirmation differs from the new password, so the screen refuses before any
        // request.
        type(change, R.id.text4, "Zs@975311");
        change.findViewById(R.id.enter).performClick();
        assertEquals("新密码不一致！", host.lastToast());
        type(change, R.id.text4, "Zs@975310");
        host.idle();
        change.findViewById(R.id.enter).performClick();
        assertTrue(host.runUntil(change::isFinishing, 5000));
        assertEquals("密码修改成功", host.lastToast());
        // Only the new password is tried afterwards, and it must reach MainActivity.
        assertTrue(host.login("zhangsan", "Zs@975310") instanceof MainActivity);
    }

    @Test
    public void switchCompany() {
        // This account belongs to more than one company, so login opens the company chooser.
        assertTrue(host.login("wangwu", "Ww@123456") instanceof ChangeUnitActivity);
        // AppHost.tap taps a view showing that text on the current screen.
        AppHost.tap(host, "示例云科技有限公司");
        MainWebActivity main = host.waitFor(MainWebActivity.class);
        assertEquals("c2", PrefUtils.getString(app, "companyId", ""));
        // the web main screen of the chosen company, with its bottom menu from the server
        assertNotNull(AppHost.find(main.getWindow().getDecorView(), "通讯录"));
    }

    @Test
    public void joinACompany() throws Exception {
        host.stop();
        // Adds a user with no companies; Gson's lenient parser accepts the unquoted keys and
        // single-quoted strings.
        host = AppHost.withSeed(seed -> seed.getAsJsonArray("users").add(JsonParser.parseString(
                "{id:'u9',loginName:'qianqi',password:'Qq@135790',name:'钱七',phone:'13800000009',sex:'女',"
                        + "accountCode:'U0009',authStatus:0,unionId:'',units:[]}")));
        NoUnitActivity join = (NoUnitActivity) host.login("qianqi", "Qq@135790");
        join.findViewById(R.id.nounit_search).performClick();
        assertEquals("请输入企业码！", host.lastToast());
        type(join, R.id.nounit_code, "999999");
        join.findViewById(R.id.nounit_search).performClick();
        host.runUntil(() -> "未找到该企业，请核对企业码".equals(host.lastToast()), 5000);
        // After a failed search the join button stays hidden.
        assertEquals(View.GONE, join.findViewById(R.id.nounit_join).getVisibility());
        // The seed's enterprise code for the company whose name is checked after the search.
        type(join, R.id.nounit_code, "100002");
        join.findViewById(R.id.nounit_search).performClick();
        host.runUntil(() -> join.findViewById(R.id.nounit_join).getVisibility() == View.VISIBLE, 5000);
        assertEquals("示例云科技有限公司", text(join, R.id.nounit_company));
        join.findViewById(R.id.nounit_join).performClick();
        assertTrue(host.runUntil(join::isFinishing, 5000));
        assertEquals("已加入示例云科技有限公司", host.lastToast());
        // the next login finds the company: its web main screen
        assertTrue(host.login("qianqi", "Qq@135790") instanceof MainWebActivity);
    }

    @Test
    public void serverAddressIsCheckedBeforeItIsKept() {
        LoginActivity login = loginScreen();
        for (int i = 0; i < 8; i++) {
            login.findViewById(R.id.logo).performClick();
            host.idle();
        }
        IpDialog ip = (IpDialog) host.dialog();
        assertEquals(AppHost.SERVER_URL, ((EditText) ip.findViewById(R.id.host)).getText().toString());
        // Three inputs refused in turn: blank after trimming, no trailing slash, and no scheme.
        String[][] tries = {{"  ", "服务器地址不能为空！"}, {"http://127.0.0.1:8081", "服务器地址必须以/结尾！"},
                {"app.server/", "服务器地址不符合标准！"}};
        for (String[] t : tries) {
            ((EditText) ip.findViewById(R.id.host)).setText(t[0]);
            ip.findViewById(R.id.enter).performClick();
            assertEquals(t[1], host.lastToast());
            assertTrue(ip.isShowing());
            assertEquals(AppHost.SERVER_URL, PrefUtils.getString(app, "BASEURL", ""));
            // A refused address changes neither the stored BASEURL nor Constants.URL.
            assertEquals(AppHost.SERVER_URL, Constants.URL);
        }
        ((EditText) ip.findViewById(R.id.host)).setText(" http://127.0.0.1:8081/ ");
        ip.findViewById(R.id.enter).performClick();
        assertFalse(ip.isShowing());
        assertEquals("http://127.0.0.1:8081/", PrefUtils.getString(app, "BASEURL", ""));
        // The accepted address is kept under both BASEURL and HOST and also becomes Constants.URL.
        assertEquals("http://127.0.0.1:8081/", PrefUtils.getString(app, "HOST", ""));
        assertEquals("http://127.0.0.1:8081/", Constants.URL);
    }

    @Test
    public void expiredTokenGoesBackToLogin() {
        MainActivity main = (MainActivity) host.login("zhangsan", "Zs@123456");
        host.idle();
        // The stored token is replaced with a value the server refuses, so the next list request
        // gets an expired answer.
        PrefUtils.putString(app, "token", "expired");
        main.findViewById(R.id.talk).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LoginActivity, 5000));
        assertEquals("", PrefUtils.getString(app, "companyId", "x"));
        int flags = host.top().getIntent().getFlags();
        // Only the two flag bits are compared; any other flags on the intent are allowed.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void listCallWithTheServerDownSaysSo() {
        MainActivity main = (MainActivity) host.login("zhangsan", "Zs@123456");
        host.idle();
        // The server is stopped after login, so the next request gets no connection.
        host.server.stop();
        main.findViewById(R.id.talk).performClick();
        assertTrue(host.runUntil(() -> "服务连接失败！".equals(host.lastToast()), 5000));
        // The same main screen stays on top; a failed connection shows a toast and navigates
        // nowhere.
        assertTrue(host.top() == main);
    }

    @Test
    public void logOut() {
        MainWebActivity main = (MainWebActivity) host.login("lisi", "Ls@123456");
        AppHost.tap(host, "我的");
        host.runUntil(() -> main.findViewById(R.id.exit) != null, 3000);
        main.findViewById(R.id.exit).performClick();
        LoginActivity login = host.waitFor(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertEquals("", PrefUtils.getString(app, "token", "x"));
        assertEquals("", PrefUtils.getString(app, "companyId", "x"));
        // The default true makes this fail unless ischeck was stored as false.
        assertFalse(PrefUtils.getBoolean(app, "ischeck", true));
        assertEquals(null, App.getInstance().getuserLogin());
        // the account stays filled in for the next login
        assertEquals("lisi", text(login, R.id.phoneNum));
    }
}
