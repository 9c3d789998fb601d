package com.melsano.haccp.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Dates as the app shows and compares them: day precision, in the device's time zone.
 */
class DateFormatter {

    fun format(timestamp: Long): String {
        return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(timestamp))
    }

    fun getCurrentDate(): String {
        return format(currentTime())
    }

    fun currentTime(): Long {
        return System.currentTimeMillis()
    }

}
