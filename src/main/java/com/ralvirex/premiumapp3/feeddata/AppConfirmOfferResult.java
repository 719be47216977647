/*
 * Response to an offer confirmation, carrying the booking content and checks on the inherited info
 * block for 3-D Secure, car-unavailable and duplicate outcomes.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class AppConfirmOfferResult extends BaseResult{
    @SerializedName("Content")
    public BookingContent content;

    public boolean is3DSecure() {
        return content != null && content.getThreeDSecureResult() != null;
    }

    /**
     * Only the first message is inspected; an ERROR status with code Err007 or Err087 counts.
     */
    public boolean isCarUnavailable() {
        return info != null &&
                info.status.contentEquals("ERROR") &&
                info.messages != null &&
                info.messages.size() > 0 &&
                (info.messages.get(0).code.contentEquals("Err007") ||
                        info.messages.get(0).code.contentEquals("Err087"));
    }

    /**
     * Gets whether or not the booking is a duplicate
     */
    public boolean isDuplicateBooking() {
        // Requires a WARNING status whose first message code is exactly "warning003"; later
        // messages are ignored.
        return info != null &&
                info.status.contentEquals("WARNING") &&
                info.messages != null &&
                info.messages.size() > 0 &&
                info.messages.get(0).code.contentEquals("warning003");
    }
}
