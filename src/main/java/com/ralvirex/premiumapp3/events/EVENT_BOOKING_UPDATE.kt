package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * Sent when booking information has been updated
 */
class EVENT_BOOKING_UPDATE
{
    // Construction alone posts it. No booking data travels with the event.
    init { Bus.postEvent(this) }
}
