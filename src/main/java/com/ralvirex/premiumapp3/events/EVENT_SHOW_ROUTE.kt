/*
 * Posts a LatLng route, which may be null, to Bus on construction.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_SHOW_ROUTE(val route: List<LatLng>?) {
    init {
        Bus.postEvent(this)
    }
}
