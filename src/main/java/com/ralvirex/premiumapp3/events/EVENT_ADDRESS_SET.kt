/*
 * Carries a stage type and an optional tag, and posts itself to Bus when constructed.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_ADDRESS_SET(val stageType: BookingContent.StageType, val tag: String?) {
    init { Bus.postEvent(this) }
}
