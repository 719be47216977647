/*
 * Carries a nullable target point and animate flag, default true; posts itself when built.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_MOVE_MAP_POSITION(val latLng: LatLng?, val animate: Boolean = true) {
    init {
        Bus.postEvent(this)
    }
}
