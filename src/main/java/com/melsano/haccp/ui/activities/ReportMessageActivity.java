/*
 * Shows the details of one incoming message and lets the user reply with materials and a comment.
 * onCreate injects the managers, reads the message and plan ids from the intent extras, fills the
 * text views and wires the send button. Every edit in either input field runs through the
 * TextWatcher methods, which re-evaluate whether sending is enabled. A send builds a ServiceOption
 * from the stored message id, the inputs and the plan's width, hands it to the response sender and
 * then opens the messages list.
 */
package com.melsano.haccp.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melsano.haccp.App;
import com.melsano.haccp.R;
import com.melsano.haccp.model.MessageInfo;
import com.melsano.haccp.model2.Batch;
import com.melsano.haccp.message.ServiceOption;
import com.melsano.haccp.repository.DatabaseManager;
import com.melsano.haccp.repository.ResponseSender;
import com.melsano.haccp.repository.SyncManager;

import java.util.HashMap;

public final class ReportMessageActivity extends AppCompatActivity implements TextWatcher
{
	/**
	 * Maps view ids to the views found by getCachedView; it is created on first use.
	 */
	private HashMap viewCache;

	/**
	 * Returns the injected databaseManager; the send button's click handler reads it through this
	 * getter.
	 */
	public final DatabaseManager getDatabaseManager() {
		DatabaseManager databaseManager = this.databaseManager;

		return databaseManager;
	}

	/**
	 * Set by the component injection in onCreate, together with the two fields below, through
	 * ReportMessageActivityInjector; all three are null until that call.
	 */
	public DatabaseManager databaseManager;

	public SyncManager messageManager;

	public ResponseSender sendReportMessageManager;


	/**
	 * Id of the shown message, which stays -1 until onCreate reads the message_id extra (that
	 * extra also defaults to -1); sendReportMessage puts it into every reply.
	 */
	private int messageId = -1;


	/**
	 * Fills the nine detail text views from the message; a null message instead shows a not-found
	 * toast and, through showToast, leaves the screen.
	 */
	private final void showMessage(MessageInfo message) {
		if (message != null) {
			((TextView)getCachedView(R.id.tvObject)).setText((CharSequence)message.getCompanyObjName());
			((TextView)getCachedView(R.id.tvDateCreated)).setText((CharSequence)message.getDateCreated());
			((TextView)getCachedView(R.id.tvDateDetected)).setText((CharSequence)message.getDateDetected());
			((TextView)getCachedView(R.id.tvDateAssignment)).setText((CharSequence)message.getDateAssignment());
			((TextView)getCachedView(R.id.tvDetectedBy)).setText((CharSequence)message.getDetectedBy());
			((TextView)getCachedView(R.id.tvContour)).setText((CharSequence)message.getService());
			((TextView)getCachedView(R.id.tvPlan)).setText((CharSequence)message.getPlan());
			((TextView)getCachedView(R.id.tvProblem)).setText((CharSequence)message.getProblem());
			((TextView)getCachedView(R.id.tvPlace)).setText((CharSequence)message.getPlace());
		}
		else {
			String errorText = this.getString(R.string.error_message_not_found);
			this.showToast(errorText, true);
		}

	}

	/**
	 * Sends the reply for the current messageId and then starts the messages list; the list opens
	 * as soon as sendResponse returns.
	 */
	private final void sendReportMessage(String materials, String comment, int companyObjectId) {
		ResponseSender sender = this.sendReportMessageManager;

		sender.sendResponse(new ServiceOption(this.messageId, materials, comment, companyObjectId));
		this.openMessagesList();
	}

	/**
	 * Shows a long toast; when close is true it also runs the default back handling, which leaves
	 * this screen.
	 */
	private final void showToast(String message, boolean close) {
		Toast.makeText(this.getBaseContext(), (CharSequence)message, Toast.LENGTH_LONG).show();
		if (close) {
			this.onBackPressed();
		}

	}

