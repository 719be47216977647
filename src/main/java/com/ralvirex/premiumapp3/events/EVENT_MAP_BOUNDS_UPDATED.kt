/*
 * Holds two corner points plus padding and posts itself through Bus.postEventDelayed with 100 when
 * constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_MAP_BOUNDS_UPDATED(val northEastBounds: LatLng, val southWestBounds: LatLng, val padding: Int) {
    init {
        Bus.postEventDelayed(this, 100)
    }
}
