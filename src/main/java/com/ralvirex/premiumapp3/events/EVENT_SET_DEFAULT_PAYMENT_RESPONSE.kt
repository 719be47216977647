/*
 * Signal with no data that posts itself to Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SET_DEFAULT_PAYMENT_RESPONSE {

    init {
        Bus.postEvent(this)
    }
}
