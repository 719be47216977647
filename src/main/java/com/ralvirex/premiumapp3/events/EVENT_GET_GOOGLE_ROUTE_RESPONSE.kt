/*
 * Posts itself to Bus on construction, wrapping a Route and exposing its type, duration and
 * destination through getters.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.services.data.Route
import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_GET_GOOGLE_ROUTE_RESPONSE(val route: Route) {

    val routeType: GetGoogleRoute.RouteType
        get() = route.routeType

    /**
     * This value is read from durationInSeconds, so it is in seconds.
     */
    val duration: Long
        get() = route.durationInSeconds

    val destination: LatLng
        get() = route.destination

    init { Bus.postEvent(this) }
}
