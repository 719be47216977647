/*
 * Carries a SaveCreditCardResult and posts itself on Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.SaveCreditCardResult
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SAVE_CREDIT_CARD_ERROR(val content: SaveCreditCardResult) {
    init {
        Bus.postEvent(this)
    }
}
