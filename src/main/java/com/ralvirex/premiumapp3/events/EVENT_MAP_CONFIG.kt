/*
 * Carries a MapViewFragment.STATE value and posts itself on Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.ui.fragments.MapViewFragment
import com.ralvirex.premiumapp3.utils.Bus

@Suppress("unused")
class EVENT_MAP_CONFIG(val state: MapViewFragment.STATE) {
    init {
        Bus.postEvent(this)
    }
}
