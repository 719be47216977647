/*
 * Posts itself to Bus on construction with a booking ID and a nullable VehicleDetails.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.VehicleDetails
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_CAR_DETAILS_RESPONSE(val bookingId: Int, val vehicleDetails: VehicleDetails?) {
    init {
        Bus.postEvent(this)
    }
}
