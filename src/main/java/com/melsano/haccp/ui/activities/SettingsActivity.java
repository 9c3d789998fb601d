/*
 * Settings screen with a navigation drawer and a toolbar icon that opens and closes it. Taps on
 * drawer items other than the settings entry are passed to ItemActionHandler, and every tap closes
 * the drawer. Both the back button and the toolbar's navigation icon close an open drawer first.
 * Views are read through a lazily filled id-to-view cache.
 */
package com.melsano.haccp.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.melsano.haccp.R;
import com.melsano.haccp.util.ItemActionHandler;

import java.util.HashMap;

public final class SettingsActivity extends AppCompatActivity
{
	private HashMap viewCache;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_settings);
		((NavigationView)this.getCachedView(R.id.navigationView)).setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener)(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public final boolean onNavigationItemSelected(MenuItem item) {
				// The tapped item's title is compared with the settings string, so tapping this
				// screen's own entry only closes the drawer.
				if (!SettingsActivity.this.getResources().getString(R.string.settings).contentEquals(item.getTitle())) {
					Activity activity = (Activity)SettingsActivity.this;
					ItemActionHandler handler = new ItemActionHandler();
					handler.handle(item, activity);
				}

				((DrawerLayout)SettingsActivity.this.getCachedView(R.id.drawerLayout)).closeDrawers();
				// Returning false tells NavigationView not to mark the tapped item as selected.
				return false;
			}
		}));
		// The toggle links the drawer to the toolbar; adding it as a drawer listener and calling
		// syncState keeps its icon in step with the drawer's open state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle((Activity)this, (DrawerLayout)this.getCachedView(R.id.drawerLayout), (Toolbar)this.getCachedView(R.id.toolbar), R.string.app_name, R.string.drawer_close);
		((DrawerLayout)this.getCachedView(R.id.drawerLayout)).addDrawerListener((DrawerLayout.DrawerListener)toggle);
		toggle.syncState();
		// Making this toolbar the action bar is what lets getSupportActionBar return a bar for the
		// title below.
		this.setSupportActionBar((Toolbar)this.getCachedView(R.id.toolbar));
		ActionBar actionBar = this.getSupportActionBar();

		actionBar.setTitle((CharSequence)this.getResources().getString(R.string.settings));
		((Toolbar)this.getCachedView(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener)(new View.OnClickListener() {
			// Replaces the toggle's own click handling: the icon opens the drawer from the start
			// edge, or closes it if it is already open.
			public final void onClick(View view) {
				if (((DrawerLayout)SettingsActivity.this.getCachedView(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START)) {
					((DrawerLayout)SettingsActivity.this.getCachedView(R.id.drawerLayout)).closeDrawers();
				} else {
					((DrawerLayout)SettingsActivity.this.getCachedView(R.id.drawerLayout)).openDrawer(GravityCompat.START);
				}

			}
		}));
	}

	/**
	 * Back closes an open start drawer instead of leaving; the default handling runs only when the
	 * drawer is closed.
	 */
	public void onBackPressed() {
		if (((DrawerLayout)this.getCachedView(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START)) {
			((DrawerLayout)this.getCachedView(R.id.drawerLayout)).closeDrawer(GravityCompat.START);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Lazy cache: a miss calls findViewById and stores the result, and a stored null is searched
	 * again on the next call.
	 */
	public View getCachedView(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		View cached = (View)this.viewCache.get(id);
		View cachedView;
		if (cached == null) {
			cachedView = this.findViewById(id);
			this.viewCache.put(id, cachedView);
		} else {
			cachedView = cached;
		}

		return cachedView;
	}
}
