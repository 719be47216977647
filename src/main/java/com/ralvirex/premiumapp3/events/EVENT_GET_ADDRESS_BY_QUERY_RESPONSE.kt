/*
 * Posts itself to Bus on construction, carrying a list of PopularAddress values.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.PopularAddress
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_ADDRESS_BY_QUERY_RESPONSE(val addresses: List<PopularAddress>) {
    init {
        Bus.postEvent(this)
    }
}
