/*
 * Empty marker event that posts itself to Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_APP_PREFERENCES_DOWNLOADED {
    init { Bus.postEvent(this) }
}
