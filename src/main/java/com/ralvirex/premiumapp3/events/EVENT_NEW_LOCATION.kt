/*
 * Copies latitude, longitude and bearing out of an Android Location into fields, then posts itself
 * on Bus.
 */
package com.ralvirex.premiumapp3.events

import android.location.Location
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_NEW_LOCATION(newLocation: Location) {
    val latLng: LatLng
    val heading: Float

    init {
        latLng = LatLng(newLocation.latitude, newLocation.longitude)
        heading = newLocation.bearing
        Bus.postEvent(this)
    }
}
