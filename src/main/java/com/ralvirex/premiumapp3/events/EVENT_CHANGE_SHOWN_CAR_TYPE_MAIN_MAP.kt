package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

/**
 * Sent when the main map should change which car type(s) are shown on it
 */
class EVENT_CHANGE_SHOWN_CAR_TYPE_MAIN_MAP
{
    // Construction posts it. The car types to show are not carried here.
    init { Bus.postEvent(this) }
}
