/*
 * Field-less; constructing it posts it on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SAVE_CREDIT_CARD_RESPONSE {
    init {
        Bus.postEvent(this)
    }
}
