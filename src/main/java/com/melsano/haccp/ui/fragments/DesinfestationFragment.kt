/*
 * Records a visit result for one point: onViewCreated loads the point named by the "pointId"
 * argument and its status, action and pest lists, then wires the screen's click handlers. The
 * status, action and pest dialogs write into statusId, selectedActions and selectedPests. The
 * photo button runs a permission check, then dispatchTakePhoto, then onActivityResult, which fills
 * photoData. sendData reads all of this state into one MessageSummary, hands it to sendDataManager
 * and leaves the screen. The three dialogs share the single dialog field, and each opener checks
 * isShowing first.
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
import android.support.constraint.ConstraintLayout
import android.support.design.widget.FloatingActionButton
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.melsano.haccp.R
import com.melsano.haccp.adapters.ActionsAdapter
import com.melsano.haccp.adapters.PestsAdapter
import com.melsano.haccp.adapters.StatusAdapter
import com.melsano.haccp.message.LinkedPlan
import com.melsano.haccp.message.LookupItem
import com.melsano.haccp.message.MessageSummary
import com.melsano.haccp.model2.Device
import com.melsano.haccp.model2.Sensor
import com.melsano.haccp.model2.Stock
import com.melsano.haccp.model2.Tag
import com.melsano.haccp.ui.activities.PointActivity
import com.melsano.haccp.ui.activities.ScannerActivity
import com.melsano.haccp.ui.activities.WriteMessageActivity
import com.melsano.haccp.util.AppConstants
import com.melsano.haccp.util.DateFormatter
import com.shawnlin.numberpicker.NumberPicker
import io.realm.RealmList
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.Serializable

/**
 * Implements StatusAdapter.StatusClickListener so the status dialog's adapter can report a choice
 * back through onStatusSelected.
 */
class DesinfestationFragment : BaseFragment(), StatusAdapter.StatusClickListener {

    /**
     * Set by dispatchTakePhoto and read later in onActivityResult, so the path must be kept
     * between launching the camera and getting its result.
     */
    private var photoFile: File? = null
    /**
     * Read from the "isFromPointActivity" argument; it decides where navigateAfterSend goes.
     */
    private var fromPointActivity = false
    private val statuses = mutableListOf<Tag>()
    private val actions = mutableListOf<LookupItem>()
    private val pests = mutableListOf<Sensor>()
    /**
     * Keys are the ids sent as LinkedPlan entries, and values are the names shown in tvActions;
     * LinkedHashMap keeps the shown text in insertion order. The map is handed to the adapter, so
     * reopening the dialog starts from the last confirmed choice.
     */
    private var selectedActions: MutableMap<Int, String> = LinkedHashMap()
    private var selectedPests: MutableMap<Int, String> = LinkedHashMap()

    /**
     * One field for all three dialogs, so onStatusSelected and each Cancel/OK handler dismiss
     * whichever dialog is open now.
     */
    private var dialog: AlertDialog? = null
    private var pointObject: Device? = null
    /**
     * Stays 1 unless onViewCreated finds the "working" tag or the user picks a status; compared
     * with statisticStatusId to enable the count wheel.
     */
    private var statusId: Int = 1
    /**
     * Base64 JPEG text, or empty when no photo is attached; sendData sends whatever it holds.
     */
    private var photoData: String = ""
    /**
     * Null when the id is missing or not in the database, in which case sendData sends nothing.
     */
    private var point: Stock? = null

    private var layoutId: Int = R.layout.fragment_desinfestation

    /**
     * Single-choice list with no OK button: picking a row calls onStatusSelected, which closes the
     * dialog. An empty status list only shows a toast.
     */
    private fun showStatusDialog() {
        if (statuses.size > 0) {
            val builder = AlertDialog.Builder(context)
            val layout = View.inflate(context, R.layout.layout_dialog_list, null)
            builder.setView(layout)
            dialog = builder.create()

            val laboratories = statuses.toMutableList()
            layout.findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.choose_status)
            layout.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dialog?.dismiss() }
            val recyclerView = layout.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // The adapter gets the current statusId and this fragment as its click listener.
            recyclerView.adapter = StatusAdapter(laboratories, statusId, this)

