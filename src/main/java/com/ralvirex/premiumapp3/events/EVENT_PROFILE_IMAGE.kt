/*
 * Carries a bitmap and posts itself on Bus through postEvent when built.
 */
package com.ralvirex.premiumapp3.events

import android.graphics.Bitmap
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_PROFILE_IMAGE(val bitmap: Bitmap) {
    init {
        Bus.postEvent(this)
    }
}
