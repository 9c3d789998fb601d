/*
 * Base for screens with a toolbar and a navigation drawer; subclasses supply the layout and the
 * title. onCreate sets the content view, injects dependencies and then wires the toolbar and
 * drawer, and those later steps need the views from the layout. The drawer's message and
 * transaction badges are refreshed by a runnable on the shared main Handler. onResume posts it
 * after 500 ms, subclasses can post it again through scheduleDrawerCountUpdate, and onStop removes
 * pending posts.
 */
package com.melsano.haccp.ui.activities

import android.os.Bundle
import android.os.Handler
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import com.melsano.haccp.App
import com.melsano.haccp.R
import com.melsano.haccp.handlers.MainHandlerProvider
import com.melsano.haccp.repository.DatabaseManager
import com.melsano.haccp.repository.SessionPreferences
import com.melsano.haccp.repository.StatisticSender
import com.melsano.haccp.util.ItemActionHandler
import javax.inject.Inject

abstract class BaseDrawerActivity : AppCompatActivity() {

    @Inject
    lateinit var sharedPrefManager: SessionPreferences

    @Inject
    lateinit var databaseManager: DatabaseManager

    @Inject
    lateinit var sendDataManager: StatisticSender

    /**
     * Stays null until the first onResume, so scheduleDrawerCountUpdate called before then posts
     * nothing.
     */
    private var handler: Handler? = null
    private var drawerMessageCount = 0
    private var drawerTransactionCount = 0

    // Refreshes the message and transaction counters shown in the drawer menu
    private val drawerCountUpdater = object : Runnable {
        // Counts are the sizes of the stored message and local statistic lists; a count of 0
        // clears the badge instead of showing "0", while 3 shows "3".
        override fun run() {
            drawerMessageCount = databaseManager.allMessageData.size
            drawerTransactionCount = databaseManager.localStatistics.size

            if (drawerMessageCount > 0) {
                (findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.nav_messages).actionView as TextView).text =
                    drawerMessageCount.toString()
            } else {
                (findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.nav_messages).actionView as TextView).text =
                    ""
            }
            if (drawerTransactionCount > 0) {
                (findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.nav_transactions).actionView as TextView).text =
                    drawerTransactionCount.toString()
            } else {
                (findViewById<NavigationView>(R.id.navigationView).menu.findItem(R.id.nav_transactions).actionView as TextView).text =
                    ""
            }
        }
    }

    /**
     * Layout resource inflated in onCreate before any view lookup.
     */
    protected abstract val layoutId: Int
    /**
     * Used as the toolbar title and compared with drawer item titles to tell which item is the
     * current screen.
     */
    protected abstract val titleText: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        App.getComponent().injectBaseActivity(this)

        setupToolbar()
        setupDrawer()
    }
    /**
     * delay is in milliseconds; the update runs on the Looper of the shared main Handler.
     */
    protected fun scheduleDrawerCountUpdate(delay: Long) {
        Log.i("drawer", "$titleText - updateDrawerCount")
        handler?.postDelayed(drawerCountUpdater, delay)
    }

    override fun onResume() {
        super.onResume()
        // The handler is fetched on each resume, but the provider always returns the same
        // instance.
        handler = MainHandlerProvider.getHandler()
        scheduleDrawerCountUpdate(500L)
    }

    override fun onStop() {
        super.onStop()
        // Drops any pending badge update so it does not run while the activity is stopped.
        handler?.removeCallbacks(drawerCountUpdater)
    }
    private fun setupToolbar() {
        // Title is set on the Toolbar before it becomes the support action bar.
        findViewById<Toolbar>(R.id.toolbar).setTitle(titleText)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
    }

    private fun setupDrawer() {
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(object :
            NavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                // Picking the current screen's own item only closes the drawer; any other item is
                // handed to ItemActionHandler. Returning false leaves the item unmarked as
                // selected.
                if (item.title != titleText) {
                    (ItemActionHandler()).handle(item, this@BaseDrawerActivity)
                } else
                    findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawers()
                return false
            }

        })
        val drawerToggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.drawerLayout),
            findViewById<Toolbar>(R.id.toolbar),
            R.string.app_name,
            R.string.drawer_close
        )
        // Syncs the toggle's indicator with the drawer's current open or closed state.
        drawerToggle.syncState()
    }

    /**
     * Back first closes an open drawer and only otherwise falls through to the default back
     * behaviour.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

}
