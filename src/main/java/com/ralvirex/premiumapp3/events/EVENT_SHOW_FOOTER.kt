/*
 * Posts itself to Bus through postEventDelayed with the given delay, not immediately.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SHOW_FOOTER(delay: Int) {
    init {
        Bus.postEventDelayed(this, delay)
    }
}
