/*
 * Empty marker event that posts itself to Bus on construction.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_BOOKING_LIST_FOR_USER_RESPONSE
{
    init { Bus.postEvent(this) }
}
