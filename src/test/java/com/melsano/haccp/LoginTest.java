package com.melsano.haccp;

import android.preference.PreferenceManager;

import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.ui.activities.LoginActivity;
import com.melsano.haccp.ui.activities.ScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void goodLoginLoadsTheDataAndOpensTheScanner() {
        LoginActivity login = (LoginActivity) Session.launch();
        Session.login(login, Session.EMAIL, Session.PASSWORD);
        assertEquals(ScannerActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        assertEquals("Bait station 01", db.findPointByCode("MLS-1001").getName());
        assertEquals("Ivan", db.getInspector().getBrand());
    }

    @Test
    public void wrongPasswordIsDeniedAndSavesNothing() {
        LoginActivity login = (LoginActivity) Session.launch();
        Session.login(login, Session.EMAIL, "wrong");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(login.getString(R.string.error_access_denied), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(login).getString("token_main", ""));
    }
}
