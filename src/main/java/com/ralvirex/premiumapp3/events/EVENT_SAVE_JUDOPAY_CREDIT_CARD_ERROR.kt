/*
 * No data; its initializer posts it on Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SAVE_JUDOPAY_CREDIT_CARD_ERROR {
    init {
        Bus.postEvent(this)
    }
}
