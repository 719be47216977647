/*
 * Wraps a possibly null payment-methods result and posts itself on construction.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsResult
import com.ralvirex.premiumapp3.utils.Bus
import java.util.ArrayList

class EVENT_PAYMENT_METHODS_UPDATED(private val mPaymentMethodResult: GetPaymentMethodsResult?) {
    init {
        Bus.postEvent(this)
    }

    /**
     * Null when no result was given; with no backing field it is already readable while init posts
     * the event.
     */
    val paymentMethodsResult: ArrayList<GetPaymentMethodsContent>?
        get() = mPaymentMethodResult?.paymentMethods
}
