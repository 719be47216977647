/*
 * Has no data; constructing it posts a map-ready signal on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_MAP_READY {
    init {
        Bus.postEvent(this)
    }
}
