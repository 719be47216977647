/*
 * Reports whether an email belongs to an existing account and, in the nested content, that
 * account's name and telephone.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateEmailAddressResult extends BaseResult {
    @SerializedName("Content")
    public ValidateEmailAddressContent content;

    public static class ValidateEmailAddressContent implements Serializable {
        /**
         * Reads as false when the UserExists key is absent.
         */
        @SerializedName("UserExists")
        public boolean userExists;

        @SerializedName("Name")
        public String userName;

        @SerializedName("Telephone")
        public String telephone;
    }
}
