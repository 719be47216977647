package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng
import java.util.LinkedList

/**
 * Carries the road-snapped points, heading and call sign of a vehicle
 */
class EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE(val snappedPoints: LinkedList<LatLng>, val heading: Float, val vehicleCallSign: String)
{
    /**
     * Construction posts it. snappedPoints holds the same LinkedList passed in, not a copy.
     */
    init { Bus.postEvent(this) }
}
