/*
 * Extension functions that turn a Calendar into display text. Each formatter is built fresh on
 * every call from the default locale, and a timeZone, when given, replaces the formatter's own
 * zone. getDateText picks a relative label by testing cases in order: today, tomorrow, within a
 * week, before next month, otherwise month and day. getFriendlyDate instead maps DateUtility's day
 * reference to a label with a leading space. Resource strings are read through
 * ApplicationInstance.context, so that context must be available before these are called.
 */
package com.ralvirex.premiumapp3.utils

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Calendar.yearTimeFormat(timeZone: TimeZone? = null): String {
    val dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
    if (timeZone != null) {
        dateFormat.timeZone = timeZone
    }
    return dateFormat.format(time)
}

fun Calendar.shortMonthFormat(timeZone: TimeZone? = null): String {
    val dateFormat = SimpleDateFormat("d MMM", Locale.getDefault())
    if (timeZone != null) {
        dateFormat.timeZone = timeZone
    }
    return dateFormat.format(time)
}

fun Calendar.timeFormat(timeZone: TimeZone? = null): String {
    val dateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)
    if (timeZone != null) {
        dateFormat.timeZone = timeZone
    }
    return dateFormat.format(time)
}

fun Calendar.dateFormat(timeZone: TimeZone? = null): String {
    val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT)
    if (timeZone != null) {
        dateFormat.timeZone = timeZone
    }
    return dateFormat.format(time)
}

fun Calendar.longMonthFormat(timeZone: TimeZone? = null): String {
    val dateFormat = SimpleDateFormat("d MMMM", Locale.getDefault())
    if (timeZone != null) {
        dateFormat.timeZone = timeZone
    }
    return dateFormat.format(time)
}

/**
 * A null receiver gives null; no time zone can be passed here, so the formatter's default zone
 * applies.
 */
fun Calendar?.shortDateFormat(): String? {
    return this?.let { DateFormat.getDateInstance(DateFormat.SHORT).format(time) }
}

fun Calendar.getDateText(timeZone: TimeZone? = null): String {
    // today holds the current instant, not midnight, so the later range checks compare against
    // now.
    val today = if (timeZone == null) Calendar.getInstance() else Calendar.getInstance(timeZone)
    val tomorrow = if (timeZone == null) Calendar.getInstance() else Calendar.getInstance(timeZone)
    tomorrow.add(Calendar.DATE, 1)
    val next7Days = if (timeZone == null) Calendar.getInstance() else Calendar.getInstance(timeZone)
    next7Days.add(Calendar.DATE, 7)
    // Clearing hour, minute and second moves the end of the weekday window to the start of the
    // seventh day ahead, so that day is excluded.
    next7Days[Calendar.HOUR_OF_DAY] = 0
    next7Days[Calendar.MINUTE] = 0
    next7Days[Calendar.SECOND] = 0
    // Start of the first day of next month
    val next30Days = if (timeZone == null) Calendar.getInstance() else Calendar.getInstance(timeZone)
    // Jumping to the month's last day and then adding one lands on the 1st of the next month, and
    // rolls the year over after December.
    next30Days[Calendar.DATE] = next30Days.getActualMaximum(Calendar.DATE)
    next30Days.add(Calendar.DATE, 1)
    next30Days[Calendar.HOUR_OF_DAY] = 0
    next30Days[Calendar.MINUTE] = 0
    next30Days[Calendar.SECOND] = 0
    // Order matters, because today and tomorrow are matched by calendar day before the range
    // checks run. For example, if now is the 10th of a 30-day month, the 15th gives its weekday
    // name and the 20th gives 20 plus its suffix. Next month's 3rd gives the short month, 3 and
    // its suffix, and so does any earlier day.
    return when {
        today[Calendar.YEAR] == get(Calendar.YEAR) && today[Calendar.DAY_OF_YEAR] == get(
            Calendar.DAY_OF_YEAR
        ) -> {
            ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_today)
        }
        tomorrow[Calendar.YEAR] == get(Calendar.YEAR) && tomorrow[Calendar.DAY_OF_YEAR] == get(
            Calendar.DAY_OF_YEAR
        ) -> {
            ApplicationInstance.context.getString(R.string.booking_screen_button_text_pickup_date_tomorrow)
        }
        timeInMillis < next7Days.timeInMillis && timeInMillis > today.timeInMillis -> {
            getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()) ?: ""
        }
        timeInMillis < next30Days.timeInMillis && timeInMillis > today.timeInMillis -> {
            val dateNow = get(Calendar.DAY_OF_MONTH)
            String.format(
                Locale.getDefault(), "%d%s",
                dateNow, DateUtility.getDayOfMonthSuffix(dateNow)
            )
        }
        else -> {
            val dateFormat = SimpleDateFormat("MMM d", Locale.getDefault())
            if (timeZone != null) {
                dateFormat.timeZone = timeZone
            }

            val dateNow = get(Calendar.DAY_OF_MONTH)
            String.format("%s%s", dateFormat.format(time), DateUtility.getDayOfMonthSuffix(dateNow))
        }
    }
}

fun Calendar?.getFriendlyDate(): String? {
    // The day reference is computed in DateUtility's scope. A null result, or a status not listed
    // below, gives null.
    val dateStatus = with(DateUtility) { this@getFriendlyDate.getFriendlyDayReference() }

    return dateStatus?.let {
        when (dateStatus) {
            DateUtility.DateStatus.YESTERDAY ->
                " " + ApplicationInstance.context.getString(R.string.booking_tag_yesterday_uppercase)
            DateUtility.DateStatus.TODAY ->
                " " + ApplicationInstance.context.getString(R.string.booking_tag_today_uppercase)
            DateUtility.DateStatus.TOMORROW ->
                " " + ApplicationInstance.context.getString(R.string.booking_tag_tomorrow_uppercase)
            DateUtility.DateStatus.WITHIN_7_DAYS ->
                " " + with(DateUtility) { this@getFriendlyDate.getDayNameUppercase() }
            // Past dates and dates beyond a week fall back to the short numeric date.
            DateUtility.DateStatus.PAST, DateUtility.DateStatus.BEYOND_7_DAYS ->
                " " + shortDateFormat()

            else -> null
        }
    }
}
