/*
 * Posts itself to Bus on construction, exposing a booking ID plus position, heading and call sign
 * from a private result.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.GetCarLocationResult
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_GET_CAR_LOCATION(val bookingId: Int, private val getCarLocationResult: GetCarLocationResult) {

    /**
     * These getters read the wrapped result on each access rather than storing values.
     */
    val vehicleLatLng: LatLng
        get() = getCarLocationResult.vehicleLatLng

    val vehicleHeading: Float
        get() = getCarLocationResult.vehicleHeading

    val vehicleCallSign: String
        get() = getCarLocationResult.vehicleCallSign

    init { Bus.postEvent(this) }
}
