/*
 * Carries an isEmailInUse flag and posts itself when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_SAVE_PROFILE_ERROR(val isEmailInUse: Boolean) {
    init {
        Bus.postEvent(this)
    }
}
