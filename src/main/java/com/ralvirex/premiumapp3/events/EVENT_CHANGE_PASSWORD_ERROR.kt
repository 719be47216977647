/*
 * Empty marker event that posts itself to Bus on construction.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.utils.Bus

class EVENT_CHANGE_PASSWORD_ERROR
{
    init { Bus.postEvent(this) }
}
