package com.melsano.haccp.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.melsano.haccp.R;
import com.melsano.haccp.ViewIds;
import com.melsano.haccp.util.ItemActionHandler;

import java.util.HashMap;

/**
 * Settings screen with a navigation drawer. The toolbar button and the back key open or close the
 * drawer.
 */
public final class SettingsActivity extends AppCompatActivity
{
	private HashMap viewCache;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_settings);
		((NavigationView)this.getCachedView(ViewIds.Id.navigationView)).setNavigationItemSelectedListener((NavigationView.OnNavigationItemSelectedListener)(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public final boolean onNavigationItemSelected(MenuItem item) {
				// Items other than the settings entry go to ItemActionHandler with this activity.
				// The drawer call below runs for every item.
				if (SettingsActivity.this.getResources().getString(R.string.settings) != item.getTitle()) {
					Activity activity = (Activity)SettingsActivity.this;
					ItemActionHandler handler = new ItemActionHandler();
					handler.handle(item, activity);
				}

				((DrawerLayout)SettingsActivity.this.getCachedView(ViewIds.Id.drawerLayout)).b();
				// Returning false tells NavigationView not to show the item as selected.
				return false;
			}
		}));
		// The toggle is built before setSupportActionBar and is registered for drawer events.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle((Activity)this, (DrawerLayout)this.getCachedView(ViewIds.Id.drawerLayout), (Toolbar)this.getCachedView(ViewIds.Id.toolbar), R.string.app_name, R.string.drawer_close);
		((DrawerLayout)this.getCachedView(ViewIds.Id.drawerLayout)).a((DrawerLayout.DrawerListener)toggle);
		toggle.a();
		this.setSupportActionBar((Toolbar)this.getCachedView(ViewIds.Id.toolbar));
		ActionBar actionBar = this.getSupportActionBar();

		actionBar.a((CharSequence)this.getResources().getString(R.string.settings));
		((Toolbar)this.getCachedView(ViewIds.Id.toolbar)).setNavigationOnClickListener((View.OnClickListener)(new View.OnClickListener() {
			public final void onClick(View view) {
				// The same side value is checked here and in onBackPressed.
				if (((DrawerLayout)SettingsActivity.this.getCachedView(ViewIds.Id.drawerLayout)).g(8388611)) {
					((DrawerLayout)SettingsActivity.this.getCachedView(ViewIds.Id.drawerLayout)).b();
				} else {
					((DrawerLayout)SettingsActivity.this.getCachedView(ViewIds.Id.drawerLayout)).e(8388611);
				}

			}
		}));
	}

	/**
	 * Back first closes an open drawer. Only a closed drawer lets the activity handle back.
	 */
	public void onBackPressed() {
		if (((DrawerLayout)this.getCachedView(ViewIds.Id.drawerLayout)).g(8388611)) {
			((DrawerLayout)this.getCachedView(ViewIds.Id.drawerLayout)).f(8388611);
		} else {
			super.onBackPressed();
		}

	}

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
