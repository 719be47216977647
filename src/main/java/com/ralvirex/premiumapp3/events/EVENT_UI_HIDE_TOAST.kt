/*
 * Posts to Bus whether hiding should be animated, at construction.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_UI_HIDE_TOAST(val isWithAnimation: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
