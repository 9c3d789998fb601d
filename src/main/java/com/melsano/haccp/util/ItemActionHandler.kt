/*
 * Maps the id of a navigation drawer item to an activity class and starts that activity from the
 * given one. An id it does not list starts nothing.
 */
package com.melsano.haccp.util

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import com.melsano.haccp.R
import com.melsano.haccp.ui.activities.AboutActivity
import com.melsano.haccp.ui.activities.CompaniesActivity
import com.melsano.haccp.ui.activities.LogoutActivity
import com.melsano.haccp.ui.activities.MessagesActivity
import com.melsano.haccp.ui.activities.ScannerActivity
import com.melsano.haccp.ui.activities.SettingsActivity
import com.melsano.haccp.ui.activities.TransactionsActivity

/**
 * Opens the screen of a drawer item.
 */
class ItemActionHandler {

    fun handle(item: MenuItem, activity: Activity) {
        // The when yields the target class. Its else branch returns from handle itself, so an
        // unknown id exits before any Intent is built. The profile item opens LogoutActivity.
        val screen = when (item.itemId) {
            R.id.nav_scanner -> ScannerActivity::class.java
            R.id.nav_companies -> CompaniesActivity::class.java
            R.id.nav_messages -> MessagesActivity::class.java
            R.id.nav_transactions -> TransactionsActivity::class.java
            R.id.nav_settings -> SettingsActivity::class.java
            R.id.nav_about -> AboutActivity::class.java
            R.id.nav_profile -> LogoutActivity::class.java
            else -> return
        }
        activity.startActivity(Intent(activity, screen))
    }

}
