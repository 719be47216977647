/*
 * Pricing method read from the lowercase JSON strings "estimated" and "fixed".
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public enum PricingMethod {

    @SerializedName("estimated")
    ESTIMATED,
    @SerializedName("fixed")
    FIXED,

}
