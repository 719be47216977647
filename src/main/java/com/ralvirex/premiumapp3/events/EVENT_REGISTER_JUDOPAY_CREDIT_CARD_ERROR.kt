/*
 * Field-less signal, posted on Bus by its initializer.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_REGISTER_JUDOPAY_CREDIT_CARD_ERROR {
    init {
        Bus.postEvent(this)
    }
}
