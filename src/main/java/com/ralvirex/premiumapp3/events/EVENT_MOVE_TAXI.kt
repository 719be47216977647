/*
 * Has no fields; constructing it posts the signal on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_MOVE_TAXI {
    init {
        Bus.postEvent(this)
    }
}
