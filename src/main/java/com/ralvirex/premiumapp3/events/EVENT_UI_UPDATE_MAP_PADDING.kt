package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * Asks the map to pad its visible area by these pixels. Construction posts it.
 */
class EVENT_UI_UPDATE_MAP_PADDING(val left: Int, val top: Int, val right: Int, val bottom: Int) {
    init {
        Bus.postEvent(this)
    }

    fun isSame(other: EVENT_UI_UPDATE_MAP_PADDING?): Boolean {
        return other != null && left == other.left && top == other.top && right == other.right && bottom == other.bottom
    }
}
