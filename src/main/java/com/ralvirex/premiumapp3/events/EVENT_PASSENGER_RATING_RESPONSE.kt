/*
 * Field-less signal; constructing it posts it on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PASSENGER_RATING_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
