/*
 * Carries a nullable failure reason and success flag, posted when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SEARCH_PROMO_RESPONSE(val failureReason: String?, val isSuccess: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
