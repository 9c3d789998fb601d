/*
 * Drawer screen that scans a barcode or QR code with ZXing and opens the matching point. A tap on
 * the scan image checks the camera permission and either starts the scan or requests the
 * permission first, and the permission result starts the scan when granted. The scan result must
 * be a JSON object whose "code" is looked up among the stored points. A point without minStock
 * opens PointActivity directly; otherwise a dialog lets the user choose between it and another
 * point in the same bunch. Back must be pressed twice within 3 seconds to leave the app.
 */
package com.melsano.haccp.ui.activities

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.google.zxing.integration.android.IntentIntegrator
import com.melsano.haccp.R
import com.melsano.haccp.repository.DatabaseManager
import com.melsano.haccp.util.AppConstants
import org.json.JSONException
import org.json.JSONObject

class ScannerActivity : BaseDrawerActivity(), View.OnClickListener {

    /**
     * Set by the first back press and reset 3000 ms later; while it is true, the next back press
     * exits.
     */
    private var backPressedOnce = false
    override val layoutId: Int get() = R.layout.activity_scanner
    override val titleText: String get() = getString(R.string.scanner)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.ivStartScan).setOnClickListener(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only the camera request code is handled; results for any other code are ignored.
        when (requestCode) {
            AppConstants.cameraPermissionCode -> {
                // An empty grantResults means the request was interrupted, so it is treated like a
                // denial and only a long toast is shown.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startScan()
                } else {
                    Toast
                        .makeText(
                            baseContext,
                            resources.getString(R.string.error_not_allow_camera_permission),
                            Toast.LENGTH_LONG
                        )
                        .show()
                }
            }
        }

    }

    override fun onClick(v: View) {
        // The click is acted on only when the clicked view is the scan image.
        if (v == findViewById<ImageView>(R.id.ivStartScan)) {
            val cameraPermission = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            )

            // Without permission the scan is deferred: it starts from onRequestPermissionsResult
            // once the user grants it.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat
                    .requestPermissions(
                        this, arrayOf(Manifest.permission.CAMERA),
                        AppConstants.cameraPermissionCode
                    )
            } else {
                startScan()
            }
        }
    }

    // The scanned point shares a bunch with another point: let the user pick which one to open
    private fun showPointChoiceDialog(pointId: Int, bunchId: Int, serviceId: Int) {
        // pointId is the scanned point, bunchId its bunch and serviceId its service. If no other point is
        // found in that bunch, nothing opens and no message is shown.
        val otherId = databaseManager.findOtherPointIdInBunch(bunchId, pointId)
        if (otherId != null) {
            val point = databaseManager.getPoint(otherId)
            // A one-element array lets the row listener and the OK button share the chosen row; 0
            // preselects the scanned point.
            val selectedPoint = intArrayOf(0)
            val serviceName = databaseManager.getServiceName(serviceId)
            // The other point's service comes from its maxStock, the same field passed as serviceId
            // for the scanned point. Row 0 is the scanned point, row 1 the other.
            val secondaryServiceName = databaseManager.getServiceName(point.maxStock!!)
            val otherPointId = point.id!!

            AlertDialog.Builder(this)
                .setTitle(getString(R.string.choice_service))
                .setSingleChoiceItems(
                    arrayOf(serviceName, secondaryServiceName),
                    selectedPoint[0],
                    SelectionListener(selectedPoint)
                )
                .setPositiveButton(getString(R.string.ok)) { _, _ ->
                    when {
                        // Row 0 opens the scanned point and row 1 the other point; the dialog has
                        // no other rows.
                        selectedPoint[0] == 0 -> startActivity(
                            Intent(
                                this,
                                PointActivity::class.java
                            ).putExtra("pointId", pointId)
                        )
                        selectedPoint[0] == 1 -> startActivity(
                            Intent(
                                this,
                                PointActivity::class.java
                            ).putExtra("pointId", otherPointId)
                        )
                    }
                }
                .setNegativeButton(getString(R.string.cancel), null)
                .show()
        }

    }

    /**
     * Records the tapped row without closing the dialog; the choice is acted on only when OK is
     * pressed.
     */
    private class SelectionListener(private val selectedPoint: IntArray) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            selectedPoint[0] = which
        }
    }

    /**
     * Accepts every code type on camera 0 with a beep and a saved barcode image, shown in the
     * portrait capture screen; the result comes back through onActivityResult.
     */
    private fun startScan() {
        val qrcode = IntentIntegrator(this)
        qrcode.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES)
        qrcode.setPrompt(resources.getString(R.string.find_qr_code))
        qrcode.setCameraId(0)
        qrcode.setBeepEnabled(true)
        qrcode.setBarcodeImageEnabled(true)
        qrcode.setCaptureActivity(CaptureActivityPortrait::class.java)
        qrcode.initiateScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // result is null for requests that are not from the scanner and contents is null when no
        // code was read, for example when the scan is cancelled; either way nothing happens.
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
        if (result?.contents != null) {
            val vibrator = (baseContext.getSystemService(Context.VIBRATOR_SERVICE)) as Vibrator
            // The pattern waits 50 ms and then vibrates for 50 ms; -1 means it does not repeat.
            vibrator.vibrate(longArrayOf(50, 50), -1)

            try {
                // A payload that is not a JSON object, or one without a "code" key, throws
                // JSONException and ends in the catch below.
                val data = JSONObject(result.contents)
                val id = data.get("code").toString()
                val point = DatabaseManager(this).findPointByCode(id)

                // No match shows an error toast. A match with minStock set, for example minStock 7
                // and maxStock 2, opens the dialog with bunchId 7 and serviceId 2.
                if (point != null)
                    if (point.minStock == null) {
                        startActivity(
                            Intent(
                                this,
                                PointActivity::class.java
                            ).putExtra("pointId", point.id)
                        )
                    } else {
                        showPointChoiceDialog(
                            point.id!!,
                            point.minStock!!,
                            point.maxStock!!
                        )
                    }
                else
                    Toast.makeText(
                        this,
                        resources.getString(R.string.error_this_point_is_not_in_database),
                        Toast.LENGTH_LONG
                    ).show()

            } catch (e: JSONException) {
                // A malformed payload gets the same message as an unknown point.
                Toast.makeText(
                    this,
                    resources.getString(R.string.error_this_point_is_not_in_database),
                    Toast.LENGTH_LONG
                ).show()
                e.printStackTrace()
            }

        }
    }

    override fun onBackPressed() {
        // The exit check comes before the drawer check, so a second press within the window exits
        // even if the drawer is open.
        if (backPressedOnce) {
            finishAffinity()
        } else if ((findViewById<DrawerLayout>(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START)) {
            (findViewById<DrawerLayout>(R.id.drawerLayout)).closeDrawer(GravityCompat.START)
        } else {
            Toast.makeText(
                this,
                resources.getString(R.string.press_back_again_to_exit),
                Toast.LENGTH_SHORT
            ).show()
            backPressedOnce = true

            // Each first press posts its own reset on a new Handler after 3000 ms.
            val handler = Handler()
            handler.postDelayed({ backPressedOnce = false }, 3000)
        }
    }

}
