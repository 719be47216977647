/*
 * Keeps only the content of a possibly null ValidateEmailAddressResult, null when the result
 * itself is null, and posts itself to Bus.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.ValidateEmailAddressResult
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_VALIDATE_EMAIL_ADDRESS(validateEmailAddress: ValidateEmailAddressResult?) {
    val content: ValidateEmailAddressResult.ValidateEmailAddressContent? = validateEmailAddress?.content
    init {
        Bus.postEvent(this)
    }
}
