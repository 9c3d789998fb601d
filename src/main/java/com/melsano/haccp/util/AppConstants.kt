package com.melsano.haccp.util

object AppConstants {

    const val cameraPermissionCode = 100

    // How often MessagesService pulls the monitoring journal, in milliseconds
    val checkInterval: Long = 15 * 60 * 1000L

    object Codes {
        const val cameraRequestCode = 101
        const val imageQuality = 50

        // The point status under which an inspection carries a value and is sent as a statistic
        @JvmStatic
        val statisticStatusId = 1
    }

}
