/*
 * Follows one run from the launcher through the privacy dialog, the hidden server-address setting
 * reached by tapping the logo, and a password login, to the main screen. Each check waits on
 * AppHost, which is created fresh before the test and stopped after it, for the next dialog or
 * activity. The asserts read the saved address and token back from PrefUtils.
 */
package com.fenrator.hhh.h5new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.fenrator.hhh.h5new.dialog.IpDialog;
import com.fenrator.hhh.h5new.dialog.XieyiDialog;
import com.fenrator.hhh.h5new.tools.PrefUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chain a user walks from the launcher: consent, version check, login, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {
    /**
     * A new host for each test; tearDown stops it even when the test fails.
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

    @Test
    public void consentVersionCheckLoginAndMainScreen() {
        // Storage is granted before launch, as the user would grant it when asked, so the chain
        // has no permission answer to supply.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        host.launch();
        // Up to 2000 ms for the privacy dialog; the click on the next line would throw if another
        // dialog, or none, were showing.
        host.runUntil(() -> host.dialog() instanceof XieyiDialog, 2000);
        host.dialog().findViewById(R.id.enter).performClick();

        LoginActivity login = host.waitFor(LoginActivity.class);
        // the server address, through the app's own hidden setting: tap the logo 8 times
        for (int i = 0; i < 8; i++) {
            login.findViewById(R.id.logo).performClick();
            host.idle();
        }
        // The eighth logo tap is expected to leave an IpDialog showing; the cast fails if any
        // other dialog is on top.
        IpDialog ip = (IpDialog) host.dialog();
        ((EditText) ip.findViewById(R.id.host)).setText(AppHost.SERVER_URL);
        ip.findViewById(R.id.enter).performClick();
        // The address is already stored under BASEURL when the confirm click returns, without
        // waiting on the host.
        assertEquals(AppHost.SERVER_URL, PrefUtils.getString(login, "BASEURL", ""));

        ((EditText) login.findViewById(R.id.phoneNum)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.password)).setText("Zs@123456");
        login.findViewById(R.id.login).performClick();

        host.waitFor(MainActivity.class);
        // A non-empty token shows the login answer was stored before the main screen opened.
        assertTrue(PrefUtils.getString(login, "token", "").length() > 0);
    }
}
