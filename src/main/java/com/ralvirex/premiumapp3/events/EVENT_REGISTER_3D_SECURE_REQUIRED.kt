/*
 * Carries a judokit Receipt and posts itself on Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus
import com.judokit.android.api.model.response.Receipt

class EVENT_REGISTER_3D_SECURE_REQUIRED(val data: Receipt) {
    init {
        Bus.postEvent(this)
    }
}
