/*
 * Wraps one AppEvent and posts it to Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_UI_USER_EVENT_MESSAGE(val event: AppEvent) {
    init {
        Bus.postEvent(this)
    }
}
