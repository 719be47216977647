/*
 * Converts between Date, Calendar and the server's timestamp text, and classifies a calendar day
 * relative to today. Each parse call builds a fresh SimpleDateFormat with the UK locale and
 * returns null on bad input instead of throwing. The plain parse uses the device's default zone,
 * while the UTC variant pins the zone. The day-name, friendly-reference and suffix helpers read
 * the device's default locale and clock, so their output follows device settings.
 */
package com.ralvirex.premiumapp3.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A null receiver yields a Calendar set to the current moment in the chosen zone, because the time
 * is only overwritten when a date is present.
 */
fun Date?.toCalendar(timeZone: TimeZone? = null): Calendar {
    val tz = timeZone ?: TimeZone.getDefault()
    val calendar = Calendar.getInstance(tz)
    if (this != null) {
        calendar.time = this
    }
    return calendar
}

object DateUtility {

    const val SPACE = " "

    private const val DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.SSS"

    private const val DATE_FORMAT_STRING_WITH_TIMEZONE = "yyyy-MM-dd HH:mm:ss.SSSZ"

    @JvmStatic
    @JvmOverloads
    fun toCalendar(date: Date?, timeZone: TimeZone? = null): Calendar {
        return date.toCalendar(timeZone)
    }

    @JvmStatic
    fun parseServerDate(dateTimeStr: String?): Calendar? {
        if (dateTimeStr == null) return null
        // Any exception from parsing, not just a format mismatch, becomes null, and the text is
        // read in the device's default zone.
        return try {
            val formatter = SimpleDateFormat(DATE_FORMAT_STRING, Locale.UK)
            val dateObject = formatter.parse(dateTimeStr)
            dateObject.toCalendar()
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun formatDateWithTimezone(dateObject: Calendar): String {
        val formatter = SimpleDateFormat(DATE_FORMAT_STRING_WITH_TIMEZONE, Locale.UK)
        // Copying the calendar's zone makes the trailing offset, such as +0100, describe the
        // calendar's own zone rather than the device's zone.
        formatter.timeZone = dateObject.timeZone
        return formatter.format(dateObject.time)
    }

    @JvmStatic
    fun parseServerDateWithUTCTimeZone(dateTimeStr: String?): Date? {
        if (dateTimeStr == null) return null
        return try {
            val formatter = SimpleDateFormat(DATE_FORMAT_STRING, Locale.UK)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            formatter.parse(dateTimeStr)
        } catch (e: ParseException) {
            null
        }
    }

    private fun Calendar?.getDayName(): String {
        val nameOfDayOfMonth = this?.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.LONG,
                Locale.getDefault()
        ) ?: ""
        val dayOfMonth = this?.get(Calendar.DAY_OF_MONTH)?.toString() ?: ""
        // A null calendar produces just the single space, since both parts fall back to empty
        // strings.
        return nameOfDayOfMonth + SPACE + dayOfMonth
    }

    internal fun Calendar?.getDayNameUppercase(
    ): String {
        return this.getDayName()
                .uppercase(Locale.getDefault())
    }

    /**
     * Returns null for a null receiver. With today at day-of-year 100: input 101 gives TOMORROW,
     * 98 gives PAST (below 99), 104 gives WITHIN_7_DAYS (104 - 100 = 4 < 7), and 107 gives
     * BEYOND_7_DAYS. The WITHIN_7_DAYS test is only reached once the day is past tomorrow, so its
     * subtraction is positive there.
     */
    internal fun Calendar?.getFriendlyDayReference(): DateStatus? {
        var dateStatus: DateStatus? = null
        if (this != null) {
            val calendarToday = Calendar.getInstance()
            // Today's DayOfYear
            val todayDayOfYear = calendarToday[Calendar.DAY_OF_YEAR]
            val tomorrowDayOfYear = calendarToday[Calendar.DAY_OF_YEAR] + 1

            val yesterdayOfYear = calendarToday[Calendar.DAY_OF_YEAR] - 1

            val inputDayOfYear = this[Calendar.DAY_OF_YEAR]

            dateStatus = if (inputDayOfYear == todayDayOfYear) {
                DateStatus.TODAY
            } else if (inputDayOfYear == tomorrowDayOfYear) {
                DateStatus.TOMORROW
            } else if (inputDayOfYear == yesterdayOfYear) {
                DateStatus.YESTERDAY
            } else if (inputDayOfYear < yesterdayOfYear) {
                DateStatus.PAST
            } else if (inputDayOfYear - todayDayOfYear < 7) {
                DateStatus.WITHIN_7_DAYS
            } else {
                DateStatus.BEYOND_7_DAYS
            }
        }
        return dateStatus
    }

    internal fun getDayOfMonthSuffix(n: Int): String {
        val defaultLocale = Locale.getDefault()

        if ("en" == defaultLocale.language) {
            // English suffix
            if (n in 11..13) {
                return "th"
            }

            when (n % 10) {
                1 -> return "st"
                2 -> return "nd"
                3 -> return "rd"
                else -> return "th"
            }
        }

        // No suffix for languages other than English.
        return ""
    }

    enum class DateStatus {
        YESTERDAY,
        TODAY,
        TOMORROW,
        PAST,
        WITHIN_7_DAYS,
        BEYOND_7_DAYS
    }

}
