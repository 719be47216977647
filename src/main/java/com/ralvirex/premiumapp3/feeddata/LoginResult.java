/*
 * Login response in which Content carries the token, booking id and profile. The status and
 * messages read here come from the inherited info field.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

public class LoginResult extends BaseResult {

    @SerializedName("Content")
    public Content content;

    /**
     * Success needs all four conditions: content and info present, a status of exactly "SUCCESS"
     * with matching case, and a non-null token.
     */
    public boolean isLoginSuccessful() {
        return content != null && info != null && "SUCCESS".equals(info.status) && content.token != null;
    }

    public String getUrl() {
        if (info != null
                && info.messages != null
                && info.messages.size() > 0
                && info.messages.get(0).url != null) {
            return info.messages.get(0).url;
        } else {
            return null;
        }
    }

    /**
     * Looks only at the first message's url and ignores status and token, so a login can succeed
     * and still report this.
     */
    public boolean isVersionOutOfDate() {
        return !Utility.isNullOrEmpty(getUrl());
    }

    public static class Content {

        @SerializedName("Token")
        public String token;

        @SerializedName("BookingId")
        public String bookingId;

        @SerializedName("MyProfile")
        public UserProfile profile;
    }

}
