/*
 * Holds three ETA figures and a booking flag that Gson reads from JSON, and compares instances by
 * value over all four fields.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ETADetails implements Serializable {

    /**
     * The key names give these values in seconds. Gson leaves an int at 0 when its key is missing,
     * and the boolean at false.
     */
    @SerializedName("MaximumAsapETAInSeconds")
    private int maximumAsapETAInSeconds;

    @SerializedName("MinimumAsapETAInSeconds")
    private int minimumAsapETAInSeconds;

    @SerializedName("AverageETAInSeconds")
    private int averageETAInSeconds;

    @SerializedName("SpecificBookingAllowed")
    private boolean specificBookingAllowed;

    // Overrides
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ETADetails that = (ETADetails) o;
        // Two instances are equal only when all three ETA values and the flag match. hashCode
        // hashes the same four fields, so equal objects share a hash.
        return averageETAInSeconds == that.averageETAInSeconds
                && maximumAsapETAInSeconds == that.maximumAsapETAInSeconds
                && minimumAsapETAInSeconds == that.minimumAsapETAInSeconds
                && specificBookingAllowed == that.specificBookingAllowed;
    }

    @Override
    public int hashCode() {
        return Objects.hash(averageETAInSeconds, maximumAsapETAInSeconds, minimumAsapETAInSeconds, specificBookingAllowed);
    }
}
