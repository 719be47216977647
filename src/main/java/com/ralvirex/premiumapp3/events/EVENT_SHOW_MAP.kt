/*
 * Posts map visibility, marker and animation flags to Bus; markers default off, animation on.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SHOW_MAP(val isShow: Boolean, val isShowMarkers: Boolean = false, val isAnimate: Boolean = true) {
    init {
        Bus.postEvent(this)
    }
}
