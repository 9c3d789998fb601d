/*
 * Lists locally stored statistics records as transactions inside the drawer screen supplied by
 * BaseDrawerActivity. loadTransactions reads the records, resolves each one's point, company
 * object and contour name into a TransactionInfo, and shows them, or an empty-box image when there
 * are none. Pull-to-refresh sends all records when the network is up and then reloads. The options
 * menu offers a confirmed delete-all that also reloads. The transactions field keeps the raw
 * records so the menu can decide whether to offer delete-all.
 */
package com.melsano.haccp.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.melsano.haccp.R;
import com.melsano.haccp.adapter.TransactionAdapter;
import com.melsano.haccp.model.TransactionInfo;
import com.melsano.haccp.model2.Stock;
import com.melsano.haccp.model2.Supplier;
import com.melsano.haccp.message.MessageSummary;
import com.melsano.haccp.util.DateFormatter;
import com.melsano.haccp.util.NetworkChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TransactionsActivity extends BaseDrawerActivity implements SwipeRefreshLayout.OnRefreshListener
{
	/**
	 * Id-to-view cache for getCachedView, created on first use.
	 */
	private HashMap viewCache15;

	/**
	 * Raw records from the last load; it starts empty so onPrepareOptionsMenu works before any
	 * load.
	 */
	private List<? extends MessageSummary> transactions = Collections.emptyList();

	/**
	 * Layout resource this screen uses inside the base drawer activity.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.activity_transactions;
	}

	/**
	 * With no network, only the spinner is stopped and nothing is reloaded. With a network, all
	 * records are sent first and the list is then rebuilt from whatever the database holds after
	 * sendAll returns.
	 */
	@Override
	public void onRefresh() {
		if ((new NetworkChecker()).isNetworkAvailable((Context)this)) {
			this.getSendDataManager().sendAll();
			this.loadTransactions();
		} else {
			((SwipeRefreshLayout)this.getCachedView(R.id.swipeRefresh)).setRefreshing(false);
		}

	}

	@Override
	protected String getTitleText() {
		return this.getString(R.string.transactions);
	}

	/**
	 * Shows the spinner, then builds one TransactionInfo per record. getRank gives the point id,
	 * the point's getDiscount value selects the company object and its getStock value the contour
	 * name, and the timestamp is formatted into a date string. The fifth constructor argument is
	 * always -1 here.
	 */
	private final void loadTransactions() {
		((SwipeRefreshLayout)this.getCachedView(R.id.swipeRefresh)).setRefreshing(true);
		this.transactions = this.getDatabaseManager().getLocalStatistics();
		ArrayList list = new ArrayList();
		Iterable iterable = (Iterable)this.transactions;
		Iterator iterator = iterable.iterator();

		while(iterator.hasNext()) {
			Object next = iterator.next();
			MessageSummary item = (MessageSummary)next;
			Integer pointId = item.getRank();
			Stock point = this.getDatabaseManager().getPoint(pointId.intValue());
			Supplier companyObject = this.getDatabaseManager().getCompanyObject(point.getDiscount());
			String pointName = this.getDatabaseManager().getPoint(pointId.intValue()).getName();
			String groupCharacteristic = this.getDatabaseManager().getContourName(point.getStock());
			Integer total = item.getTotal();
			DateFormatter dateFormatter = new DateFormatter();
			Long timestamp = item.getTimestamp();
			String date = dateFormatter.format(timestamp.longValue());
			String remark = item.getRemark();
			TransactionInfo transaction = new TransactionInfo(companyObject.getName(), pointName, date, total, -1, groupCharacteristic, remark);
			list.add(transaction);
		}

		List transactionsList = (List)list;
		// A non-empty list gets a new adapter and is shown. An empty one shows the empty-box image
		// and hides the list.
		if (!transactionsList.isEmpty()) {
			((RecyclerView)this.getCachedView(R.id.rv_transactions)).setAdapter((RecyclerView.Adapter)(new TransactionAdapter(transactionsList)));
			((ImageView)this.getCachedView(R.id.iv_empty_box_transactions)).setVisibility(View.GONE);
			((RecyclerView)this.getCachedView(R.id.rv_transactions)).setVisibility(View.VISIBLE);
		} else {
			((ImageView)this.getCachedView(R.id.iv_empty_box_transactions)).setVisibility(View.VISIBLE);
			((RecyclerView)this.getCachedView(R.id.rv_transactions)).setVisibility(View.GONE);
		}
		// Makes onPrepareOptionsMenu run again so the delete-all item follows the newly loaded
		// transactions field.
		this.invalidateOptionsMenu();

		// Passes 100 to the base class's drawer-count update after the list changes; the spinner
		// is switched off only after all of this.
		this.scheduleDrawerCountUpdate(100L);
		((SwipeRefreshLayout)this.getCachedView(R.id.swipeRefresh)).setRefreshing(false);
	}

	/**
	 * Removes every local statistics record; the caller reloads afterwards so the screen reflects
	 * the deletion.
	 */
	private final void deleteAllTransactions() {
		this.getDatabaseManager().deleteLocalStatistics();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((SwipeRefreshLayout)this.getCachedView(R.id.swipeRefresh)).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener)this);
		((SwipeRefreshLayout)this.getCachedView(R.id.swipeRefresh)).setColorSchemeResources(R.color.violetDark);
		((RecyclerView)this.getCachedView(R.id.rv_transactions)).setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager((Context)this)));
		// loadTransactions needs the swipe layout and the list layout manager set above.
		this.loadTransactions();
	}

	/**
	 * Inflates the menu that holds the delete-all item.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.transaction_menu, menu);
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		// The delete-all item is made visible only when the last load returned at least one
		// record.
		if (!this.transactions.isEmpty()) {
			menu.findItem(R.id.action_delete_all).setVisible(true);
		}

		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		// Delete-all asks for confirmation first: OK deletes and reloads, while Cancel uses a
		// listener that does nothing. This case falls through to the default, so every selection
		// returns true.
		case R.id.action_delete_all:
			(new AlertDialog.Builder((Context)this)).setTitle(R.string.remove_all_question).setIcon(R.drawable.ic_vector_basket).setPositiveButton((CharSequence)this.getString(R.string.ok), (DialogInterface.OnClickListener)(new DialogInterface.OnClickListener() {
				public final void onClick(DialogInterface dialog, int which) {
					TransactionsActivity.this.deleteAllTransactions();
					TransactionsActivity.this.loadTransactions();
				}
			})).setNegativeButton((CharSequence)this.getString(R.string.cancel), (DialogInterface.OnClickListener)NoOpClickListener.INSTANCE).show();
		default:
			return true;
		}
	}

	/**
	 * Lazy cache: a miss calls findViewById and stores the result, and a stored null is searched
	 * again on the next call.
	 */
	public View getCachedView(int id) {
		if (this.viewCache15 == null) {
			this.viewCache15 = new HashMap();
		}

		View cached = (View)this.viewCache15.get(id);
		View cachedView;
		if (cached == null) {
			cachedView = this.findViewById(id);
			this.viewCache15.put(id, cachedView);
		} else {
			cachedView = cached;
		}

		return cachedView;
	}
}
