/*
 * Posts itself to Bus on construction, carrying only a booking ID.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_DRIVER_BITMAP_LOADED(val bookingId: Int) {
    init {
        Bus.postEvent(this)
    }
}
