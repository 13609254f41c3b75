package com.fenrator.hhh.h5new;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its host does (README: "Start the app"), not a test of the suite:
 * mvn test -Dtest=StartApp [-Dconsent=yes|no]
 * The Application (network.App) is created from the manifest, the launcher activity starts, the
 * replacement server runs, and the app runs until it waits for the user; then the screen is printed
 * and drawn to target/screen.png. With -Dconsent=yes the privacy dialog is agreed to (and storage
 * granted, as the user does when asked), with -Dconsent=no refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            host.runUntil(() -> host.dialog() != null, 2000);
            String consent = System.getProperty("consent", "");
            if (host.dialog() != null && !consent.isEmpty()) {
                Application app = RuntimeEnvironment.getApplication();
                shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                int button = "yes".equals(consent) ? R.id.enter : R.id.cancer;
                host.dialog().findViewById(button).performClick();
                Activity first = host.top();
                host.runUntil(() -> host.top() != first || host.dialog() != null, 10000);
            }
            host.runUntil(() -> false, 500);
            System.out.println("\n===== on screen =====\n" + host.screen() + "=====================");
            if (host.top() != null) {
                File png = new File("target/screen.png");
                host.screenshot(png);
                System.out.println("screenshot: " + png.getAbsolutePath());
            }
        } finally {
            host.stop();
        }
    }
}
