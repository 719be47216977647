/*
 * Empty marker event; constructing it is enough to post it to Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_BOOKING_CANCELLATION_RESPONSE {
    init { Bus.postEvent(this) }
}
