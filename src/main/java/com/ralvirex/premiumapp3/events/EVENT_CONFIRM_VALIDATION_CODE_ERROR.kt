/*
 * Posts itself to Bus on construction, carrying an isInvalidCode flag.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_CONFIRM_VALIDATION_CODE_ERROR(val isInvalidCode: Boolean) {
    init { Bus.postEvent(this) }
}
