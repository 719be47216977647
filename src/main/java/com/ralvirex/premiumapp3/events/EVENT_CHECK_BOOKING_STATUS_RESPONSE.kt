/*
 * Posts itself to Bus on construction, pairing a booking ID with its BookingContent.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_CHECK_BOOKING_STATUS_RESPONSE(val bookingId: Int, val booking: BookingContent) {
    init { Bus.postEvent(this) }
}
