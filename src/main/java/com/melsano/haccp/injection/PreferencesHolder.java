/*
 * Looks up the context's default SharedPreferences once, at construction, and hands back that same
 * instance on every getPreferences() call.
 */
package com.melsano.haccp.injection;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class PreferencesHolder {

    private SharedPreferences preferences;

    PreferencesHolder(Context context){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    SharedPreferences getPreferences(){
        return preferences;
    }
}
