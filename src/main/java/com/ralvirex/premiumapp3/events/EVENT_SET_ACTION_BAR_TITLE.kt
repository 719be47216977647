/*
 * Carries the action bar's elevation flag and navigation mode, which defaults to BACK, and posts
 * itself to Bus as it is constructed, so creating an instance is what sends it.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

import java.io.Serializable

class EVENT_SET_ACTION_BAR_TITLE(
    val elevated: Boolean = true,
    private val navigationMode: NavigationMode = NavigationMode.BACK
) : Serializable {

    val isClose get() = navigationMode == NavigationMode.CLOSE
    val isBurger get() = navigationMode == NavigationMode.BURGER
    val isNone get() = navigationMode == NavigationMode.NONE

    init {
        Bus.postEvent(this)
    }

    enum class NavigationMode {
        BURGER,
        BACK,
        CLOSE,
        NONE
    }
}
