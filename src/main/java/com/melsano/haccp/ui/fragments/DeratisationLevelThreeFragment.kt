/*
 * Loads a stored point by the "pointId" argument and builds a report form for it: a status, sets
 * of actions and pests chosen in list dialogs, a bounded counter, an optional photo and a comment.
 * onViewCreated fills the status, action and pest lists from databaseManager and wires the
 * controls, and sendData packs the current state into a MessageSummary for sendDataManager before
 * finishAndReturn leaves the screen. The fields are the shared state between the handlers. The
 * dialog field is checked by every dialog trigger, the selection maps are replaced on dialog OK,
 * and statusId is set by onStatusSelected. The photo path runs in order: the permission check or
 * onRequestPermissionsResult calls takePhoto, which sets photoFile, and onActivityResult reads
 * that file back into photoBase64 and the preview.
 */
package com.melsano.haccp.ui.fragments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Vibrator
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.melsano.haccp.R
import com.melsano.haccp.adapters.ActionsAdapter
import com.melsano.haccp.adapters.PestsAdapter
import com.melsano.haccp.adapters.StatusAdapter
import com.melsano.haccp.model2.Device
import com.melsano.haccp.model2.Sensor
import com.melsano.haccp.model2.Stock
import com.melsano.haccp.model2.Tag
import com.melsano.haccp.message.LinkedPlan
import com.melsano.haccp.message.LookupItem
import com.melsano.haccp.message.MessageSummary
import com.melsano.haccp.ui.activities.PointActivity
import com.melsano.haccp.ui.activities.ScannerActivity
import com.melsano.haccp.ui.activities.WriteMessageActivity
import com.melsano.haccp.util.AppConstants
import com.melsano.haccp.util.DateFormatter
import io.realm.RealmList
import kotlinx.android.synthetic.main.fragment_deratisation_level_three.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class DeratisationLevelThreeFragment : BaseFragment(), StatusAdapter.StatusClickListener {
    override fun getLayoutId() = R.layout.fragment_deratisation_level_three
    /**
     * Holds the list dialog created most recently. Each trigger opens a new dialog only when this
     * is null or not showing, so at most one of the three dialogs is on screen at a time.
     */
    private var dialog: AlertDialog? = null
    private var point: Stock? = null
    private var pointCharacteristic: Device? = null
    /**
     * Set by takePhoto before the camera starts, and read back in onActivityResult to locate the
     * captured image.
     */
    private var photoFile: File? = null
    /**
     * Base64 JPEG of the scaled photo, or empty when no photo is attached. sendData sends it
     * unchanged.
     */
    private var photoBase64: String = ""
    /**
     * Chooses the exit path in finishAndReturn: ScannerActivity when false, PointActivity.goBack
     * when true.
     */
    private var fromPointActivity = false
    private val statuses = mutableListOf<Tag>()
    private val actions = mutableListOf<LookupItem>()
    private val pests = mutableListOf<Sensor>()
    /**
     * Starts at 1 and is overwritten by the "working" tag's priority in onViewCreated and by
     * onStatusSelected. It is sent as the message status.
     */
    private var statusId = 1
    /**
     * Keys become LinkedPlan ids in sendData, and values are the labels shown in tvActions. The
     * whole map is replaced when the dialog's OK is pressed, and selectedPests follows the same
     * rules.
     */
    private var selectedActions = mutableMapOf<Int, String>()
    private var selectedPests = mutableMapOf<Int, String>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -1 marks a missing argument. A missing id and an id absent from the database both show
        // the same toast and start ScannerActivity. point stays null in both cases, so sendData
        // returns early.
        val id = arguments.getInt("pointId", -1).toString().toInt()
        if (id != -1) {
            point = databaseManager.getPoint(id)
            if (point != null) {
                // When dataManager reports this orderIndex as unavailable, only the send button is
                // disabled. The rest of the form still loads and stays usable.
                if (!dataManager.isAvailable(point?.orderIndex!!)) {
                    clSendData.isEnabled = false
                    Toast.makeText(
                        context,
                        getString(R.string.data_was_sent_before),
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // Supplies the thresholds for setValueColor and the height used by getMaxValue.
                pointCharacteristic = databaseManager.getPointGroupCharacteristic(point?.cost!!)
                tvPointNumber.text = point?.name
                statuses.addAll(databaseManager.getStatusList())
                // Actions and pests are both looked up by point.maxStock.
                actions.addAll(databaseManager.getServiceActions(point?.maxStock!!))
                pests.addAll(databaseManager.getActionsByService(point?.maxStock!!))
                // The default status is the tag named "working". If there is none, statusId stays
                // 1 and tvState keeps its layout text.
                statuses.firstOrNull { it.tag == "working" }?.let { t ->
                    statusId = t.priority
                    tvState.text = t.label
                }
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.error_this_point_is_not_in_database),
                    Toast.LENGTH_SHORT
                ).show()
                startActivity(Intent(context, ScannerActivity::class.java))
            }
        } else {
            Toast.makeText(
                context,
                getString(R.string.error_this_point_is_not_in_database),
                Toast.LENGTH_SHORT
            ).show()
            context.startActivity(Intent(context, ScannerActivity::class.java))
        }
        // Read after the branches, so it is set even when no point was loaded.
        fromPointActivity = arguments.getBoolean("isFromPointActivity", false)

        tvState.setOnClickListener {
            if (dialog == null || dialog?.isShowing == false) {
                showStatusDialog()
            }
        }

        tvSelectAction.setOnClickListener {
            if (dialog == null || dialog?.isShowing == false) {
                showActionsDialog()
            }
        }

        tvSelectPests.setOnClickListener {
            if (dialog == null || dialog?.isShowing == false) {
                showPestsDialog()
            }
        }

        // Keeps the counter within 0..getMaxValue(). For example, with height 10 and tvValue "10",
        // plus leaves 10, and with "0", minus leaves 0. The text must parse as an Int.
        btnMinus.setOnClickListener {
            var value = tvValue.text.toString().toInt()
            if (value > 0) {
                value--
            }
            tvValue.text = "$value"
            // Recolours after every press so the colour always matches the shown value.
            setValueColor(value, tvValue)
        }

        btnPlus.setOnClickListener {
            var value = tvValue.text.toString().toInt()
            if (value < getMaxValue()) {
                value++
            }
            tvValue.text = "$value"
            setValueColor(value, tvValue)
        }

        // The camera needs both permissions. When either is missing, both are requested with
        // cameraRequestCode, and onRequestPermissionsResult starts takePhoto if they are granted.
        ibMakePhoto.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                takePhoto()
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    AppConstants.Codes.cameraRequestCode
                )
            }
        }

        // Clears the preview and the Base64 data, so sendData sends an empty photo. photoFile is
        // left as it was.
        ibClearPhoto.setOnClickListener {
            ivPhotoData.setImageResource(0)
            ivPhotoData.visibility = View.INVISIBLE
            ibClearPhoto.visibility = View.INVISIBLE
            ibMakePhoto.visibility = View.VISIBLE
            photoBase64 = ""
        }

        clSendData.setOnClickListener {
            sendData()
        }

        // The extras come from the point's price, discount and stock fields, and they are null
        // when no point was loaded.
        fab_message.setOnClickListener {
            val intent = Intent(context, WriteMessageActivity::class.java)
                .putExtra("planId", point?.price)
                .putExtra("companyObjectId", point?.discount)
                .putExtra("contourId", point?.stock)
            startActivity(intent)
        }
    }

    /**
     * Checks the top threshold first, so the ranges do not overlap. For example, with bottom 3 and
     * top 8, values of 8 or more are red, 4 to 7 are orange, and 3 or less are white. It requires
     * pointCharacteristic to be loaded.
     */
    private fun setValueColor(value: Int, view: TextView) {
        when {
            value >= pointCharacteristic!!.critical_value_top -> view.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.red
                )
            )
            value > pointCharacteristic!!.critical_value_bottom -> view.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.orange
                )
            )
            else -> view.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        }
    }

    /**
     * The adapter gets a copy of statuses and the current statusId to mark. The choice comes back
     * through onStatusSelected, since this fragment is the listener, and that method dismisses the
     * dialog. An empty list shows a toast instead, and no dialog is created.
     */
    private fun showStatusDialog() {
        if (statuses.size > 0) {
            val builder = AlertDialog.Builder(context)
            val dialogView = View.inflate(context, R.layout.layout_dialog_list, null)
            builder.setView(dialogView)
            dialog = builder.create()
            (dialogView.findViewById<View>(R.id.tvTitle) as TextView).text =
                resources.getString(R.string.choose_status)
            (dialogView.findViewById<View>(R.id.tvCancel) as TextView).setOnClickListener { dialog?.dismiss() }
            val recyclerView = dialogView.findViewById<View>(R.id.recyclerView) as RecyclerView
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = StatusAdapter(statuses.toList(), statusId, this)
            dialog?.show()
        } else Toast.makeText(
            context,
            getString(R.string.list_empty),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * The adapter starts from the current selectedActions. OK replaces the map with the adapter's
     * getSelectedMap, while Cancel keeps the previous selection. Labels are written one per line,
     * so {3:"A", 5:"B"} shows as "A" and "B" on two lines. An empty result shows the not-chosen
     * text.
     */
    private fun showActionsDialog() {
        if (actions.size > 0) {
            val builder = AlertDialog.Builder(context)
            val dialogView =
                View.inflate(context, R.layout.layout_dialog_with_ok_list, null)
            builder.setView(dialogView)
            dialog = builder.create()
            val adapter = ActionsAdapter(actions.toList(), selectedActions)
            (dialogView.findViewById<View>(R.id.recyclerView) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }
            (dialogView.findViewById<View>(R.id.tvTitle) as TextView).text =
                resources.getString(R.string.choose_actions)
            (dialogView.findViewById<View>(R.id.tvCancel) as TextView).setOnClickListener { dialog?.dismiss() }
            (dialogView.findViewById<View>(R.id.tvOk) as TextView).setOnClickListener {
                selectedActions = adapter.getSelectedMap()
                dialog?.dismiss()
                if (selectedActions.isNotEmpty()) {
                    var checkedActionsString = ""
                    selectedActions.entries.forEachIndexed { index, map ->
                        checkedActionsString += map.value
                        // Adds a line break between entries but not after the last one.
                        if (index != selectedActions.size - 1) {
                            checkedActionsString += "\n"
                        }
                    }
                    tvActions.text = checkedActionsString
                } else {
                    tvActions.text = getString(R.string.not_chosen)
                }
            }
            dialog?.show()
        } else Toast.makeText(
            context,
            getString(R.string.list_empty),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Follows the same flow as showActionsDialog, using pests, selectedPests and tvPests.
     */
    private fun showPestsDialog() {
        if (pests.size > 0) {
            val builder = AlertDialog.Builder(context)
            val dialogView =
                View.inflate(context, R.layout.layout_dialog_with_ok_list, null)
            builder.setView(dialogView)
            dialog = builder.create()
            val adapter = PestsAdapter(pests.toList(), selectedPests)
            (dialogView.findViewById<View>(R.id.recyclerView) as RecyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
            }
            (dialogView.findViewById<View>(R.id.tvTitle) as TextView).text =
                resources.getString(R.string.choose_pests)
            (dialogView.findViewById<View>(R.id.tvCancel) as TextView).setOnClickListener { dialog?.dismiss() }
            (dialogView.findViewById<View>(R.id.tvOk) as TextView).setOnClickListener {
                selectedPests = adapter.getSelectedMap()
                dialog?.dismiss()
                if (selectedPests.isNotEmpty()) {
                    var checkedPestsString = ""
                    selectedPests.entries.forEachIndexed { index, map ->
                        checkedPestsString += map.value
                        if (index != selectedPests.size - 1) {
                            checkedPestsString += "\n"
                        }
                    }
                    tvPests.text = checkedPestsString
                } else {
                    tvPests.text = getString(R.string.not_chosen)
                }
            }
            dialog?.show()
        } else Toast.makeText(
            context,
            getString(R.string.list_empty),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Sets the upper bound for the plus button. Without a loaded characteristic it falls back to
     * 10.
     */
    private fun getMaxValue(): Int = pointCharacteristic?.height ?: 10

    private fun sendData() {
        // Sends nothing if onViewCreated did not load a point.
        val itemNumber = point?.orderIndex ?: return
        // Only the keys of the selection maps are sent, wrapped as LinkedPlan. The value comes
        // from tvValue, which onStatusSelected resets to 0 for any status other than
        // statisticStatusId.
        val currentTimestamp = DateFormatter().currentTime()
        val value = tvValue.text.toString().toInt()
        val photoData = photoBase64
        val comments = etComment.text.toString()
        val actionList = RealmList<LinkedPlan>()
        selectedActions.keys.forEach { actionList.add(LinkedPlan(it)) }
        val pestList = RealmList<LinkedPlan>()
        selectedPests.keys.forEach { pestList.add(LinkedPlan(it)) }

        val message = MessageSummary(
            statusId,
            itemNumber,
            value,
            currentTimestamp,
            photoData,
            comments,
            actionList,
            pestList
        )
        // After handing off the message, the screen is left at once.
        sendDataManager.sendStatistic(message, true)
        finishAndReturn()
    }

    /**
     * The pattern {50, 50} with repeat -1 plays once: a 50 ms pause, then 50 ms of vibration.
     */
    private fun finishAndReturn() {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(
            longArrayOf(50, 50),
            -1
        )
        if (!fromPointActivity) {
            startActivity(Intent(context, ScannerActivity::class.java))
        } else {
            (activity as PointActivity).goBack()
        }
    }

    private fun takePhoto() {
        val intent: Intent
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val folder = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), "HACCP"
            )
            var success = true
            if (!folder.exists()) {
                success = folder.mkdirs()
            }
            if (success) {
                intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                photoFile = File(folder.path + File.separator + "HACCP" + ".jpg")
                val photoURI = FileProvider.getUriForFile(
                    context, context.packageName + ".com.melsano.haccp.provider",
                    photoFile
                )
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(intent, AppConstants.Codes.cameraRequestCode)
            }
        } else {
            intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            photoFile = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ), "HACCP.jpeg"
            )
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            startActivityForResult(intent, AppConstants.Codes.cameraRequestCode)
        }
    }

    /**
     * Reads the image back from photoFile and scales it to a fixed 768x1024 when taller than wide,
     * or 1024x768 otherwise, so squares count as landscape. The original aspect ratio is not kept,
     * so a 3000x4000 photo becomes 768x1024. The result is compressed to JPEG at imageQuality and
     * stored as Base64. If decoding yields no bitmap, the form is left unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.Codes.cameraRequestCode && resultCode == Activity.RESULT_OK) {
            val file = File(photoFile.toString())
            var fis: FileInputStream? = null
            try {
                fis = FileInputStream(file)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
            val baos = ByteArrayOutputStream()
            val bitmap = BitmapFactory.decodeStream(fis)
            fis?.close()
            if (bitmap != null) {
                val imageHigh = bitmap.height
                val imageWidth = bitmap.width
                val b = if (imageHigh > imageWidth) {
                    Bitmap.createScaledBitmap(bitmap, 768, 1024, false)
                } else {
                    Bitmap.createScaledBitmap(bitmap, 1024, 768, false)
                }
                b.compress(Bitmap.CompressFormat.JPEG, AppConstants.Codes.imageQuality, baos)
                val data = baos.toByteArray()
                val imageEncoded: String = Base64.encodeToString(data, Base64.DEFAULT)
                photoBase64 = imageEncoded
                // The preview is scaled again from the 768x1024 or 1024x768 copy, to 240x320 or
                // 320x240 in the same orientation.
                if (imageHigh > imageWidth) {
                    ivPhotoData.setImageBitmap(
                        Bitmap.createScaledBitmap(
                            b,
                            240,
                            320,
                            false
                        )
                    )
                } else {
                    ivPhotoData.setImageBitmap(
                        Bitmap.createScaledBitmap(
                            b,
                            320,
                            240,
                            false
                        )
                    )
                }
                // Swaps the take-photo button for the clear button, so only one of them is visible
                // at a time.
                ivPhotoData.visibility = View.VISIBLE
                ibClearPhoto.visibility = View.VISIBLE
                ibMakePhoto.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only statisticStatusId enables the counter. Any other status resets tvValue to 0 and
     * disables both buttons, so that status always sends 0.
     */
    override fun onStatusSelected(statusId: Int, statusName: String) {
        tvState.text = statusName
        this.statusId = statusId
        dialog?.dismiss()
        if (this.statusId == AppConstants.Codes.statisticStatusId) {
            btnMinus.isEnabled = true
            btnPlus.isEnabled = true
        } else {
            tvValue.text = 0.toString()
            btnMinus.isEnabled = false
            btnPlus.isEnabled = false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Indexes 0 and 1 match the order in the request: camera first, then storage. A denial of
        // either shows a toast.
        if (requestCode == AppConstants.Codes.cameraRequestCode) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                takePhoto()
            } else {
                Toast.makeText(
                    context, resources.getString(
                        R.string.error_not_allow_camera_permission
                    ), Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
