/*
 * Posts itself to Bus once constructed, carrying a list of autocomplete addresses.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.AutocompleteAddress
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_AUTOCOMPLETE_AVAILABLE(addresses: List<AutocompleteAddress>) {

    val addresses: List<AutocompleteAddress>

    init {
        // The list is set before posting, so receivers never see it unassigned.
        this.addresses = addresses
        Bus.postEvent(this)
    }
}
