/*
 * Response result wrapping a Content block that holds the user's events and a LastEvent value.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class GetAppEventsForUserResult : BaseResult() {

    @SerializedName("Content")
    var appEventsForUser: GetAppEventContent? = null

    /**
     * When the events list is missing or empty, a fresh empty ArrayList is returned, so callers
     * never receive null.
     */
    val userEvents: List<AppEvent>
        get() = if (appEventsForUser?.events != null && !appEventsForUser?.events!!.isEmpty())
            appEventsForUser?.events!!
        else
            ArrayList<AppEvent>()

    /**
     * The !! throws NullPointerException when the response had no Content block.
     */
    val lastEvent: Long
        get() = appEventsForUser?.lastEvent!!


    class GetAppEventContent : Serializable {
        @SerializedName("LastEvent")
        var lastEvent: Long = 0
        @SerializedName("Events")
        var events: List<AppEvent>? = null
    }
}
