/*
 * Wraps one VehicleTrackingUtility.TaxiWrapper and posts it to Bus as soon as it is constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.VehicleTrackingUtility

class EVENT_TAXI_LOCATION(val taxi: VehicleTrackingUtility.TaxiWrapper) {
     init {
        Bus.postEvent(this)
    }
}
