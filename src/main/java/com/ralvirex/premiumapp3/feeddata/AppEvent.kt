/*
 * Serializable event record filled by Gson from capitalized JSON keys; any field whose key is
 * absent keeps its initial value, including displayEventToUser, which defaults to true.
 */
package com.ralvirex.premiumapp3.feeddata

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AppEvent : Serializable {

    @SerializedName("BookingId")
    var bookingId: Int = 0
    @SerializedName("EventId")
    var eventId: Int = 0
    @SerializedName("EventMessage")
    var eventMessage: String? = null
    @SerializedName("EventStatusLabel")
    var eventStatusLabel: String? = null
    @SerializedName("EventTime")
    var eventTime: String? = null
    @SerializedName("EventType")
    var eventType: AppEventType? = null
    @SerializedName("DisplayEventToUser")
    var displayEventToUser = true
    @JvmField
    @SerializedName("EventDetails")
    var details: String? = null

    /**
     * Builds a multi-line dump with one "Key = value" line per field, where each label matches its
     * JSON name except DisplayEvent.
     */
    override fun toString(): String {
        return """BookingId = $bookingId
EventId = $eventId
EventMessage = $eventMessage
EventStatusLabel = $eventStatusLabel
EventTime = $eventTime
EventType = $eventType
DisplayEvent = $displayEventToUser
 EventDetails = $details
 """
    }
}
