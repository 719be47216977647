/*
 * Registration response that exposes the token and profile from Content, plus the code and details
 * of the first message in the inherited info.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class RegisterResult extends BaseResult {

    @SerializedName("Content")
    public Content content;

    /**
     * Reads content directly, so call it only after content has been confirmed non-null.
     */
    public UserProfile getUserProfile() {
        return content.userProfile;
    }

    public String getToken() {
        return content.token;
    }

    /**
     * Expects info to be present. Returns null when there are no messages, and only the first
     * message is read.
     */
    public String getErrorCode() {
        if (info.messages != null && info.messages.size() > 0) {
            return info.messages.get(0).code;
        } else {
            return null;
        }
    }

    public String getErrorDetails() {
        if (info.messages != null && info.messages.size() > 0) {
            return info.messages.get(0).details;
        } else {
            return null;
        }
    }

    public static class Content {

        @SerializedName("Token")
        public String token;

        @SerializedName("BookingId")
        public String bookingId;

        @SerializedName("MyProfile")
        public UserProfile userProfile;

    }

}
