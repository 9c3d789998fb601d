/*
 * Lazily creates one Handler on the first call and returns that same instance to every later
 * caller, bound to that first thread's Looper.
 */
package com.melsano.haccp.handlers

import android.os.Handler

object MainHandlerProvider {

    private var handler: Handler? = null

    fun getHandler(): Handler {
        if (handler == null) {
            handler = Handler()
        }
        return handler as Handler
    }

}
