/*
 * Carries a login outcome and whether it came from auto sign-in, and posts itself on Bus from its
 * initializer, so constructing one is what sends it.
 */
package com.ralvirex.premiumapp3.events

import com.ralvirex.premiumapp3.feeddata.LoginResult
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_LOGIN_RESPONSE(private val mLogin: LoginResult?, val isAutoSignIn: Boolean) {
    enum class LoginStatus {
        LOGIN_SUCCESSFUL,
        LOGIN_FAILED,
        LOGIN_VERSION_OUT_OF_DATE,
        LOGIN_TIME_OUT
    }

    val loginStatus: LoginStatus
        get() = if (mLogin != null) {
            if (mLogin.isLoginSuccessful) {
                LoginStatus.LOGIN_SUCCESSFUL
            } else if (mLogin.isVersionOutOfDate) {
                LoginStatus.LOGIN_VERSION_OUT_OF_DATE
            } else {
                LoginStatus.LOGIN_FAILED
            }
        } else {
            LoginStatus.LOGIN_TIME_OUT
        }

    init {
        Bus.postEvent(this)
    }
}
