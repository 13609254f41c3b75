/*
 * Checks under Robolectric that the application built for the test is the instance
 * App.getInstance() returns, and that App.api is already set.
 */
package com.fenrator.hhh.h5new.network;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void manifestApplicationStartsThroughOnCreate() {
        App app = (App) RuntimeEnvironment.getApplication();
        // assertSame compares identity, so a second App object fails here.
        assertSame(app, App.getInstance());
        assertNotNull(App.api);
    }
}
