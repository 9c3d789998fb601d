/*
 * Records an inspection of one point: onViewCreated loads the point named by the "pointId"
 * argument, fills the status and action lists from databaseManager and wires every control. The
 * status and action dialogs write back into statusId and selectedActions, the camera flow fills
 * photoData through openCamera and onActivityResult, and the seek bar holds the eating-out
 * percentage. sendData reads all of these together with the comment text, builds a MessageSummary
 * for sendDataManager, then vibrateAndNavigate leaves the screen. currentDialog tracks the single
 * open chooser, and the click handlers check it before opening another.
 */
package com.melsano.haccp.ui.fragments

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
import android.support.v7.widget.AppCompatSeekBar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.melsano.haccp.R
import com.melsano.haccp.adapters.ActionsAdapter
import com.melsano.haccp.adapters.StatusAdapter
import com.melsano.haccp.message.LinkedPlan
import com.melsano.haccp.message.LookupItem
import com.melsano.haccp.message.MessageSummary
import com.melsano.haccp.model2.Device
import com.melsano.haccp.model2.Stock
import com.melsano.haccp.model2.Tag
import com.melsano.haccp.ui.activities.PointActivity
import com.melsano.haccp.ui.activities.ScannerActivity
import com.melsano.haccp.ui.activities.WriteMessageActivity
import com.melsano.haccp.util.AppConstants
import com.melsano.haccp.util.DateFormatter
import io.realm.RealmList
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream

