/*
 * Field-less event posted on Bus when constructed, optionally delayed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PLACE_BOOKING_STATE @JvmOverloads constructor(delay: Int? = null) {

    init {
        // Non-null delay uses postEventDelayed, null goes through postEvent; @JvmOverloads adds a
        // no-argument Java constructor.
        if (delay != null)
            Bus.postEventDelayed(this, delay)
        else
            Bus.postEvent(this)
    }
}
