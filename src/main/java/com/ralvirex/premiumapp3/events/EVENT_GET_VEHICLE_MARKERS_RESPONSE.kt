/*
 * Posts itself to Bus on construction, carrying a VehicleMarkerList.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.services.data.VehicleMarkerList
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_GET_VEHICLE_MARKERS_RESPONSE(val vehicleMarkerList: VehicleMarkerList) {
    init { Bus.postEvent(this) }
}
