/*
 * Robolectric tests of the scanner screen. `tapScan` clicks the scan square, answers the camera
 * permission request and drains every started activity, keeping the one started with zxing's
 * request code. `scanned` feeds that request a capture result with the given text and returns
 * whatever the scanner then started. The tests cover a code that opens its point, and a code
 * shared by two services, where the user is asked which service to open. They also cover a refused
 * camera, a cancelled scan, unreadable or unknown codes with their toasts, and the timing of
 * pressing back twice to leave.
 */
package com.melsano.haccp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.zxing.integration.android.IntentIntegrator;
import com.melsano.haccp.ui.activities.CaptureActivityPortrait;
import com.melsano.haccp.ui.activities.PointActivity;
import com.melsano.haccp.ui.activities.ScannerActivity;
import com.melsano.haccp.util.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /** Taps the scan square, answers the camera permission request and returns the scan it started. */
    static ShadowActivity.IntentForResult tapScan(ScannerActivity scanner, boolean grant) {
        scanner.findViewById(R.id.ivStartScan).performClick();
        // The first permission in the last request must be the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
        // Grants the permission in the shadow application before the result, so a later permission
        // check by the scanner also passes.
        if (grant) shadowOf(scanner.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Calls the result handler directly, as the system would after the user answers the
        // permission dialog.
        scanner.onRequestPermissionsResult(AppConstants.cameraPermissionCode, new String[]{Manifest.permission.CAMERA},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult scan = null, next;
        // Drains the queue of activities started for a result; a refused camera starts none, so
        // null is returned.
        while ((next = shadowOf(scanner).getNextStartedActivityForResult()) != null) {
            if (next.requestCode == IntentIntegrator.REQUEST_CODE) scan = next;
        }
        while (shadowOf(scanner).getNextStartedActivity() != null) ;
        return scan;
    }

    /** Hands the scanner the result the zxing capture screen returns for the text; returns the screen it opened. */
    static Intent scanned(ScannerActivity scanner, ShadowActivity.IntentForResult scan, String text) {
        // The result carries the SCAN_RESULT and SCAN_RESULT_FORMAT extras that IntentIntegrator
        // reads from zxing's capture screen.
        shadowOf(scanner).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_RESULT", text).putExtra("SCAN_RESULT_FORMAT", "QR_CODE"));
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the scan opened no screen, as with a dialog or a toast.
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void scannedCodeOpensThePoint() {
        ScannerActivity scanner = Session.loggedIn();
        ShadowActivity.IntentForResult scan = tapScan(scanner, true);
        assertEquals(CaptureActivityPortrait.class.getName(), scan.intent.getComponent().getClassName());
        // The code is read from the "code" field of a JSON text.
        Intent point = scanned(scanner, scan, "{\"code\":\"MLS-1001\"}");
        assertEquals(PointActivity.class.getName(), point.getComponent().getClassName());
        assertEquals(1001, point.getIntExtra("pointId", -1));
    }

    @Test
    public void pointSharingABunchAsksWhichServiceFirst() {
        ScannerActivity scanner = Session.loggedIn();
        // No screen opens at first, because point 1005 shares its bunch with another service and a
        // choice dialog appears instead.
        assertNull(scanned(scanner, tapScan(scanner, true), "{\"code\":\"MLS-1005\"}"));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Deratisation", choice.getListView().getAdapter().getItem(0));
        assertEquals("Desinsection", choice.getListView().getAdapter().getItem(1));
        // Choosing the second service, Desinsection, opens point 1006 rather than 1005.
        shadowOf(choice.getListView()).performItemClick(1);
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1006, shadowOf(scanner).getNextStartedActivity().getIntExtra("pointId", -1));
    }

    @Test
    public void unknownCodesAndRefusedCameraShowTheirToasts() {
        ScannerActivity scanner = Session.loggedIn();
        // A refused camera starts no scan and shows the permission toast.
        assertNull(tapScan(scanner, false));
        assertEquals(scanner.getString(R.string.error_not_allow_camera_permission), ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult scan = tapScan(scanner, true);
        // A scan left without a code does nothing.
        ShadowToast.reset();
        // A cancelled result with no data must give neither a toast nor a screen.
        shadowOf(scanner).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(scanner).getNextStartedActivity());
        // An unknown code, plain text that is not JSON, and JSON without a "code" field each give
        // the not-in-database toast.
        for (String text : new String[]{"{\"code\":\"MLS-9999\"}", "MLS-1001", "{\"id\":\"MLS-1001\"}"}) {
            ShadowToast.reset();
            assertNull(scanned(scanner, scan, text));
            assertEquals(scanner.getString(R.string.error_this_point_is_not_in_database), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        ScannerActivity scanner = Session.loggedIn();
        scanner.onBackPressed();
        assertEquals(scanner.getString(R.string.press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        // After 3000 ms the window has passed, so the next press counts as a new first press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        scanner.onBackPressed();
        assertFalse(scanner.isFinishing());
        // 2900 ms after that press falls within its window, so this press closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        scanner.onBackPressed();
        assertTrue(scanner.isFinishing());
    }
}
