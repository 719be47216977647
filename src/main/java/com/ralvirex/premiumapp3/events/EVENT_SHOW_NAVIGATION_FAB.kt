/*
 * Posts a show or hide flag to Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SHOW_NAVIGATION_FAB(val isShow: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
