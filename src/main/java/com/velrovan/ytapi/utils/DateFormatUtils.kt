/*
 * Converts between epoch milliseconds, Date and the app's date strings, using the device's default
 * time zone and locale. Each call builds a new SimpleDateFormat, so no formatter state is shared
 * between calls.
 */
package com.velrovan.ytapi.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatUtils {
    fun long2Str(millis: Long, withTime: Boolean): String {
        val pattern = if (withTime) "yyyy-MM-dd HH:mm:ss" else "yyyy-MM-dd"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
    }

    fun date2String(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date)
    }

    /**
     * publishTime is "yyyy-MM-dd HH:mm:ss".
     */
    fun getLongTime(publishTime: String?): Long {
        // Text that does not begin with this pattern throws ParseException.
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(publishTime).time
    }

    fun getFormatTime(millis: Long): String {
        return SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(millis))
    }

    /**
     * Weeks run from Monday 00:00 to the next Monday.
     */
    fun isSameWeekWithToday(date: Date): Boolean {
        val start = Calendar.getInstance()
        start.set(Calendar.HOUR_OF_DAY, 0)
        start.set(Calendar.MINUTE, 0)
        start.set(Calendar.SECOND, 0)
        start.set(Calendar.MILLISECOND, 0)
        // days since Monday: Sunday (1) gives 6, Monday (2) gives 0
        start.add(Calendar.DAY_OF_MONTH, -((start.get(Calendar.DAY_OF_WEEK) + 5) % 7))
        val end = start.clone() as Calendar
        end.add(Calendar.DAY_OF_MONTH, 7)
        // Example: on a Wednesday, start is Monday 00:00 two days earlier and end is the following
        // Monday 00:00; a date exactly at end counts as outside.
        return !date.before(start.time) && date.before(end.time)
    }
}
