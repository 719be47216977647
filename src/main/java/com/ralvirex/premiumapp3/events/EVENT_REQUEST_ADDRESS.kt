/*
 * Carries a nullable point and an isGPS flag, posting itself on Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

@Suppress("MemberVisibilityCanBePrivate")
class EVENT_REQUEST_ADDRESS(val latLng: LatLng?, val isGPS: Boolean) {

    init {
        Bus.postEvent(this)
    }
}
