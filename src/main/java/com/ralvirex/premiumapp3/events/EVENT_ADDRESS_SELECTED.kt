/*
 * Empty marker event that posts itself when constructed, via Bus.postEventDelayed with 100.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_ADDRESS_SELECTED {
    init { Bus.postEventDelayed(this,100) }
}
