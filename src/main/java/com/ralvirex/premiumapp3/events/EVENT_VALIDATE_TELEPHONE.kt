/*
 * Posts a ValidateTelephoneResult, possibly null, to Bus as soon as it is constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.ValidateTelephoneResult
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_VALIDATE_TELEPHONE(val payload: ValidateTelephoneResult?) {
    init {
        Bus.postEvent(this)
    }
}
