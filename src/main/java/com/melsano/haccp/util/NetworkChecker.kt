/*
 * Reports whether the device has an active network and that network is connected, using the
 * context's ConnectivityManager.
 */
package com.melsano.haccp.util

import android.content.Context
import android.net.ConnectivityManager

class NetworkChecker {

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

}
