package com.fenrator.hhh.h5new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.AndroidtoJs;
import com.fenrator.hhh.h5new.home.baiduface.dialog.TimeoutDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubserver.StubServer;

/**
 * Plays the part of the phone for the app under Robolectric: runs the replacement server on
 * port 8080 of 127.0.0.1 (or -Dstubserver.host) (the port the app's fixed SOAP and download hosts name), starts activities the way
 * the system does when the app calls startActivity, lets the main looper and the clock run, and
 * reads what is on screen.
 */
public class AppHost {
    public static final String SERVER_URL = "http://" + StubServer.host() + ":8080/";
    public final StubServer server;
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    /** Intents the app sent to other apps (installer, WeChat, settings): recorded, not started. */
    public final List<Intent> outside = new ArrayList<>();
    /** Requests for a result: {caller, request code, intent, the screen that took it (or null)}. */
    private final List<Object[]> requests = new ArrayList<>();

    public AppHost() throws Exception {
        this(StubServer.start(8080));
    }

    public AppHost(StubServer server) {
        this.server = server;
        // state kept in statics that a test before may have left: ButterKnife's click debounce
        // (re-enabled by a post the last looper never ran), FileProvider's folder roots and
        // PictureSelector's last-click time on the previous test's clock
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ReflectionHelpers.setStaticField(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", -600L);
    }

    /** A host whose server starts from stubs/server/seed.json as changed by edit (e.g. a newer app version). */
    public static AppHost withSeed(Consumer<JsonObject> edit) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        return new AppHost(StubServer.start(8080, file));
    }

    /** Runs action and returns the status the app passed to System.exit, or null if it did not exit. */
    @SuppressWarnings("removal")
    public static Integer exitStatus(Runnable action) {
        class Exit extends SecurityException {
            final int status;
            Exit(int status) {
                this.status = status;
            }
        }
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            action.run();
            return null;
        } catch (Exit e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Stops the server. */
    public void stop() {
        server.stop();
    }

    /**
     * Points the app at the replacement server through its own server-address setting, as the
     * hidden IpDialog does when the address is entered: prefs HOST and BASEURL, Constants.URL,
     * Constants.H5URL and the api are set.
     */
    public void useServer() {
        Application app = RuntimeEnvironment.getApplication();
        PrefUtils.putString(app, "HOST", SERVER_URL);
        PrefUtils.putString(app, "BASEURL", SERVER_URL);
        Constants.URL = SERVER_URL;
        Constants.H5URL = SERVER_URL + "h5";
        App.api = RetrofitUtils.createApi();
    }

    /**
     * Logs in on the login screen with account and password, as a user does, and waits for the
     * screen the app goes to after login; returns it.
     */
    public Activity login(String account, String password) {
        useServer();
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.phoneNum)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        if (!runUntil(() -> top() != login, 15000)) {
            throw new AssertionError("login did not leave the login screen: " + lastToast() + "\n" + screen());
        }
        return top();
    }