            dialog?.show()
        } else
            Toast.makeText(context, getString(R.string.list_empty), Toast.LENGTH_SHORT).show()
    }

    /**
     * Multi-choice list: OK replaces selectedActions with the adapter's map and rewrites
     * tvActions, while Cancel keeps the previous choice.
     */
    private fun showActionsDialog() {
        if (actions.size > 0) {
            val builder = AlertDialog.Builder(context)
            val layout = View.inflate(context, R.layout.layout_dialog_with_ok_list, null)
            builder.setView(layout)
            dialog = builder.create()

            val actionsList = actions.toMutableList()
            val actionsAdapter = ActionsAdapter(actionsList, selectedActions)
            val recyclerView = layout.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = actionsAdapter

            layout.findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.choose_actions)
            layout.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dialog?.dismiss() }
            layout.findViewById<TextView>(R.id.tvOk).setOnClickListener {
                selectedActions = actionsAdapter.getSelectedMap()
                dialog?.dismiss()
                if (selectedActions.isNotEmpty()) {
                    var actionsString = ""
                    // Joins the names with newlines but skips the last one, so values "A", "B",
                    // "C" give "A\nB\nC" with no trailing break.
                    for ((i, a) in selectedActions.entries.withIndex()) {
                        actionsString += a.value
                        if (i != selectedActions.size - 1) actionsString += "\n"
                    }
                    view.findViewById<TextView>(R.id.tvActions).text = actionsString
                } else
                    view.findViewById<TextView>(R.id.tvActions).text = getString(R.string.not_chosen)
            }

            dialog?.show()
        } else
            Toast.makeText(context, getString(R.string.list_empty), Toast.LENGTH_SHORT).show()

    }

    /**
     * Works like showActionsDialog, but for pests, selectedPests and tvPests.
     */
    private fun showPestsDialog() {
        if (pests.size > 0) {
            val builder = AlertDialog.Builder(context)
            val layout = View.inflate(context, R.layout.layout_dialog_with_ok_list, null)
            builder.setView(layout)
            dialog = builder.create()

            val pestsList = pests.toMutableList()
            val pestsAdapter = PestsAdapter(pestsList, selectedPests)
            val recyclerView = layout.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = pestsAdapter

            layout.findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.choose_pests)
            layout.findViewById<TextView>(R.id.tvCancel).setOnClickListener { dialog?.dismiss() }
            layout.findViewById<TextView>(R.id.tvOk).setOnClickListener {
                selectedPests = pestsAdapter.getSelectedMap()
                dialog?.dismiss()
                if (selectedPests.isNotEmpty()) {
                    var pestsString = ""
                    for ((i, p) in selectedPests.entries.withIndex()) {
                        pestsString += p.value
                        if (i != selectedPests.size - 1) pestsString += "\n"
                    }
                    view.findViewById<TextView>(R.id.tvPests).text = pestsString
                } else
                    view.findViewById<TextView>(R.id.tvPests).text = getString(R.string.not_chosen)
            }

            dialog?.show()
        } else
            Toast.makeText(context, getString(R.string.list_empty), Toast.LENGTH_SHORT).show()
    }

    private fun sendData() {
        // Sends nothing if onViewCreated did not load a point.
        val orderIndex = point?.orderIndex ?: return
        val datetime = DateFormatter().currentTime()
        // The wheel value is read even when onStatusSelected has disabled the wheel for a
        // non-statistic status.
        val count = view.findViewById<NumberPicker>(R.id.wheelView).value
        val note = view.findViewById<EditText>(R.id.etComment).text.toString()
        // Only the map keys are sent, each wrapped in a LinkedPlan; the names exist only for
        // display.
        val actions = RealmList<LinkedPlan>()
        for (action in selectedActions.keys)
            actions.add(LinkedPlan(action))
        val pests = RealmList<LinkedPlan>()
        for (pest in selectedPests.keys)
            pests.add(LinkedPlan(pest))
        val messageSummary = MessageSummary(statusId, orderIndex, count, datetime, photoData, note, actions, pests)

        sendDataManager.sendStatistic(messageSummary, true)

        navigateAfterSend()
    }

    /**
     * Vibrates with the pattern wait 50 ms, buzz 50 ms, and repeat index -1 means it plays once.
     * It then opens the scanner, or asks the host PointActivity to go back.
     */
    private fun navigateAfterSend() {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(longArrayOf(50, 50), -1)

        if (!fromPointActivity)
            startActivity(Intent(context, ScannerActivity::class.java))
        else {
            (activity as PointActivity).goBack()
        }
    }

    /**
     * From Android N on, the camera app gets a FileProvider content URI for
     * Pictures/HACCP/HACCP.jpg; if the folder can neither be found nor created, no camera is
     * launched. Older versions pass a file URI to DCIM/HACCP.jpeg. Each call reuses the same file
     * name, so a new shot overwrites the last.
     */
    private fun dispatchTakePhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HACCP")
            if (folder.exists() || folder.mkdirs()) {
                photoFile = File(folder.path + File.separator + "HACCP.jpg")
                // The authority string must match the FileProvider declared for this package, or
                // getUriForFile throws.
                val photoURI: Uri = FileProvider.getUriForFile(context, context.packageName + ".com.melsano.haccp.provider", photoFile)
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, AppConstants.Codes.cameraRequestCode)
            }
        } else {
            photoFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HACCP.jpeg")
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile))
            startActivityForResult(takePictureIntent, AppConstants.Codes.cameraRequestCode)
        }
    }

    /**
     * The camera wrote the image to photoFile through EXTRA_OUTPUT, so the data intent is ignored
     * and the file is read back instead. A missing file only prints the stack trace, and when
     * decoding gives no bitmap nothing on screen changes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.Codes.cameraRequestCode && resultCode == Activity.RESULT_OK) {
            var imageStream: FileInputStream? = null
            val f = File(photoFile.toString())
            try {
                imageStream = FileInputStream(f)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }

            val byteArrayOutputStream = ByteArrayOutputStream()
            val photoBitmap = BitmapFactory.decodeStream(imageStream)
            imageStream?.close()

            if (photoBitmap != null) {
                // Downscale to a fixed size keeping the orientation before encoding
                val resizedPhotoBitmap: Bitmap
                // Scales to exact sizes without keeping the source ratio: a 3000x4000 photo
                // becomes 768x1024, and a 1080x1920 one also becomes 768x1024. A square image
                // takes the else branch and becomes 1024x768.
                if (photoBitmap.height > photoBitmap.width)
                    resizedPhotoBitmap = Bitmap.createScaledBitmap(photoBitmap, 768, 1024, false)
                else
                    resizedPhotoBitmap = Bitmap.createScaledBitmap(photoBitmap, 1024, 768, false)

                resizedPhotoBitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.Codes.imageQuality, byteArrayOutputStream)
                // Base64.DEFAULT inserts line breaks in the encoded text; this string is what
                // MessageSummary carries.
                photoData = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)

                // The preview is scaled again from the resized bitmap, to 240x320 or 320x240 by
                // the same orientation test.
                if (photoBitmap.height > photoBitmap.width)
                    view.findViewById<ImageView>(R.id.ivPhotoData).setImageBitmap(Bitmap.createScaledBitmap(resizedPhotoBitmap, 240, 320, false))
                else
                    view.findViewById<ImageView>(R.id.ivPhotoData).setImageBitmap(Bitmap.createScaledBitmap(resizedPhotoBitmap, 320, 240, false))

                // While a photo is attached the take-photo button is hidden, so only the clear
                // button can reset it.
                view.findViewById<ImageView>(R.id.ivPhotoData).visibility = View.VISIBLE
                view.findViewById<ImageButton>(R.id.ibClearPhoto).visibility = View.VISIBLE
                view.findViewById<ImageButton>(R.id.ibMakePhoto).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Called by StatusAdapter: it updates the label, stores the id, closes the shared dialog, and
     * enables the count wheel only for statisticStatusId, greying it out otherwise.
     */
    override fun onStatusSelected(newStatusId: Int, statusName: String) {
        view.findViewById<TextView>(R.id.tvState).text = statusName
        statusId = newStatusId
        dialog?.dismiss()

        val wheelView = view.findViewById<NumberPicker>(R.id.wheelView)

        if (statusId == AppConstants.Codes.statisticStatusId) {
            wheelView.isEnabled = true
            wheelView.setDividerColor(ContextCompat.getColor(context, R.color.white))
            wheelView.selectedTextColor = ContextCompat.getColor(context, R.color.red)
        } else {
            wheelView.isEnabled = false
            wheelView.setDividerColor(ContextCompat.getColor(context, R.color.grey))
            wheelView.selectedTextColor = ContextCompat.getColor(context, R.color.grey)
        }
    }

    /**
     * Shares cameraRequestCode with the camera launch. Both grants are checked in the order
     * requested at the photo button, CAMERA first and WRITE_EXTERNAL_STORAGE second.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == AppConstants.Codes.cameraRequestCode) {
            if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED))
                dispatchTakePhoto()
            else
                Toast.makeText(context, resources.getString(R.string.error_not_allow_camera_permission), Toast.LENGTH_LONG).show()

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // -1 marks a missing argument; the user gets a toast and is sent to the scanner.
        val pointId = arguments.getInt("pointId", -1)
        if (pointId == -1) {
            Toast.makeText(context, getString(R.string.error_this_point_is_not_in_database), Toast.LENGTH_SHORT).show()
            context.startActivity(Intent(context, ScannerActivity::class.java))
        } else {
            point = databaseManager.getPoint(pointId)
            if (point != null) {
                // When dataManager reports this orderIndex as unavailable, the send area is
                // disabled and a toast says the data was sent before.
                if (!dataManager.isAvailable(point?.orderIndex!!)) {
                    view.findViewById<ConstraintLayout>(R.id.clSendData).isEnabled = false
                    Toast.makeText(context, getString(R.string.data_was_sent_before), Toast.LENGTH_SHORT).show()
                }

                pointObject = databaseManager.getPointGroupCharacteristic(point?.cost!!)

                view.findViewById<TextView>(R.id.tvPointNumber).text = point?.name

                // The lookup lists are filled only here; actions and pests are both fetched by the
                // point's maxStock.
                statuses.addAll(databaseManager.getStatusList())
                actions.addAll(databaseManager.getServiceActions(point?.maxStock!!))
                pests.addAll(databaseManager.getActionsByService(point?.maxStock!!))

                // Preselect the "working" status when it is available
                val workingStatus = statuses.find { it.tag == "working" }
                // Uses the tag's priority as the status id; without a "working" tag, statusId
                // stays 1 and tvState keeps its layout text.
                if (workingStatus != null) {
                    statusId = workingStatus.priority
                    view.findViewById<TextView>(R.id.tvState).text = workingStatus.label
                }
            } else {
                Toast.makeText(context, getString(R.string.error_this_point_is_not_in_database), Toast.LENGTH_SHORT).show()
                startActivity(Intent(context, ScannerActivity::class.java))
            }
        }


        // The listeners below are attached even when no point was loaded.
        fromPointActivity = arguments.getBoolean("isFromPointActivity", false)
        view.findViewById<TextView>(R.id.tvState).setOnClickListener {
            // Skips opening a second dialog while the shared one is showing, so the dialog field
            // never loses track of an open dialog.
            if (dialog?.isShowing != true)
                showStatusDialog()
        }
        view.findViewById<TextView>(R.id.tvSelectAction).setOnClickListener {
            if (dialog?.isShowing != true)
                showActionsDialog()
        }
        view.findViewById<TextView>(R.id.tvSelectPests).setOnClickListener {
            if (dialog?.isShowing != true)
                showPestsDialog()
        }
        // Both camera and storage permissions are needed; otherwise they are requested and
        // onRequestPermissionsResult resumes with dispatchTakePhoto.
        view.findViewById<ImageButton>(R.id.ibMakePhoto).setOnClickListener {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                dispatchTakePhoto()
            } else
                requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), AppConstants.Codes.cameraRequestCode)
        }

        view.findViewById<ImageButton>(R.id.ibClearPhoto).setOnClickListener {
            // Undoes what onActivityResult showed and empties photoData, so a later send carries
            // no photo.
            view.findViewById<ImageView>(R.id.ivPhotoData).setImageResource(0)
            view.findViewById<ImageView>(R.id.ivPhotoData).visibility = View.INVISIBLE
            view.findViewById<ImageButton>(R.id.ibClearPhoto).visibility = View.INVISIBLE
            view.findViewById<ImageButton>(R.id.ibMakePhoto).visibility = View.VISIBLE
            photoData = ""
        }

        view.findViewById<ConstraintLayout>(R.id.clSendData).setOnClickListener { sendData() }

        // Passes the point's price, discount and stock as planId, companyObjectId and contourId;
        // with no point loaded these extras are null.
        view.findViewById<FloatingActionButton>(R.id.fab_message).setOnClickListener {
            val intent = Intent(context, WriteMessageActivity::class.java)
                    .putExtra("planId", point?.price as Serializable?)
                    .putExtra("companyObjectId", point?.discount as Serializable?)
                    .putExtra("contourId", point?.stock as Serializable?)
            startActivity(intent)
        }

        // WheelTouchListener stops the parent from taking over scroll gestures while the wheel is
        // touched, and it returns false so the picker still handles the touch itself.
        view.findViewById<NumberPicker>(R.id.wheelView).setOnTouchListener(WheelTouchListener)
    }

    override fun getLayoutId() = layoutId
}
