/*
 * Posts four optional LatLng points plus optional eta and etaStage values to Bus on construction;
 * any of them may be null.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_TRACKING_MARKERS(
        val pickup: LatLng?,
        val via1: LatLng?,
        val via2: LatLng?,
        val dropOff: LatLng?,
        val eta: Int?,
        val etaStage: Int?) {

    init {
        Bus.postEvent(this)
    }
}
