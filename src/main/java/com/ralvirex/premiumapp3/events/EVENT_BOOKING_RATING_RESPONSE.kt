/*
 * Posts itself to Bus on construction, carrying a single isSuccess flag.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_BOOKING_RATING_RESPONSE(val isSuccess: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
