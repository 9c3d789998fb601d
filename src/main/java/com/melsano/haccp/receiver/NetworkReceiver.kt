/*
 * Responds to any broadcast it receives by checking for an active, connected network. When there
 * is one, it pushes queued statistics, messages and responses through the injected repositories
 * and then syncs messages. Its dependencies are injected at the start of each onReceive, so the
 * lateinit fields can only be used after that call.
 */
package com.melsano.haccp.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.melsano.haccp.App
import com.melsano.haccp.repository.MessageSender
import com.melsano.haccp.repository.ResponseSender
import com.melsano.haccp.repository.StatisticSender
import com.melsano.haccp.repository.SyncManager
import javax.inject.Inject

class NetworkReceiver : BroadcastReceiver() {

    @Inject
    lateinit var messageManager: SyncManager

    @Inject
    lateinit var sendMessageManager: MessageSender

    @Inject
    lateinit var sendReportMessageManager: ResponseSender

    @Inject
    lateinit var sendDataPresenter: StatisticSender

    override fun onReceive(context: Context, intent: Intent) {
        // Injection has to come first: touching any of the lateinit fields before it throws.
        App.getComponent().injectNetworkReceiver(this)
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Once connected, flush everything queued while offline
        val activeNetwork = cm.activeNetworkInfo
        // With no active network, or one not yet connected, nothing is sent and the queues wait
        // for a later broadcast.
        if (activeNetwork != null && activeNetwork.isConnected) {
            // Statistics go first, then messages, then responses, and the message sync runs last.
            sendDataPresenter.sendAll()
            sendMessageManager.sendAll()
            sendReportMessageManager.sendAll()
            messageManager.syncMessages()
        }

    }

}
