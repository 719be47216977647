package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public enum AppEventType {
    @SerializedName("BookingDispatched")
    BookingDispatched,

    @SerializedName("LocationUpdate")
    LocationUpdate,

    @SerializedName("VehicleArrived")
    VehicleArrived,

    @SerializedName("PassengerOnBoard")
    PassengerOnBoard,

    @SerializedName("NoFare")
    NoFare,

    @SerializedName("Stopped")
    Stopped,

    @SerializedName("BookingCompleted")
    BookingCompleted,

    @SerializedName("BookingCancelled")
    BookingCancelled,

    @SerializedName("PaymentAuthorization")
    PaymentAuthorization,

    @SerializedName("PaymentCancellation")
    PaymentCancellation,

    @SerializedName("BookingConfirmed")
    BookingConfirmed;

    /**
     * The method which returns an event type for the passed in value
     *
     * @param position - The type to translate to an enum object
     * @return The event type object
     */
    public static AppEventType getEventType(int position) {
        // The position is the constant's declaration index, so reordering or inserting constants
        // changes the mapping. A value outside 0–10 throws ArrayIndexOutOfBoundsException.
        return values()[position];
    }
}