class DeratisationFragment : BaseFragment(),
    StatusAdapter.StatusClickListener {

    /**
     * Holds whichever chooser dialog was built last; click handlers test isShowing on it so a
     * second dialog is not stacked, and onStatusSelected dismisses it after a pick.
     */
    private var currentDialog: AlertDialog? = null
    /**
     * Read from the "isFromPointActivity" argument; vibrateAndNavigate uses it to choose between
     * going back in PointActivity and starting ScannerActivity.
     */
    private var fromPointActivity = false
    /**
     * Stays null when the "pointId" argument is missing or the lookup fails, and sendData then
     * returns without sending anything.
     */
    private var point: Stock? = null
    /**
     * Looked up from point.cost; its capacity and grade set the colour thresholds of the
     * eating-out label.
     */
    private var limits: Device? = null
    /**
     * Capture target set by openCamera and read back by onActivityResult once the camera returns.
     */
    private var imageFile: File? = null
    /**
     * Base64 text of the last scaled JPEG, or empty when no photo was taken or the photo was
     * cleared.
     */
    private var photoData = ""
    private val statuses = mutableListOf<Tag>()
    private val actions = mutableListOf<LookupItem>()
    /**
     * Priority of the chosen status tag; stays 1 until onViewCreated finds the "working" tag or
     * the user picks a status.
     */
    private var statusId = 1
    /**
     * Keys are action ids that become LinkedPlan entries in sendData; values are the labels shown
     * in tvActions.
     */
    private var selectedActions : MutableMap<Int, String> = mutableMapOf()


    override fun getLayoutId(): Int = R.layout.fragment_deratisation

    /**
     * Builds a list dialog over a copy of statuses with the current statusId marked; a picked row
     * calls back onStatusSelected on this fragment. An empty list only produces a toast.
     */
    private fun showStatusDialog() {
        if (statuses.isNotEmpty()) {
            val mBuilder = AlertDialog.Builder(context)
            val dialogLayout =
                    View.inflate(context, R.layout.layout_dialog_list, null)
            mBuilder.setView(dialogLayout)
            // currentDialog is assigned before show so the cancel listener and onStatusSelected
            // can dismiss this exact dialog.
            currentDialog = mBuilder.create()
            dialogLayout.findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.choose_status)
            dialogLayout.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                currentDialog?.dismiss()
            }
            val rvList = dialogLayout.findViewById<RecyclerView>(R.id.recyclerView)
            rvList.layoutManager = LinearLayoutManager(context)
            val adapter =
                StatusAdapter(
                    statuses.toList(),
                    statusId,
                    this
                )
            rvList.adapter = adapter
            currentDialog?.show()
        } else {
            showToast(getString(R.string.list_empty))
        }
    }

    /**
     * Multi-select counterpart of showStatusDialog: the adapter is seeded with the current
     * selectedActions, and only OK replaces them with the adapter's map, so Cancel keeps the
     * earlier choice.
     */
    private fun showActionDialog() {
        if (actions.isNotEmpty()) {
            val mBuilder = AlertDialog.Builder(context)
            val dialogLayout =
                    View.inflate(context, R.layout.layout_dialog_with_ok_list, null)
            mBuilder.setView(dialogLayout)
            currentDialog = mBuilder.create()
            val adapter =
                ActionsAdapter(
                    actions.toList(), selectedActions
                )
            val rvList = dialogLayout.findViewById<RecyclerView>(R.id.recyclerView)
            rvList.layoutManager = LinearLayoutManager(context)
            rvList.adapter = adapter
            dialogLayout.findViewById<TextView>(R.id.tvTitle).text = resources.getString(R.string.choose_actions)
            dialogLayout.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                currentDialog?.dismiss()
            }
            dialogLayout.findViewById<TextView>(R.id.tvOk).setOnClickListener {
                selectedActions = adapter.getSelectedMap()
                currentDialog?.dismiss()
                // An empty result from the adapter shows the not-chosen text instead of labels.
                if(selectedActions.isNotEmpty()) {
                    // Joins labels with newlines and no trailing break, e.g. labels A, B, C give
                    // "A\nB\nC"; the order follows the map's iteration order.
                    var str = ""
                    var i = 0
                    for ((_, value) in selectedActions) {
                        str += value
                        if (i != selectedActions.size - 1)
                            str += "\n"
                        i++
                    }
                    view!!.findViewById<TextView>(R.id.tvActions).text = str
                } else view!!.findViewById<TextView>(R.id.tvActions).text = getString(R.string.not_chosen)
            }
            currentDialog?.show()
        }  else {
            Toast.makeText(context, getString(R.string.list_empty), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Gathers the form state at the moment of the tap: status, point orderIndex, seek bar value,
     * photo, comment and chosen actions.
     */
    private fun sendData() {

        // Sends nothing if onViewCreated did not load a point.
        val contourId = point?.orderIndex ?: return
        val timeStamp = DateFormatter().currentTime()
        // For any status other than statisticStatusId, onStatusSelected has already reset this to
        // 0 and disabled the bar.
        val eatingOutPercentage = view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress
        val photoData = this.photoData
        val desc = view!!.findViewById<EditText>(R.id.etComment).text.toString()
        val plans = RealmList<LinkedPlan>()
        // Each selected action id becomes one LinkedPlan; the last constructor argument is always
        // an empty RealmList.
        for(selectedAction in selectedActions.keys)
            plans.add(LinkedPlan(selectedAction))

        val messageTemp = MessageSummary(
            statusId,
            contourId,
            eatingOutPercentage,
            timeStamp,
            photoData,
            desc,
            plans,
            RealmList<LinkedPlan>()
        )
        sendDataManager.sendStatistic(messageTemp, true)
        // Navigation follows at once, since this code checks no result from sendStatistic.
        vibrateAndNavigate()
    }

    /**
     * The pattern plays once because the repeat index is -1. The cast assumes the host is
     * PointActivity whenever fromPointActivity is true.
     */
    private fun vibrateAndNavigate() {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        v.vibrate(longArrayOf(50, 50), -1)
        if (!fromPointActivity) {
            val intent = Intent(context, ScannerActivity::class.java)
            startActivity(intent)
        } else {
            (activity as PointActivity).goBack()
        }
    }

    /**
     * From API 24 the capture target is exposed through FileProvider with an authority built from
     * the package name; older versions pass a plain file URI into DCIM. Both branches use a fixed
     * file name, so each capture overwrites the previous one. If the Pictures subfolder cannot be
     * created, no camera is started.
     */
    private fun openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val folder = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ), "HACCP")
            var success = true
            if (!folder.exists())
                success = folder.mkdirs()

            if (success) {
                imageFile = File(folder.path + File.separator + "HACCP.jpg")
                val imageUri = FileProvider.getUriForFile(
                    context, (context.packageName + ".com.melsano.haccp.provider"),
                    imageFile!!)
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                startActivityForResult(intent, AppConstants.Codes.cameraRequestCode)
            }
        } else {
            val folder = File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM
                ),
                "HACCP.jpeg"
            )
            imageFile = folder
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile))
            startActivityForResult(intent, AppConstants.Codes.cameraRequestCode)
        }
    }

    /**
     * Decodes the file the camera wrote, scales it by orientation, compresses it to JPEG at
     * imageQuality and stores the Base64 text in photoData, then shows a smaller preview and swaps
     * the photo buttons.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.Codes.cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                val file = File(imageFile.toString())
                var inputStream: InputStream? = null
                try {
                    inputStream = FileInputStream(file)
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                val byteArrayOutputStream = ByteArrayOutputStream()
                val b = BitmapFactory.decodeStream(inputStream)
                inputStream?.close()
                // A file that cannot be decoded leaves photoData, the preview and the buttons
                // unchanged.
                if (b != null) {
                    val b_height = b.height
                    val b_width = b.width
                    // Only the orientation is kept, not the exact ratio: a 3000x4000 portrait
                    // becomes 768x1024, while a 4000x3000 or square image becomes 1024x768.
                    val bitmap = if(b_height > b_width) {
                        Bitmap.createScaledBitmap(b, 768, 1024, false)
                    } else {
                        Bitmap.createScaledBitmap(b, 1024, 768, false)
                    }
                    bitmap.compress(Bitmap.CompressFormat.JPEG, AppConstants.Codes.imageQuality, byteArrayOutputStream)
                    val encoded = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
                    photoData = encoded
                    // The preview uses the same orientation test, 240x320 for portrait and 320x240
                    // otherwise.
                    if(b_height > b_width) {
                        val preview = Bitmap.createScaledBitmap(bitmap, 240, 320, false)
                        view!!.findViewById<ImageView>(R.id.ivPhotoData).setImageBitmap(preview)
                    } else {
                        val preview = Bitmap.createScaledBitmap(bitmap, 320, 240, false)
                        view!!.findViewById<ImageView>(R.id.ivPhotoData).setImageBitmap(preview)
                    }
                    view!!.findViewById<ImageView>(R.id.ivPhotoData).visibility = View.VISIBLE
                    view!!.findViewById<ImageButton>(R.id.ibClearPhoto).visibility = View.VISIBLE
                    view!!.findViewById<ImageButton>(R.id.ibMakePhoto).visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Called by StatusAdapter with the tag priority and label of the picked row.
     */
    override fun onStatusSelected(status: Int, statusName: String) {
        view!!.findViewById<TextView>(R.id.tvState).text = statusName
        statusId = status
        currentDialog?.dismiss()

        // Only the status equal to statisticStatusId allows entering an eating-out value; any
        // other status disables the bar, sets it to 0 and rewrites the label as "0 / max".
        if (statusId == AppConstants.Codes.statisticStatusId) {
            view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).isEnabled = true
        } else {
            view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).isEnabled = false
            view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress = 0
            view!!.findViewById<TextView>(R.id.tvEatingOutValue).text = view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress.toString() + " / " + view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).max.toString()
        }
    }

    /**
     * Answers the request made by the photo button, which shares cameraRequestCode; the camera
     * opens only when the first two results are both granted, otherwise a long toast is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == AppConstants.Codes.cameraRequestCode) {
            if (grantResults.isNotEmpty()
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                // permission was granted
                openCamera()
            } else {
                // permission denied
                Toast.makeText(context, resources.getString(R.string.error_not_allow_camera_permission), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // -1 marks a missing argument: point then stays null and no lists are loaded, yet all
        // listeners below are still wired.
        val pointId = arguments.getInt("pointId", -1)
        if (pointId != -1) {
            point = databaseManager.getPoint(pointId)
            if (point != null) {
                // A point that dataManager reports as not available still loads the full form, but
                // the send area is disabled and a toast explains why.
                if (!dataManager.isAvailable(point!!.orderIndex!!)) {
                    view!!.findViewById<ConstraintLayout>(R.id.clSendData).isEnabled = false
                    showToast(getString(R.string.data_was_sent_before))
                }

                // The seek bar listener later reads capacity and grade from limits.
                limits = databaseManager.getPointGroupCharacteristic(point!!.cost!!)
                view!!.findViewById<TextView>(R.id.tvPointNumber).text = point?.name
                statuses.addAll(databaseManager.statusList)
                actions.addAll(databaseManager.getServiceActions(point!!.maxStock!!))
                // The default status is the tag named "working"; without one, statusId stays 1 and
                // tvState keeps its layout text.
                val item = statuses.find {
                    it.tag == "working"
                }
                if (item != null) {
                    statusId = item.priority
                    view!!.findViewById<TextView>(R.id.tvState).text = item.label
                }
                // The first label writes a fixed "/ 100", while later updates read the bar's
                // actual max.
                view!!.findViewById<TextView>(R.id.tvEatingOutValue).text = "${view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress} / 100"
            } else {
                // The fragment is not closed here; ScannerActivity is started on top of it.
                showToast(getString(R.string.error_this_point_is_not_in_database))
                val intent = Intent(context, ScannerActivity::class.java)
                startActivity(intent)
            }
        }
        // Read regardless of whether a point was found, since it only affects where
        // vibrateAndNavigate goes.
        fromPointActivity = arguments.getBoolean("isFromPointActivity", false)

        // The isShowing check keeps a repeated tap from opening a second chooser while one is on
        // screen.
        view!!.findViewById<TextView>(R.id.tvState).setOnClickListener {
            if (currentDialog == null || !currentDialog!!.isShowing) {
                showStatusDialog()
            }
        }

        view!!.findViewById<TextView>(R.id.tvSelectAction).setOnClickListener {
            if (currentDialog == null || !currentDialog!!.isShowing) {
                showActionDialog()
            }
        }

        // Both camera and storage permissions are needed before capture; otherwise they are
        // requested and onRequestPermissionsResult opens the camera once they are granted.
        view!!.findViewById<ImageButton>(R.id.ibMakePhoto).setOnClickListener {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else {
                requestPermissions(arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    AppConstants.Codes.cameraRequestCode)
            }
        }

        // Emptying photoData means sendData sends no photo; imageFile keeps its old value and is
        // overwritten by the next capture.
        view!!.findViewById<ImageButton>(R.id.ibClearPhoto).setOnClickListener {
            view!!.findViewById<ImageView>(R.id.ivPhotoData).setImageResource(0)
            view!!.findViewById<ImageView>(R.id.ivPhotoData).visibility = View.INVISIBLE
            view!!.findViewById<ImageButton>(R.id.ibClearPhoto).visibility = View.INVISIBLE
            view!!.findViewById<ImageButton>(R.id.ibMakePhoto).visibility = View.VISIBLE
            photoData = ""
        }

        // Passes the point's price, discount and stock as extras under these keys; each is null
        // when no point was loaded.
        view!!.findViewById<FloatingActionButton>(R.id.fab_message).setOnClickListener {
            val intent = Intent(context, WriteMessageActivity::class.java)
                .putExtra("planId", point?.price)
                .putExtra("companyObjectId", point?.discount)
                .putExtra("contourId", point?.stock)
            startActivity(intent)
        }

        view!!.findViewById<EditText>(R.id.etComment).setOnTouchListener(CommentTouchListener)

        // Colour thresholds: at or above capacity is red, above grade is orange, otherwise white.
        // With capacity 75 and grade 25, a value of 80 is red, 50 is orange and 25 is white, since
        // 25 is not above grade.
        view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {
                val progress = view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress
                val capacity = limits!!.capacity!!
                val grade = limits!!.grade!!
                if(progress >= capacity) {
                    view!!.findViewById<TextView>(R.id.tvEatingOutValue).setTextColor(ContextCompat.getColor(context, R.color.red))
                } else if (progress > grade){
                    view!!.findViewById<TextView>(R.id.tvEatingOutValue).setTextColor(ContextCompat.getColor(context, R.color.orange))
                } else {
                    view!!.findViewById<TextView>(R.id.tvEatingOutValue).setTextColor(ContextCompat.getColor(context, R.color.white))
                }
                view!!.findViewById<TextView>(R.id.tvEatingOutValue).text = "${view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress} / ${view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).max}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // Setting progress here fires onProgressChanged again, so the label and colour follow
            // the snapped value. For example 30 becomes 25, 64 becomes 50 and 65 becomes 75; a
            // value above 100 matches no range and stays unchanged.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Snap the released value to the nearest preset step
                val progress: Int = view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress
                when (progress) {
                    in 0..5 -> view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress = 0
                    in 6..12 -> view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress = 10
                    in 13..19 -> view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress = 15
                    in 20..35 -> view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress = 25
                    in 36..64 -> view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress = 50
                    in 65..84 -> view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress = 75
                    in 85..100 -> view!!.findViewById<AppCompatSeekBar>(R.id.sbEatingOut).progress = 100
                }
            }
        })

        // The whole send area acts as the submit button.
        view!!.findViewById<ConstraintLayout>(R.id.clSendData).setOnClickListener {
            sendData()
        }
    }

    // Keeps the scrolling parent from stealing touches while the comment field is in use
    private object CommentTouchListener : View.OnTouchListener {
        /**
         * Asks the parent not to intercept events while etComment is touched and releases it on
         * ACTION_UP; returning false leaves the EditText to handle the touch itself.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (v.id == R.id.etComment) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return false
        }
    }
}
