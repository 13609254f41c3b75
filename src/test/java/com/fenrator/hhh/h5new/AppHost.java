package com.fenrator.hhh.h5new;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import butterknife.internal.DebouncingOnClickListener;

import androidx.core.content.FileProvider;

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
        // (re-enabled by a post the last looper never ran) and FileProvider's folder roots
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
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

    /**
     * Runs what the app has posted before the test ends (ButterKnife re-enables clicks, for all
     * screens of later tests too, by a post), then stops the server.
     */
    public void stop() {
        try {
            // posted work such as ButterKnife's click re-enable would otherwise be dropped with the looper
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            server.stop();
        }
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

    /** Hands the result of a screen that finished back to the screen that asked for it. */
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

    /** The first shown TextView under root whose text is exactly text, or null. */
    public static TextView viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text on the top activity (waiting up to 5 s for it to show): its view or the nearest parent that takes taps. */
    public void tapText(String text) {
        runUntil(() -> viewWithText(top().getWindow().getDecorView(), text) != null, 5000);
        View v = viewWithText(top().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on screen\n" + screen());
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The dialog showing over the top activity, if any. */
    public Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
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
}
