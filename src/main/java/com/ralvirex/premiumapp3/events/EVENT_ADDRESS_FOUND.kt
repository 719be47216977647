/*
 * Carries a found address and its stage type, both nullable, and posts itself to Bus on
 * construction.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_ADDRESS_FOUND(val address: AppAddress?, val stageType: BookingContent.StageType?) {
    init { Bus.postEvent(this) }
}
