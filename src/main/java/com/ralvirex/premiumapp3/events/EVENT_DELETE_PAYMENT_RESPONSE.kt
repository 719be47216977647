/*
 * Posts itself to Bus on construction, carrying a payment method ID.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_DELETE_PAYMENT_RESPONSE(val paymentMethodId: Int) {
    init { Bus.postEvent(this) }
}
