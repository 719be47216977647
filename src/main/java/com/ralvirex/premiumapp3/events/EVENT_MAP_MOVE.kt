/*
 * Reports map movement in one of two forms picked by constructor; each constructor posts on Bus
 * only after every field is set.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.google.android.gms.maps.model.LatLng

class EVENT_MAP_MOVE {
    val farLeft: LatLng?
    val nearRight: LatLng?
    val centre: LatLng?
    val isMoving: Boolean
    val isGesture: Boolean

    /**
     * Settled form: isMoving and isGesture are false and the three points are kept as given.
     */
    constructor(farLeft: LatLng?, nearRight: LatLng?, centre: LatLng?) {
        isMoving = false
        isGesture = false
        this.farLeft = farLeft
        this.nearRight = nearRight
        this.centre = centre
        Bus.postEvent(this)
    }

    /**
     * Moving form: all points are null and isGesture copies userDriven.
     */
    constructor(userDriven: Boolean) {
        isMoving = true
        farLeft = null
        nearRight = null
        centre = null
        isGesture = userDriven

        Bus.postEvent(this)
    }
}