    /** Starts an activity as the system would, with the given intent. */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts the launcher activity as the home screen does. */
    public Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return start(WelcomeActivity.class, intent);
    }

    /** The activity on top: the last one started that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) {
                return a;
            }
        }
        return null;
    }

    /**
     * Lets the app run for up to the given time of the app's clock (and 20 s of real time at most):
     * background threads (network) run in real time, the main looper runs, and activities the app
     * starts are started. Returns as soon as the condition holds.
     */
    public boolean runUntil(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + 20000;
        for (long clock = 0; ; clock += 50) {
            shadowOf(Looper.getMainLooper()).idle();
            followStarts();
            returnResults();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (clock >= millis || System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The back key on the top screen: it finishes, then as settle(). */
    public Activity back() {
        top().finish();
        return settle();
    }

    /**
     * What the system does once screens have finished: each is destroyed, its result goes to the
     * screen below when that one started it for a result, and the screen now on top comes to the
     * front again (onRestart, onStart, onResume). Returns it.
     */
    public Activity settle() {
        boolean any = false;
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (a.isFinishing() && !a.isDestroyed()) {
                started.get(i).pause().stop().destroy();
                any = true;
                if (returnResultOf(a)) {
                    continue;
                }
                for (int j = i - 1; j >= 0; j--) {
                    Activity below = started.get(j).get();
                    if (!below.isFinishing() && !below.isDestroyed()) {
                        try {
                            shadowOf(below).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                        } catch (NullPointerException notForResult) {
                            // started without a request code: no result to hand back
                        }
                        break;
                    }
                }
            }
        }
        Activity top = top();
        for (ActivityController<? extends Activity> c : started) {
            if (any && c.get() == top) {
                c.pause().stop().restart().start().resume();
            }
        }
        idle();
        return top;
    }

    /** Runs what is due now on the main looper (e.g. between two taps). */
    public void idle() {
        runUntil(() -> false, 0);
    }

    /** Waits (up to 15 s) for the given activity class to be on top. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls) {
        runUntil(() -> top() != null && top().getClass() == cls, 15000);
        Activity a = top();
        if (a == null || a.getClass() != cls) {
            throw new AssertionError("expected " + cls.getSimpleName() + " on top, found " + (a == null ? "none" : a.getClass().getSimpleName()) + "\n" + screen());
        }
        return (T) a;
    }

    private void followStarts() {
        for (int i = 0; i < started.size(); i++) {
            Activity a = started.get(i).get();
            Intent next = shadowOf(a).getNextStartedActivity();
            takeRequests();
            if (next != null && (next.getComponent() == null || !a.getPackageName().equals(next.getComponent().getPackageName()))) {
                outside.add(next);
            } else if (next != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    Activity current = top();
                    if ((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && current != null && current.getClass() == cls) {
                        controllerOf(current).newIntent(next);
                        continue;
                    }
                    Activity child = start(cls, next);
                    for (Object[] req : requests) {
                        if (req[2] == next) {
                            req[3] = child;
                        }
                    }
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        takeRequests();
    }

    /** Notes the requests for a result made since the last look; the top screen made them. */
    private void takeRequests() {
        Activity caller = top();
        ShadowActivity.IntentForResult r;
        while (caller != null && (r = shadowOf(caller).getNextStartedActivityForResult()) != null) {
            if (r.requestCode >= 0) {
                requests.add(new Object[]{caller, r.requestCode, r.intent, null});
            }
        }
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == a) {
                return c;
            }
        }
        throw new AssertionError("not started here: " + a);
    }

    /** Hands the result of a finished screen to the screen that asked for it, once; false if none asked. */
    private boolean returnResultOf(Activity child) {
        for (Object[] req : new ArrayList<>(requests)) {
            if (req[3] == child) {
                requests.remove(req);
                deliver(req, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                return true;
            }
        }
        return false;
    }

    private void returnResults() {
        for (Object[] req : new ArrayList<>(requests)) {
            Activity child = (Activity) req[3];
            if (child != null && child.isFinishing()) {
                requests.remove(req);
                deliver(req, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
            }
        }
    }

    private void deliver(Object[] req, int resultCode, Intent data) {
        Activity caller = (Activity) req[0];
        if (!caller.isDestroyed()) {
            shadowOf(caller).callOnActivityResult((Integer) req[1], resultCode, data);
        }
    }

    /** The intent of the last open request for a result with this action that no app screen took (camera, pickers), or null. */
    public Intent request(String action) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Intent intent = (Intent) requests.get(i)[2];
            if (requests.get(i)[3] == null && action.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /** Answers that request as the other app (camera, picker, settings) does. */
    public void answer(String action, int resultCode, Intent data) {
        Intent intent = request(action);
        if (intent == null) {
            throw new AssertionError("no request for " + action);
        }
        for (Object[] req : new ArrayList<>(requests)) {
            if (req[2] == intent) {
                requests.remove(req);
                deliver(req, resultCode, data);
            }
        }
    }

    /** The first shown view under root whose text is text (or, for "abc…", starts with abc), or null. */
    public static View find(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = root instanceof TextView ? ((TextView) root).getText().toString().trim() : null;
        if (shown != null && (text.endsWith("…") ? shown.startsWith(text.substring(0, text.length() - 1)) : text.equals(shown))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the view, or the nearest parent that reacts to a tap. */
    public static void tap(View v) {
        if (v == null) {
            throw new AssertionError("nothing to tap");
        }
        while (!v.isClickable() && !v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static void tap(Activity a, String text) {
        View v = find(a, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + a.getClass().getSimpleName());
        }
        tap(v);
    }

    /** Taps the shown text (or the row holding it) on the dialog showing, else on the top screen, waiting up to 15 s for it. */
    public static void tap(AppHost host, String text) {
        if (!host.runUntil(() -> host.onScreen(text) != null, 15000)) {
            throw new AssertionError("no \"" + text + "\" on screen\n" + host.screen());
        }
        tap(host.onScreen(text));
        host.idle();
    }

    private View onScreen(String text) {
        Dialog d = dialog();
        View v = d == null ? null : find(d.getWindow().getDecorView(), text);
        return v != null ? v : find(top(), text);
    }

    /** Logs in and opens the home tile named name. */
    public static void openTile(AppHost host, String account, String password, String name) {
        host.login(account, password);
        tap(host, name);
    }

    /** The route to a page: log in as zhangsan and open the web-app tile 项目管理. */
    public static ActivityWebView openPage(AppHost host) {
        openTile(host, "zhangsan", "Zs@123456", "项目管理");
        return host.waitFor(ActivityWebView.class);
    }

    public static WebView webView(Activity page) {
        return page.findViewById(R.id.web_base);
    }

    /** The bridge the page calls as window.android. */
    public static AndroidtoJs bridge(Activity page) {
        return (AndroidtoJs) shadowOf(webView(page)).getJavascriptInterface("android");
    }

    /** What the app last handed the page through fromAndroid('...'), or null. */
    public static String pageGot(Activity page) {
        String js = shadowOf(webView(page)).getLastEvaluatedJavascript();
        if (js == null || !js.startsWith("javascript:fromAndroid('")) {
            return null;
        }
        return js.substring("javascript:fromAndroid('".length(), js.length() - 2);
    }

    /**
     * The face screen once the detection time has passed: the vendor SDK stand-in, unlicensed, takes
     * no face, so the app's own 人脸采集超时 dialog shows over the still open screen.
     */
    public void faceTimedOut(Activity face) {
        runUntil(() -> dialog() instanceof TimeoutDialog, 20000);
        if (!(dialog() instanceof TimeoutDialog) || face.isFinishing()
                || !"人脸采集超时".equals(text(dialog().getWindow().getDecorView(), R.id.title))) {
            throw new AssertionError("no face timeout dialog over " + face.getClass().getSimpleName() + "\n" + screen());
        }
    }

    /** The newest dialog still showing (a loading dialog shown and closed after it does not count), or null. */
    public Dialog dialog() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing()) {
                return all.get(i);
            }
        }
        return null;
    }

    public String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** The top activity's name and its visible texts and buttons, then the dialog's. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity a = top();
        out.append("activity: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        if (a != null) {
            describe(a.getWindow().getDecorView(), out);
        }
        Dialog d = dialog();
        if (d != null) {
            out.append("dialog: ").append(d.getClass().getName()).append('\n');
            describe(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    private static void describe(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (v instanceof EditText) {
                out.append("  [input] ").append(text.isEmpty() && t.getHint() != null ? "(" + t.getHint() + ")" : text).append('\n');
            } else if (!text.isEmpty()) {
                out.append(v instanceof Button || v.hasOnClickListeners() ? "  [button] " : "  ").append(text).append('\n');
            }
        } else if (v.hasOnClickListeners() && v.getContentDescription() != null) {
            out.append("  [button] ").append(v.getContentDescription()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), out);
            }
        }
    }

    /** Draws the top activity, and the dialog over it, into a PNG file. */
    public void screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog d = dialog();
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Hands the result of a screen that was started for a result and has finished back to its
     * caller, as the system does (Robolectric leaves that to the test).
     */
    public void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The texts of the shown views under root, in screen order: those with the given id, or all for id 0. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    /** The texts shown under root, in order. */
    public static List<String> shown(View root) {
        return texts(root, 0);
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((id == 0 || v.getId() == id) && v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /**
     * A finger pulling the list down from its top and letting go. SwipeRefreshLayout reports the
     * pull only when its spinner animation has been drawn, which nothing draws here, so its
     * listener is told directly, as the finished animation does.
     */
    public static void pull(View list) {
        if (list instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) list).setRefreshing(true);
            ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list, "mListener").onRefresh();
            return;
        }
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 50; y <= 600; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
    }

    /** The fragment of the given class at the given place among the activity's fragments, or null. */
    public static <T extends Fragment> T fragment(Activity a, Class<T> cls, int nth) {
        int n = 0;
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && n++ == nth) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** A picture all in one colour, as a camera or the gallery holds it. */
    public static Bitmap picture(int color) {
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** An app installed on the phone. */
    public static void installed(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The object with this id in a list of the seed. */
    public static JsonObject byId(JsonObject seed, String list, String id) {
        for (int i = 0; i < seed.getAsJsonArray(list).size(); i++) {
            JsonObject o = seed.getAsJsonArray(list).get(i).getAsJsonObject();
            if (id.equals(o.get("id").getAsString())) {
                return o;
            }
        }
        throw new AssertionError(id);
    }

    public static JsonObject company(JsonObject seed, String id) {
        return byId(seed, "companies", id);
    }
}
