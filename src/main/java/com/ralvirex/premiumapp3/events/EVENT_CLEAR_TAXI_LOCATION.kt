package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * Sent when all taxis previous data should be removed from the map
 */
class EVENT_CLEAR_TAXI_LOCATION
{
    // Construction posts it. It carries no data, only the clear signal.
    init { Bus.postEvent(this) }
}
