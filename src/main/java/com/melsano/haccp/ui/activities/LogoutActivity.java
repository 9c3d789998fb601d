/*
 * Shows the profile screen inside the drawer layout and handles logout. Without a session token it
 * opens the login screen instead and closes itself. Otherwise it fills the labels and image from
 * the inspector record in the local database and the email from session preferences. The logout
 * button clears the database and the token and returns to login. If local statistics or messages
 * are still stored, the user must confirm a warning first.
 */
package com.melsano.haccp.ui.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melsano.haccp.R;
import com.melsano.haccp.model2.Equipment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class LogoutActivity extends BaseDrawerActivity {
    private HashMap _$_findViewCache;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_logout;
    }

    @Override
    protected String getTitleText() {
        return this.getString(R.string.profile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty token means no session, so the user is sent to the login screen and this
        // screen is closed.
        if (Intrinsics.areEqual(this.getSharedPrefManager().getToken(), "")) {
            this.startActivity((new Intent((Context) this, LoginActivity.class)));
            this.finish();
            return;
        }

        // The name label gets brand and model joined by a space, for example "X" and "Y" give "X
        // Y", or the brand alone when the model is null.
        Equipment equipment = this.getDatabaseManager().getInspector();
        String brand = equipment.getBrand();
        String name = equipment.getModel() != null ? brand + " " + equipment.getModel() : brand;

        ((TextView) _$_findCachedViewById(R.id.tv_name_surname)).setText((CharSequence) name);
        ((TextView) _$_findCachedViewById(R.id.tv_position)).setText((CharSequence) equipment.getSerial());
        ((TextView) _$_findCachedViewById(R.id.tv_email)).setText((CharSequence) this.getSharedPrefManager().getEmail());
        // With a null owner string, the image view keeps the image set by the layout.
        if (equipment.getOwner() != null) {
            // The profile image is stored as a Base64 string.
            byte[] imageBytes = Base64.decode(equipment.getOwner(), Base64.DEFAULT);
            // The decoded bytes are turned into a bitmap for the round image view.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            ((CircleImageView) _$_findCachedViewById(R.id.iv_profile_image)).setImageBitmap(bitmap);
        }

        ((Button) _$_findCachedViewById(R.id.btnLogout)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no local data, logout happens at once. Otherwise a warning dialog must be
                // confirmed with OK, and its cancel button does nothing.
                boolean localDataEmpty = LogoutActivity.this.isLocalDataEmpty();
                if (localDataEmpty) {
                    LogoutActivity.this.handleLogoutConfirmed();

                } else {
                    (new AlertDialog.Builder((Context) LogoutActivity.this))
                            .setTitle((CharSequence) LogoutActivity.this.getString(R.string.local_data_not_empty))
                            .setMessage((CharSequence) LogoutActivity.this.getString(R.string.local_data_not_empty_message))
                            .setIcon(R.drawable.ic_vector_warning).setPositiveButton(
                            (CharSequence) LogoutActivity.this.getString(R.string.ok),
                            (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    LogoutActivity.this.handleLogoutConfirmed();

                                }
                            })).setNegativeButton(
                            (CharSequence) LogoutActivity.this.getString(R.string.cancel),
                            (DialogInterface.OnClickListener) LogoutCancelListener.instance).show();
                }
            }
        }));

    }

    private final boolean isLocalDataEmpty() {
        // Both counts must equal 0. areEqual(null, 0) is false, so a null count from either call
        // counts as data present and leads to the warning.
        Integer transactionEntityCount = this.getDatabaseManager().countLocalStatistics();
        Integer messagesCount = this.getDatabaseManager().countMessages();
        return Intrinsics.areEqual(transactionEntityCount, Integer.valueOf(0)) && Intrinsics.areEqual(messagesCount, Integer.valueOf(0));
    }

    private final void handleLogoutConfirmed() {
        // The token is cleared and login opened only when clearDatabase reports success; on false
        // nothing else happens and the user stays here.
        boolean deleted = this.getDatabaseManager().clearDatabase();
        if (deleted) {
            this.getSharedPrefManager().clearToken();
            this.startActivity(new Intent((Context) this, LoginActivity.class));
            this.finish();
        }
    }

    /**
     * Same lazy lookup by id as in LoginActivity, using this activity's own map.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        if ((view = (View) this._$_findViewCache.get(id)) == null) {
            View viewToCache = this.findViewById(id);
            this._$_findViewCache.put(id, viewToCache);
            view = viewToCache;
        }

        return view;
    }

}
