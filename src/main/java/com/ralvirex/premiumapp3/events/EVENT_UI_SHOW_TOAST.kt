/*
 * Holds a toast's title, message, resolved colour and optional timeout and posts itself to Bus on
 * construction; overloads accept string resource IDs.
 */
package com.ralvirex.premiumapp3.events

import androidx.core.content.ContextCompat

import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.utils.Bus

class EVENT_UI_SHOW_TOAST @JvmOverloads constructor(
    val title: String,
    val message: String,
    color: Int = R.color.red,
    val timeout: Int? = null
) {
    /**
     * The color parameter is a colour resource ID, defaulting to R.color.red, and this property
     * holds its resolved value instead.
     */
    val color = ContextCompat.getColor(ApplicationInstance.context, color)

    companion object {
        // SHORT is a preset value callers can pass as timeout.
        const val SHORT = 5000
    }

    @JvmOverloads
    constructor(
        title: Int,
        message: Int,
        color: Int = R.color.red,
        timeout: Int? = null
    ) : this(ApplicationInstance.context.getString(title), ApplicationInstance.context.getString(message), color, timeout)

    fun hasTimeout() = timeout != null

    init {
        Bus.postEvent(this)
    }
}
