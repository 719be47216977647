package com.ralvirex.premiumapp3.feed

import android.os.Bundle
import com.ralvirex.premiumapp3.utils.Tasks

/**
 * Base of every feed call. Tasks fills in the outcome state and the request's parameters before
 * posting the instance; both are transient, so Gson neither reads nor writes them.
 */
abstract class BaseClass {

    @JvmField
    @Transient
    var state: Tasks.State? = null

    @JvmField
    @Transient
    var parameters = Bundle()

    /**
     * Each feed decides what a successful payload is.
     */
    open val isSuccess: Boolean
        get() = false
}
