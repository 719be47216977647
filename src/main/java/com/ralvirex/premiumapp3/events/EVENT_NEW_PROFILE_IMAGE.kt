/*
 * Carries a bitmap and posts itself through Bus with a delay of 100.
 */
package com.ralvirex.premiumapp3.events

import android.graphics.Bitmap
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_NEW_PROFILE_IMAGE(val bitmap: Bitmap) {
    init {
        Bus.postEventDelayed(this, 100)
    }
}
