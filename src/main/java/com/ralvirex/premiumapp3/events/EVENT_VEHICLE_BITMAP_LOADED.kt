/*
 * Posts a single Int index to Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_VEHICLE_BITMAP_LOADED(val index: Int) {
    init {
        Bus.postEvent(this)
    }
}
