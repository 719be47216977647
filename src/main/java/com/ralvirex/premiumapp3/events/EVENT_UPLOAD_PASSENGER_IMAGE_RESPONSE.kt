/*
 * Payload-free response signal posted to Bus on construction.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE {

    init {
        Bus.postEvent(this)
    }
}
