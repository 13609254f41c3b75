package com.fenrator.hhh.h5new.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrator.hhh.h5new.AppHost;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import stubserver.StubServer;

/** What the attendance and sign-in job tests share: the phone's parts, server data, taps on texts. */
final class Jobs {
    private Jobs() {
    }

    /** The replacement server on the seed data as changed by edit (a temporary copy). */
    static AppHost host(Consumer<JsonObject> edit) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // library statics outlive a test: FileProvider's roots in the first test's data folder, and
        // PictureSelector's last-click time on the previous test's clock
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        java.lang.reflect.Field click = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, -600);
        return new AppHost(StubServer.start(8080, file));
    }

    static JsonObject company(JsonObject seed, String id) {
        return byId(seed, "companies", id);
    }

    static JsonObject byId(JsonObject seed, String list, String id) {
        for (int i = 0; i < seed.getAsJsonArray(list).size(); i++) {
            JsonObject o = seed.getAsJsonArray(list).get(i).getAsJsonObject();
            if (id.equals(o.get("id").getAsString())) {
                return o;
            }
        }
        throw new AssertionError(id);
    }

    static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A phone as the punch tile wants it: a dialer, a light sensor and a radio. */
    static void phone() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "com.android.dialer.DialtactsActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")), dialer);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        ShadowBuild.setRadioVersion("21C20B686S000C000");
    }

    /** Where the location stand-in puts the phone. */
    static void at(double lat, double lon) {
        System.setProperty("baidu.location.lat", String.valueOf(lat));
        System.setProperty("baidu.location.lon", String.valueOf(lon));
    }

    static void clearLocation() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lon");
    }

    /** The first shown view under root whose text is text (or, for "abc…", starts with abc), or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = root instanceof TextView ? ((TextView) root).getText().toString() : null;
        if (shown != null && (text.endsWith("…") ? shown.startsWith(text.substring(0, text.length() - 1)) : text.equals(shown))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The texts shown under root, in order. */
    static java.util.List<String> shown(View root) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                out.add(((TextView) root).getText().toString());
            } else if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(shown(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }

    static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /** Taps the shown text (or the row holding it) on the top screen, or on the dialog if one shows. */
    static void tap(AppHost host, String text) {
        if (!host.runUntil(() -> find(screen(host), text) != null, 15000)) {
            throw new AssertionError("no \"" + text + "\" on screen\n" + host.screen());
        }
        View v = find(screen(host), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.idle();
    }

    private static View screen(AppHost host) {
        Dialog d = dialog();
        return (d != null ? d.getWindow() : host.top().getWindow()).getDecorView();
    }

    /** The newest dialog still showing (a loading dialog shown and closed after it does not count). */
    static Dialog dialog() {
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).isShowing()) {
                return all.get(i);
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Logs in and opens the home tile named name. */
    static void openTile(AppHost host, String account, String password, String name) {
        host.login(account, password);
        tap(host, name);
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    static void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * Plays the camera app for the watermark camera (MyPhotoActivity) on top: writes a picture to
     * the file it asks for and answers OK, then saves on the review screen.
     */
    static void takeWatermarkPhoto(AppHost host) throws Exception {
        Activity camera = host.waitFor(com.fenrator.hhh.h5new.home.ixridor.MyPhotoActivity.class);
        Intent shot = host.request(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = shot.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        try (java.io.OutputStream o = new java.io.FileOutputStream(new java.io.File(camera.getCacheDir(), out.getLastPathSegment()))) {
            picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        host.answer(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, null);
        Activity review = host.waitFor(com.fenrator.hhh.h5new.home.ixridor.ReviewPhotoActivity.class);
        review.findViewById(com.fenrator.hhh.h5new.R.id.iv_save).performClick();
        host.runUntil(() -> camera.isFinishing() && review.isFinishing(), 15000);
    }
}