	/**
	 * Starts MessagesActivity on top of this one without finishing it.
	 */
	private final void openMessagesList() {
		Context context = this.getBaseContext();
		Intent intent = new Intent(context, MessagesActivity.class);
		this.startActivity(intent);
	}

	// The send button is enabled only when both input fields are filled in.
	private final void updateSendButtonState() {
		ConstraintLayout sendButton = (ConstraintLayout)this.getCachedView(R.id.clSendData);
		// Worked case: materials "x" and comment "" give isEmpty false here, so the outer branch
		// runs; the comment check then gives true, the inner XOR yields false, and enabled ends up
		// false.
		boolean isEmpty = ((CharSequence)((EditText)this.getCachedView(R.id.etMaterialsAndPreparations)).getText()).length() == 0;
		boolean negate = true;
		boolean enabled;
		// XOR with true negates, so this branch runs only when the materials field has text.
		if (isEmpty ^ negate) {
			isEmpty = ((CharSequence)((EditText)this.getCachedView(R.id.etComment)).getText()).length() == 0;
			if (isEmpty ^ negate) {
				isEmpty = negate;
			} else {
				isEmpty = false;
			}

			enabled = isEmpty;
		} else {
			enabled = false;
		}

		sendButton.setEnabled(enabled);
	}

	public void afterTextChanged(Editable s) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_report_message);
		// Fills the three manager fields; it must run before the message lookup below and before
		// any send click, because both use them.
		App.getComponent().injectReportMessageActivity(this);
		// The toolbar must become the action bar first, or getSupportActionBar would not return
		// its bar for the title and the up arrow.
		this.setSupportActionBar((Toolbar)this.getCachedView(R.id.toolbar));
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle((CharSequence)this.getResources().getString(R.string.incoming_messages));
		}

		actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		((Toolbar)this.getCachedView(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener)(new View.OnClickListener() {
			// The toolbar's up arrow behaves exactly like the back button.
			public final void onClick(View it) {
				ReportMessageActivity.this.onBackPressed();
			}
		}));
		// Both extras default to -1 when absent; the value goes through String.valueOf and back
		// unchanged.
		this.messageId = Integer.parseInt(String.valueOf(this.getIntent().getExtras().getInt("message_id", -1)));
		int planId = Integer.parseInt(String.valueOf(this.getIntent().getExtras().getInt("plan_id", -1)));
		SyncManager messageManager = this.messageManager;

		// The lookup uses both ids, and a null result is handled inside showMessage.
		showMessage(messageManager.getMessageDetails(this.messageId, planId));
		((ConstraintLayout)this.getCachedView(R.id.clSendData)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
			public final void onClick(View it) {
				// planId is captured by the click handler, so the plan is looked up again on every
				// click and its width becomes the company object id.
				Batch plan = ReportMessageActivity.this.getDatabaseManager().getPlanById((Integer)planId);
				ReportMessageActivity activity = ReportMessageActivity.this;
				String materials = ((EditText)activity.getCachedView(R.id.etMaterialsAndPreparations)).getText().toString();
				String comment = ((EditText)activity.getCachedView(R.id.etComment)).getText().toString();
				// The plan's getWidth value is sent as companyObjectId.
				Integer companyObjectId = ((plan).getWidth());
				activity.sendReportMessage(materials, comment, companyObjectId);
			}
		}));
		// Sets the initial state before the listeners are attached, so a screen opened with empty
		// fields starts with sending disabled.
		this.updateSendButtonState();
		((EditText)this.getCachedView(R.id.etMaterialsAndPreparations)).addTextChangedListener((TextWatcher)this);
		((EditText)this.getCachedView(R.id.etComment)).addTextChangedListener((TextWatcher)this);
	}

	/**
	 * Each edit in either field recomputes the button state; the other two TextWatcher methods do
	 * nothing.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.updateSendButtonState();
	}

	/**
	 * Returns the view for id and calls findViewById only on a miss. A null result is stored too,
	 * but because null counts as a miss, the next call searches again. It is only useful after
	 * setContentView, which onCreate calls first.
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
