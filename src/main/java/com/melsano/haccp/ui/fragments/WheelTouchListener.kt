package com.melsano.haccp.ui.fragments

import android.view.MotionEvent
import android.view.View
import com.melsano.haccp.R

// Keeps the parent from intercepting scroll gestures while the wheel is being touched
object WheelTouchListener : View.OnTouchListener {
    /**
     * Returns false so the wheel still handles the event itself.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v.id == R.id.wheelView) {
            // Set on every event, and released only on ACTION_UP.
            v.parent.requestDisallowInterceptTouchEvent(true)
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }
}
