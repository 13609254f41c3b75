package com.fenrator.hhh.h5new.jobs.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.fenrator.hhh.h5new.AppHost;
import com.fenrator.hhh.h5new.MainWebActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.me.MeFragment;
import com.fenrator.hhh.h5new.me.MeInfoActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/** What the me-area tests do as the user: open 我的 and 个人信息, photograph, read QR codes. */
final class MeSupport {
    private final AppHost host;

    MeSupport(AppHost host) {
        this.host = host;
    }

    /** Logs in and opens the 我的 tab of the main screen the account lands on; returns its view. */
    View meTab(String account, String password) {
        Activity main = host.login(account, password);
        if (main instanceof MainWebActivity) {
            AppHost.tap(main, "我的");
        } else {
            main.findViewById(R.id.me).performClick();
        }
        host.runUntil(() -> AppHost.fragment(main, MeFragment.class, 0) != null && AppHost.fragment(main, MeFragment.class, 0).getView() != null, 5000);
        return AppHost.fragment(main, MeFragment.class, 0).getView();
    }

    /** 我的 > 个人信息, with the server's answer of its onResume shown. */
    MeInfoActivity info(String account, String password) {
        meTab(account, password).findViewById(R.id.myinfo).performClick();
        MeInfoActivity info = host.waitFor(MeInfoActivity.class);
        host.runUntil(() -> false, 1500);
        return info;
    }

    /** The screen is on top again after the one above it closed: it pauses and resumes. */
    void backTo(Activity screen) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        i.callActivityOnPause(screen);
        i.callActivityOnResume(screen);
        host.idle();
    }

    /**
     * Taps a side of the ID card on the capture screen: the OCR camera screen opens, the system
     * camera (here a picker) gives it a picture, and its result goes back to the capture screen.
     */
    void photograph(Activity capture, int side, int color) {
        capture.findViewById(side).performClick();
        CameraActivity camera = host.waitFor(CameraActivity.class);
        shadowOf(camera).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                Activity.RESULT_OK, new Intent().putExtra("data", AppHost.picture(color)));
        host.returnResult(capture, camera);
    }

    /** Waits for the image view to show a QR code and returns what it encodes. */
    String qr(ImageView view) {
        String[] text = new String[1];
        host.runUntil(() -> (text[0] = decode(view.getDrawable())) != null, 5000);
        return text[0];
    }

    private static String decode(Drawable d) {
        if (!(d instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
