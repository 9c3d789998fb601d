/*
 * Builds MainActivity in a fresh Robolectric application with nothing set up beforehand, expects
 * it to start LoginActivity at once, and then checks that LoginActivity can be created from that
 * very intent.
 */
package com.melsano.haccp;

import android.content.Intent;

import com.melsano.haccp.ui.activities.LoginActivity;
import com.melsano.haccp.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startWithoutSessionOpensLogin() {
        // Robolectric creates the application class the manifest names, so this confirms App's own
        // start-up has run before any activity is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity takes the intent off the shadow's queue; if nothing was started
        // it gives null, and the next line then fails with a NullPointerException rather than an
        // assertion.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }
}
