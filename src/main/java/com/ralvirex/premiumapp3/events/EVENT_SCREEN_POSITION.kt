/*
 * Carries four nullable screen points, for pickup, two vias and destination, is Serializable, and
 * posts itself when constructed.
 */
package com.ralvirex.premiumapp3.events

import android.graphics.Point
import com.ralvirex.premiumapp3.utils.Bus
import java.io.Serializable

class EVENT_SCREEN_POSITION(val pickupScreenLocation: Point?, val via1ScreenLocation: Point?, val via2ScreenLocation: Point?, val destinationScreenLocation: Point?) : Serializable {
    init {
        Bus.postEvent(this)
    }
}
