/*
 * Carries a register result and success flag, posts itself when built, and reads errorDetails from
 * the result on demand.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.RegisterResult
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_REGISTER_RESPONSE(private val register: RegisterResult, val isSuccess: Boolean) {
    init {
        Bus.postEvent(this)
    }

    val errorDetails: String
        get() = register.errorDetails

}
